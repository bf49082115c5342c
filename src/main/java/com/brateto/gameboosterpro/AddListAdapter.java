/*
 * Binds each AddListItem to a gb_add_list_row view, showing its icon and label, styling the row by
 * add or remove mode and letting its button apply the item's change. It shares the list object
 * passed in, so removals made here are seen by AddListActivity. ViewHolder caches each row's child
 * views through the view tag.
 */
package com.brateto.gameboosterpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AddListAdapter extends BaseAdapter {
	
	private Context context;
	private List<AddListItem> data;
	
	public AddListAdapter(Context context, List<AddListItem> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public AddListItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when earlier rows are removed.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AddListItem item = getItem(position);
		ViewHolder holder;

		// A row is inflated only when there is no view to recycle; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.gb_add_list_row, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.id_add_image_icon);
			holder.title = (TextView) convertView.findViewById(R.id.id_add_title);
			holder.back1 = (TextView)convertView.findViewById(R.id.backTextLeft);
	        holder.back2 = (TextView)convertView.findViewById(R.id.backTextRight);
	        holder.bAdd = (Button) convertView.findViewById(R.id.button_row_add);
	        holder.parentBack = (LinearLayout) convertView.findViewById(R.id.back);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Types below AddListItem.REMOVETYPE_IGTASK get the violet background and add labels;
		// higher types get red and remove labels.
		if(item.addType < AddListItem.REMOVETYPE_IGTASK)
		{
			holder.parentBack.setBackgroundResource(R.drawable.ui_background_color_violet);
		    holder.bAdd.setText(R.string.cd_add);
	        holder.back1.setText(R.string.cd_add);
	        holder.back2.setText(R.string.cd_add);
		}
		else
		{
			holder.parentBack.setBackgroundResource(R.drawable.ui_background_color_red);
		    holder.bAdd.setText(R.string.cd_remove);
	        holder.back1.setText(R.string.cd_remove);
	        holder.back2.setText(R.string.cd_remove);
		}
		
		
		// The listener is reset on every bind, because a recycled row would otherwise keep the
		// listener for an earlier item and position.
		holder.bAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Added writes the preference before the row is removed by index and the list is
				// redrawn.
				item.Added();
				data.remove(position);
				notifyDataSetChanged();
				
			}
		});
		
		holder.icon.setImageDrawable(item.icon);
		holder.title.setText(item.appName);

		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView back1;
	    TextView back2;
	    Button bAdd;
	    LinearLayout parentBack;
	}
}
