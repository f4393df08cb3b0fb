/*
 * Feeds the rows of a car model (ChexingData) list that belongs to one brand group and one series.
 * setData stores the models together with that group and series, then redraws. setSelected records
 * a chosen model, and getView matches its id to give that row the highlight background instead of
 * the item selector. The stored group and series are returned unchanged, so a caller can put
 * together the full brand, series and model choice.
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
import com.solsavo.chexiaopang.data.ChexingData;
import com.solsavo.chexiaopang.data.PinpaiData;

import java.util.ArrayList;
import java.util.List;

public class ChexingAdapter extends BaseAdapter {
	List<ChexingData> models;
	Context context;
	LayoutInflater inflater;
	ChexingData selectedModel = null;
	PinpaiData brandGroup = null;
	ChexiData series = null;
	
	public ChexingAdapter(Context context) {
		models = new ArrayList<ChexingData>();
		this.context 	= context;
		this.inflater  = LayoutInflater.from(context);
	}

	/**
	 * All three values are stored as given; the list becomes the adapter's own reference.
	 */
	public void setData(List<ChexingData> models, PinpaiData brandGroup, ChexiData series) {
		this.models 		= models;
		this.brandGroup   = brandGroup;
		this.series       = series;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.models == null ? 0 : this.models.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < this.getCount() && position >= 0) {
			return this.models.get(position);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chexing_item, null);
			holder 		 = new ViewHolder();
			holder.row 	 = (LinearLayout) convertView.findViewById(R.id.row);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
		ChexingData model = this.models.get(position);
		holder.title.setText(model.name);		
		// Row 0 puts the series name into its catalog label, which is then hidden like the label
		// on every other row.
		if(position == 0){			
			holder.catalog.setText(series.name);
			holder.catalog.setVisibility(View.GONE);
		}
		else{
			holder.catalog.setVisibility(View.GONE);
		}
		// Only the background changes here; the title keeps the text style set in the layout.
		if (this.selectedModel != null && this.selectedModel.id == model.id) {
			holder.row.setBackgroundResource(R.color.pinpai_bg_selected);
		} else {
			holder.row.setBackgroundResource(R.drawable.list_item_selector);
		}
		return convertView;
	}	
	
	public static class ViewHolder {
		public LinearLayout row;
		public TextView title;
		public TextView catalog;
	}

	/**
	 * Stores the choice without calling notifyDataSetChanged, so rows already on screen keep their
	 * old backgrounds until the list is redrawn by another call.
	 */
	public void setSelected(ChexingData chexing) {
		this.selectedModel = chexing;
	}
	
	public ChexingData getSelected(){
		return this.selectedModel;
	}
	
	public ChexiData getSeries(){
		return this.series;
	}
	
	public PinpaiData getBrandGroup(){
		return this.brandGroup;
	}
	
}
