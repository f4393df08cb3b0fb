/*
 * Lists named order types and marks one as current by disabling its text. The selection, set in
 * the constructor or by setSelectedPosition, is matched against each item's id, not its row index.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.NamedItemData;

import java.util.ArrayList;

public class OrderTypeAdapter extends BaseAdapter{

	ArrayList<NamedItemData> items = new ArrayList<NamedItemData>();
	LayoutInflater inflater;
	/**
	 * Defaults to -1, which disables no row unless some item has id -1.
	 */
	int selectedPosition = -1;
	
	public OrderTypeAdapter(Context context,ArrayList<NamedItemData> items,int selectPostion){
		this.items = items;
		// Keeps the caller's list itself.
		this.selectedPosition = selectPostion;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		// Redraws so the old choice is re-enabled and the new one disabled.
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public NamedItemData getItemAt(int position){
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TypeViewHolder holder;
		if(row == null)
		{
			row = inflater.inflate(R.layout.ordertype_list_item, null);
			holder = new TypeViewHolder();
			holder.nameView = (TextView) row.findViewById(R.id.item_name);
			row.setTag(holder);
		}
		else
		{
			holder = (TypeViewHolder) row.getTag();
		}
		NamedItemData item = getItemAt(position);
		holder.nameView.setText(item.name);
		
		// Compares against item.id, so selectedPosition 2 disables the item whose id is 2 wherever
		// it sits. Both branches run on every bind because a recycled row may carry the other
		// state.
		if(selectedPosition == item.id)
			holder.nameView.setEnabled(false);
		else
			holder.nameView.setEnabled(true);
		return row;
	}

    public class TypeViewHolder
    {
    	TextView nameView;
    }
    
}
