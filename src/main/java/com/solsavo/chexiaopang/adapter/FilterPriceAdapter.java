/*
 * Shows price option strings as single-text rows and marks the chosen one by disabling its
 * TextView; setSelectedPosition moves the mark and redraws the list.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

import java.util.ArrayList;

public class FilterPriceAdapter extends BaseAdapter{
	ArrayList<String> items = new ArrayList<String>();
	LayoutInflater inflater;
	/**
	 * -1 marks no selection, since positions start at 0.
	 */
	int selectedPosition = -1;

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	public FilterPriceAdapter(Context context, ArrayList<String> items, int selectedPosition) {
		// The caller's list is used directly and replaces the empty default.
		this.items = items;
		this.selectedPosition = selectedPosition;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	public String getItemText(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView name;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		// Every inflated row gets its holder tag here, so a recycled view always carries one.
		if (v == null) {
			v = inflater.inflate(R.layout.filter_pricelist_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.item_name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
	
		String name = getItemText(position);
		holder.name.setText(name);
		// Enabled state is set in both branches so a recycled row drops its previous state.
		if (selectedPosition == position)
			holder.name.setEnabled(false);
		else holder.name.setEnabled(true);
		
		return v;
	}

}
