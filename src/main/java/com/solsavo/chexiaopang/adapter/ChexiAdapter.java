/*
 * Supplies the rows of a single-choice list of car series (ChexiData) for one brand group, and
 * redraws whenever the data or the chosen series changes. Callers pass a list and its group
 * through setData, then mark a choice with setSelected. getView compares each row's id with that
 * choice to pick either the white-on-highlight look or the black-on-selector look. The group
 * passed in with the data is kept so callers can read it back alongside the selection.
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

public class ChexiAdapter extends BaseAdapter {
	/**
	 * Replaced, not copied, by setData; getCount treats null as an empty list.
	 */
	List<ChexiData> seriesList;
	Context context;
	LayoutInflater inflater;
	ChexiData selectedSeries = null;
	PinpaiData brandGroup 	  = null;

	public ChexiAdapter(Context context) {
		seriesList 		 = new ArrayList<ChexiData>();
		this.context 	= context;
		this.inflater  = LayoutInflater.from(context);
	}

	public void setData(List<ChexiData> seriesList, PinpaiData brandGroup) {
		this.seriesList = seriesList;
		this.brandGroup = brandGroup;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.seriesList == null ? 0 : this.seriesList.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < this.getCount() && position >= 0) {
			return this.seriesList.get(position);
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
			convertView = inflater.inflate(R.layout.chexi_item, null);
			holder 		 = new ViewHolder();
			holder.row 	 = (LinearLayout) convertView.findViewById(R.id.row);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
		 // Read straight from the list; the list view only asks for positions below getCount.
		 ChexiData chexi = this.seriesList.get(position);
		 holder.title.setText(chexi.name);		
			// Row 0 puts the group name into its catalog label, but the label is hidden on every
			// row, so no header is drawn.
			if(position == 0){
				holder.catalog.setText(brandGroup.name);
				holder.catalog.setVisibility(View.GONE);
			}
			else{
				holder.catalog.setVisibility(View.GONE);
			}
			
			// Selection matches by id, so a different object with the same id is still
			// highlighted; a null selection leaves every row plain.
			if (this.selectedSeries != null && this.selectedSeries.id == chexi.id) {
				holder.title.setTextAppearance(context, R.style.font_white_16);
				holder.row.setBackgroundResource(R.color.pinpai_bg_selected);
			} else {
				holder.title.setTextAppearance(context, R.style.font_black_16);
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
	 * Passing null clears the highlight; the list is redrawn at once.
	 */
	public void setSelected(ChexiData chexi) {
		this.selectedSeries = chexi;
		notifyDataSetChanged();
	}
	
	public ChexiData getSelected(){
		return this.selectedSeries;
	}
	
	public PinpaiData getBrandGroup(){
		return this.brandGroup;
	}
	
}
