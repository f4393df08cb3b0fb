/*
 * Fills a home-screen grid with icon-and-title cells from a list of HomeGridItem. The caller's
 * list is kept by reference, not copied. Each cell shows the item's icon resource and title, and
 * both are hidden when the item is marked not visible.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.HomeGridItem;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseAdapter{
	private  LayoutInflater inflater;
    private ArrayList<HomeGridItem> items = new ArrayList<HomeGridItem>();
	public HomeGridAdapter(Context context,ArrayList<HomeGridItem> datas){
		this.items = datas;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
    public HomeGridItem getItemAt(int position) {
        return items.get(position);
    }
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A cell's child views are looked up only when it is first inflated, then cached in its
		// tag for reuse.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.home_gridview_item, null);
            holder=new ViewHolder();
            holder.imageView=(ImageView)convertView.findViewById(R.id.item_img);
            holder.titleView = (TextView)convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
		}else{
            holder=(ViewHolder)convertView.getTag();
           
        }
        // Icon and title are set even for hidden items. Visibility is then set in both branches,
        // because a recycled cell still carries the previous item's state.
        HomeGridItem data = getItemAt(position);
        holder.imageView.setImageResource(data.iconResId);
        holder.titleView.setText(data.title);
        // INVISIBLE rather than GONE keeps the empty cell's space, so the other cells in the grid
        // do not shift.
        if(!data.visible){
        	holder.imageView.setVisibility(View.INVISIBLE);
        	holder.titleView.setVisibility(View.INVISIBLE);
        }else{
        	holder.imageView.setVisibility(View.VISIBLE);
        	holder.titleView.setVisibility(View.VISIBLE);
        }
		return convertView;
	}
    public class ViewHolder{
        ImageView imageView;
        TextView titleView;
    }
}
