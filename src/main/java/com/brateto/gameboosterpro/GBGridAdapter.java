/*
 * Shows each GameInfoItem's icon in a grid cell inflated from gb_widget_row, caching the image
 * view through the view tag. Tapping an icon calls that item's Launch with the Handler given to
 * the constructor, so the code that builds the adapter chooses the handler every launch receives.
 */
package com.brateto.gameboosterpro;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class GBGridAdapter extends BaseAdapter {

	private Context context;
	private List<GameInfoItem> data;
	private Handler handler;
	
	public GBGridAdapter(Context context, List<GameInfoItem> data,
			Handler h) {
		this.context = context;
		this.data = data;
		this.handler = h;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		
		final GameInfoItem item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
            		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gb_widget_row, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.grid_item_image);
            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageDrawable(item.icon);
        // The listener is reset on every bind, so a recycled cell launches the item now at its
        // position rather than the one it showed before.
        holder.icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				item.Launch(handler);
			}
		});
       
        return convertView;
		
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
		return position;
	}
	
	 static class ViewHolder {
	        ImageView icon;
	    }
	
}
