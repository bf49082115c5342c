/*
 * Binds the shared list of GameInfoItem objects to rows. Each row's views are inflated once and
 * cached in a ViewHolder stored as the view's tag, and every bind resets all of them because rows
 * are recycled. Items with isGameBooster set show their summary and a launch label; others show a
 * formatted task size with blank labels. In both cases the row and its button call Launch with the
 * shared handler.
 */
package com.brateto.gameboosterpro;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeListGameAdapter extends BaseAdapter {

	private Context context;
	private List<GameInfoItem> data;
	private Handler handler;
	public SwipeListGameAdapter(Context context, List<GameInfoItem> data,Handler h) {
		this.context = context;
		this.data = data;
		this.handler = h;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public GameInfoItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		final GameInfoItem item = getItem(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.gb_task_list_row, parent,
					false);
			 holder = new ViewHolder();

			holder.icon = (ImageView) convertView
					.findViewById(R.id.id_task_image_icon);
			holder.boost = (Button) convertView
					.findViewById(R.id.id_task_checkbox);
			holder.parentCBLayout = (LinearLayout) convertView
					.findViewById(R.id.id_task_checkbox_lin);
			holder.title = (TextView) convertView
					.findViewById(R.id.id_task_title);
			holder.size = (TextView) convertView
					.findViewById(R.id.id_task_size);
			holder.back1 = (TextView) convertView.findViewById(R.id.backTextLeft);
			holder.back2 = (TextView) convertView.findViewById(R.id.backTextRight);
			holder.parentBack =(LinearLayout) convertView.findViewById(R.id.back);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set every holder field, so a recycled row keeps nothing from the item it
		// showed before.
		if (!item.isGameBooster) {
			holder.icon.setImageDrawable(item.icon);
			holder.title.setText(item.appName);

			holder.size.setText(GameBoosterMain.formatSize(item.taskSize));
			holder.back1.setText(null);
			holder.back2.setText(null);
			// Resource id 0 clears any grey background left by a recycled game row.
			holder.parentBack.setBackgroundResource(0);

			// Listeners are set again on each bind so they capture this row's item rather than a
			// recycled one.
			holder.parentCBLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					item.Launch(handler);
				}

			});
			holder.boost.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					item.Launch(handler);
				}

			});
		} else {
			holder.icon.setImageDrawable(item.icon);
			holder.title.setText(item.appName);

			holder.size.setText(item.summary);

			holder.back1.setText(R.string.cd_launch);
			holder.parentBack.setBackgroundResource(R.drawable.button_color_grey);
			holder.back2.setText(R.string.cd_launch);

			holder.parentCBLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					item.Launch(handler);
				}

			});
			holder.boost.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					item.Launch(handler);
				}

			});

		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		ImageView icon;
		Button boost;
		LinearLayout parentCBLayout;
		LinearLayout parentBack;
		TextView title;
		TextView size;
		TextView back1;
		TextView back2;
	
	}
	

}
