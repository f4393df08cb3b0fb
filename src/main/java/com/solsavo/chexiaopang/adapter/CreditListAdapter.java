/*
 * Shows ScoreRecordData items as rows with a title, a date reformatted to yyyy-MM-dd, and a state
 * line built from info and a signed score. items starts null and stays so until setItems; getCount
 * and getItem handle that, but addItems, addItem and removeItem use the list directly, so setItems
 * must come first.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.ScoreRecordData;

import java.util.List;

public class CreditListAdapter extends BaseAdapter {
	private Context context;
	
	List<ScoreRecordData> items;
	
	public CreditListAdapter(Context context) {
		this.context = context;
	}
	
	public List<ScoreRecordData> getItems() {
		// Returns the live list, so a caller that edits it must call refresh.
		return items;
	}
	
	public void refresh() {
		this.notifyDataSetChanged();
	}
	
	public void clear() {
		if (items != null)
			items.clear();
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return (items == null)?0:items.size();
	}

	public void setItems(List<ScoreRecordData> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	public void addItems(List<ScoreRecordData> items) {
		if (items != null) {
			// Requires setItems to have supplied a non-null list that can be modified.
			this.items.addAll(items);
			this.notifyDataSetChanged();	
		}
	}
    public void addItem(ScoreRecordData item) {
		if (item != null) {
			this.items.add(item);
			this.notifyDataSetChanged();	
		}
	}
    public void removeItem(ScoreRecordData item){
    	if (item != null){
    		this.items.remove(item);
    		this.notifyDataSetChanged();
    	}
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
		
		// Read before any bounds check, so position must be within the list.
		final ScoreRecordData item = items.get(position);
		
		ViewHolder holder;
		// A convertView without a holder tag is replaced by a fresh inflation.
		if (v != null && v.getTag() != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			v = LayoutInflater.from(context).inflate(R.layout.credit_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.item_title);
			holder.date = (TextView) v.findViewById(R.id.item_date);
			holder.state = (TextView) v.findViewById(R.id.item_state);
			
			v.setTag(holder);
		}
		
		if (item != null) {
			holder.title.setText(item.title);
			// insertTime is reformatted to yyyy-MM-dd.
			holder.date.setText(AppUtils.reformatDate(item.insertTime, "yyyy-MM-dd"));
			
			// Non-negative scores get an explicit plus sign, while negatives keep their own minus:
			// 5 becomes "+5", 0 becomes "+0", -3 stays "-3".
			String score = item.score >= 0 ? "+" + String.valueOf(item.score) : String.valueOf(item.score);
			// info and the signed score fill the credit_history_state format string, in that
			// order.
			holder.state.setText(String.format(context.getString(R.string.credit_history_state), item.info, score));
		}
		
		return v;
	}
	
	/**
	 * Holds the three TextViews so recycled rows skip findViewById.
	 */
	class ViewHolder {
	    public TextView title;
	    public TextView date;
	    public TextView state;
	}
}
