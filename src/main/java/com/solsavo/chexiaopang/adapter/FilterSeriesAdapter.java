/*
 * Shows a brand's ChexiData list as rows and styles the entry whose id matches selected with the
 * selected font. setData swaps items, brand and selection together and redraws, while setSelected
 * changes only the selection. The first row writes the brand name into its catalog TextView, but
 * every row, the first included, leaves that view hidden.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.PinpaiData;

import java.util.ArrayList;
import java.util.List;

public class FilterSeriesAdapter extends BaseAdapter {
	List<ChexiData> items = new ArrayList<ChexiData>();
	
	Context context;

	LayoutInflater inflater;

	ChexiData selected = null;	// 单个选择时的选中车系
	/**
	 * getView reads this brand's name for row 0, so it must be non-null whenever items is not
	 * empty.
	 */
	PinpaiData brand;

	public FilterSeriesAdapter(Context context) {
		this.context = context;
		
		inflater = LayoutInflater.from(context);
	}

	/**
	 * items may be null, in which case getCount reports zero rows.
	 */
	public void setData(List<ChexiData> items, PinpaiData brand, ChexiData selected) {	
		this.items = items;
		this.selected = selected;
		this.brand = brand;
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items == null)?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position >= this.getCount() || position < 0)
			return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.filter_chexi_item, null);
			holder = new ViewHolder();
			holder.row = (LinearLayout) v.findViewById(R.id.row);
			holder.title = (TextView)v.findViewById(R.id.title);
			holder.catalog = (TextView)v.findViewById(R.id.catalog);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// Read without a bounds check, so position must be within the list.
		ChexiData item = items.get(position);
		holder.title.setText(item.name);
		
		if (position == 0) {
			// brand must already be set by setData when row 0 is drawn.
			holder.catalog.setText(brand.name);
			holder.catalog.setVisibility(View.GONE);
		} else holder.catalog.setVisibility(View.GONE);
		
		// 单选高亮
		if (selected == null || selected.id != item.id) {
			// Compared by id, so an object with an equal id from a reloaded list still matches; a
			// null selection leaves every row unselected.
			holder.title.setTextAppearance(context, R.style.filter_unselected_font);
		} else holder.title.setTextAppearance(context, R.style.filter_selected_font);
		
		return v;
	}
	
	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	public static class ViewHolder {
		public TextView title;
		public TextView catalog;
		public LinearLayout row;
	}
	
	public void setSelected(ChexiData chexi) {
		this.selected = chexi;
		// Redraws so the selected font moves to the new series.
		notifyDataSetChanged();
	}
	
	public ChexiData getSelected() {
		return selected;
	}
	
	public PinpaiData getBrand() {
		return brand;
	}
}
