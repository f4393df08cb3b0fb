/*
 * Feeds a list view from a list of string maps, one map per row, and turns each map entry into a
 * "key：value" text line inside the row's container layout. The caller hands the list over with
 * setRows and may then append to it with addRows or empty it with clear; each of these redraws the
 * list. getRows returns that same list object. getView reuses inflated rows through a holder kept
 * in the view tag and rebuilds the text lines on every bind.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 车辆管理历史记录列表，每条记录逐项显示键值
 * 
 */
public class CarHistoryAdapter extends BaseAdapter {
	
	/**
	 * Null until setRows is called; getCount then reports 0, so the list shows nothing.
	 */
	List<Map<String, String>> rows;
	private Context context;

	public CarHistoryAdapter(Context context) {
		this.context = context;
	}
	
	public List<Map<String, String>> getRows() {
		return rows;
	}
	
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the list in place instead of dropping it, so the list the caller passed to setRows
	 * is emptied as well.
	 */
	public void clear() {
		if (rows != null) {
			rows.clear();
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return rows == null ? 0 : rows.size();
	}
	
	public void setRows(List<Map<String, String>> rows) {
		this.rows = rows;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the list given earlier to setRows; a null argument is ignored and causes no
	 * redraw.
	 */
	public void addRows(List<Map<String, String>> rows) {
		if (rows != null) {
			this.rows.addAll(rows);
			notifyDataSetChanged();
		}
	}
	
	
	public Object getItem(int position) {
		// An out-of-range position, or any position while rows is null, gives null instead of
		// throwing.
		return position < getCount() && position >= 0 ? rows.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Map<String, String> row = rows.get(position);
		
		HistoryHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (HistoryHolder)convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.mycar_manage_history_item, null); 

			holder = new HistoryHolder();
			holder.content = (LinearLayout)convertView.findViewById(R.id.ll_content);
			convertView.setTag(holder);
		}
		
		if (row != null) {
			// A recycled row still holds the text lines of the record it showed before, so they
			// must be removed or lines would pile up.
			holder.content.removeAllViews();
			// Lines appear in the map's own iteration order: a HashMap gives no fixed order, while
			// a LinkedHashMap keeps insertion order.
			Set<Entry<String, String>> entrys = row.entrySet();
			
			for (Entry<String, String> entry : entrys) {
				String key = entry.getKey();
				String value = entry.getValue();
				
				TextView kv_tv = new TextView(context);
				
				kv_tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// The colour resource is read back as a string and parsed, so it must hold a
				// literal that Color.parseColor accepts, such as #RRGGBB.
				kv_tv.setTextColor(Color.parseColor(context.getString(R.color.app_subfontcolor)));
				kv_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				// Uses a full-width colon as the separator, e.g. key "km" and value "120" show as
				// "km：120".
				kv_tv.setText(key + "：" + value);
				
				holder.content.addView(kv_tv);
			}
		}		
		
		return convertView;
	}
	
	
	/**
	 * 视图保持器
	 * 
	 */
	class HistoryHolder {
		public LinearLayout content;
	}
}
