/*
 * Stand-in for part of the ListViewAnimations library, which no registry serves in this package:
 * a wrapping adapter that animates each row the first time the list shows it.
 */
package com.haarman.listviewanimations.swinginadapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.haarman.listviewanimations.BaseAdapterDecorator;

public abstract class AnimationAdapter extends BaseAdapterDecorator {

	private AbsListView absListView;
	private int lastAnimatedPosition = -1;

	public AnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	public void setAbsListView(AbsListView listView) {
		absListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (absListView != null && position > lastAnimatedPosition) {
			lastAnimatedPosition = position;
			view.startAnimation(getAnimation(parent, view));
		}
		return view;
	}

	protected abstract Animation getAnimation(ViewGroup parent, View view);
}
