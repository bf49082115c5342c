/*
 * Stand-in for part of the ListViewAnimations library, which no registry serves in this package:
 * an adapter that hands every call on to the adapter it wraps, so that the list also hears of
 * that adapter's data changes. SwipeDismissAdapter and AnimationAdapter build on it.
 */
package com.haarman.listviewanimations;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class BaseAdapterDecorator extends BaseAdapter {

	protected final BaseAdapter decoratedBaseAdapter;

	public BaseAdapterDecorator(BaseAdapter baseAdapter) {
		decoratedBaseAdapter = baseAdapter;
	}

	@Override
	public int getCount() {
		return decoratedBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return decoratedBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return decoratedBaseAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return decoratedBaseAdapter.getView(position, convertView, parent);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		decoratedBaseAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		decoratedBaseAdapter.unregisterDataSetObserver(observer);
	}
}
