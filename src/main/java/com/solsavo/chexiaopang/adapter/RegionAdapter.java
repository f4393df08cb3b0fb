/*
 * Feeds a grid or list of cities, each drawn as a centred TextView built in code rather than
 * inflated from a layout. The region list can be replaced, cleared to null, or grown with
 * addRegion and addRegions. Only the methods that call notifyDataSetChanged redraw the list, so
 * callers who add single cities use refresh afterwards.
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

import java.util.List;

public class RegionAdapter extends BaseAdapter {
	private Context context;
	private List<City> regions;

	public RegionAdapter(Context context) {
		this.context 	 = context;
	}

	public List<City> getRegions() {
		return regions;
	}

	public void clearRegions() {
		this.regions = null;
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Adds without redrawing; call refresh afterwards to show the new city.
	 */
	public void addRegion(City city) {
		this.regions.add(city);
	}

	@Override
	public int getCount() {
		return this.regions == null ? 0 : this.regions.size();
	}

	public void setRegions(List<City> regions) {
		this.regions = regions;
		notifyDataSetChanged();
	}

	/**
	 * When the current list is null or empty, the incoming list object itself is stored, so later
	 * additions here also land in the caller's list. A null or empty argument changes nothing and
	 * triggers no redraw.
	 */
	public void addRegions(List<City> cities) {
		if (cities != null && cities.size() > 0) {
			if (this.regions == null || this.regions.size() < 1)
				this.regions = cities;
			else {
				for (City city : cities) {
					this.regions.add(city);
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		if (position < this.getCount() && position >= 0) {
			return this.regions.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		City city = regions.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			// Cells fill their parent and get 5 px of horizontal and 15 px of vertical padding.
			view = new TextView(this.context);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			view.setPadding(5, 15, 5, 15);
			((TextView) view).setGravity(Gravity.CENTER);
			holder.label = (TextView) view;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		// Background and text style are reapplied on every bind, together with the area name.
		holder.label.setText(city.area);
		holder.label.setBackgroundResource(R.drawable.grid_item_bg_selector);
		holder.label.setTextAppearance(this.context, R.style.font_black_14);
		
		
		
		return view;
	}

	static final class ViewHolder {
		TextView label;
	}
}
