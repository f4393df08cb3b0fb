/*
 * Shows City entries as a grid of centred text tags and highlights each one whose id is in a list
 * of selected ids. Items and selected ids are set separately. setItems and addItem do not notify,
 * so callers call refresh afterwards, while the selection methods notify by themselves. getView
 * checks each City's id against selectedIds to choose between the focused and the normal
 * background and text style.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.City;

import java.util.ArrayList;
import java.util.List;

public class TagGridAdapter extends BaseAdapter {

	/**
	 * May be null until items are set. getCount and getItem treat null as empty, but addItem needs
	 * a non-null list.
	 */
	private List<City> items;

	private Context context;
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	
	public TagGridAdapter(Context context) {
		this.context = context;
	}
	public List<City> getItems(){
		return items;
	}
	public void setSelectedIds(ArrayList<Integer> ids){
		
		selectedIds = ids;
		notifyDataSetChanged();
	}
	public ArrayList<Integer> getSelectedIds(){
		return selectedIds;
	}
	/**
	 * If the list is null or empty, a new list is created, so an empty list passed to
	 * setSelectedIds stops being shared with the caller. Duplicate ids are not checked.
	 */
	public void selectPosition(int id){
		if(selectedIds!=null&&selectedIds.size()>0){
			selectedIds.add(id);
		}else{
			selectedIds = new ArrayList<Integer>();
			selectedIds.add(id);
		}
		notifyDataSetChanged();
	}
	/**
	 * Requires selectedIds to be non-null.
	 */
	public void selectOnly(int id){
		selectedIds.clear();
		selectedIds.add(id);
		notifyDataSetChanged();
	}
	public void deselectPosition(int id){
		// The cast makes remove match by value, so deselectPosition(3) removes id 3, not the entry
		// at index 3.
		selectedIds.remove((Integer)id);
		notifyDataSetChanged();
	}
	public void clearItems(){
		items = null;
		notifyDataSetChanged();
	}
	public void refresh(){
		notifyDataSetChanged();
	}
	public void addItem(City item){
		items.add(item);
	}
	@Override
	public int getCount() {
		return items==null?0:items.size();
	}
	public void setItems(List<City> ii){
		items = ii;
	}
	/**
	 * Null or empty input changes nothing and does not notify. When the adapter has no items, it
	 * adopts the caller's list itself, so later additions append to that same list.
	 */
	public void addItems(List<City> ii) {
		if (ii != null && ii.size() > 0) {
			
			if (items != null && items.size() > 0) {
				for (City i : ii)
					items.add(i);
			} else {
				items = ii;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position outside 0 to count-1 instead of throwing.
		return (position < getCount() && position >= 0) ? items.get(position)
				: null;
	}

	@Override
	public long getItemId(int posotion) {

		return posotion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		City item = items.get(position);
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Each cell is a plain TextView built in code; -1 is MATCH_PARENT for both width and
			// height.
			convertView = new TextView(context);
			convertView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
			convertView.setPadding(5, 15, 5, 15);
			((TextView) convertView).setGravity(Gravity.CENTER);
			holder.textView = (TextView) convertView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.textView.setText(item.area);
		// Every branch sets both background and text style, because cells are recycled.
		if(selectedIds!=null&&selectedIds.size()>0){
			if(selectedIds.contains(item.id)){
				holder.textView.setBackgroundResource(R.drawable.grid_item_bg_focus);
				holder.textView.setTextAppearance(context, R.style.font_white_14);
			}else{
				holder.textView.setBackgroundResource(R.drawable.grid_item_bg_selector);
				holder.textView.setTextAppearance(context, R.style.font_black_14);
			}
		}else{
			holder.textView.setBackgroundResource(R.drawable.grid_item_bg_selector);
			holder.textView.setTextAppearance(context, R.style.font_black_14);
		}
			
		
			
		return convertView;
	}
	static final class ViewHolder {
		TextView textView;
	}
}
