/*
 * List adapter over a fixed String array that highlights one row chosen with setSelected. Rows
 * reuse a MonthViewHolder kept in the view tag. The selected row gets blue text on a light gray
 * background; every other row gets black text on a transparent one.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

public class MonthListAdapter extends BaseAdapter {

	/**
	 * -1 matches no position, so nothing is highlighted at first; setSelected does not notify, so
	 * a change shows only when rows are next bound.
	 */
	private int selected = -1;
	LayoutInflater inflater;
	String al[];
	Context context;

	public MonthListAdapter(Context context, String al[]) {
		this.context = context;
		this.al = al;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return al.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the string at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		MonthViewHolder holder;
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.monthlist_item, null);
			holder = new MonthViewHolder();
			holder.text = (TextView) arg1.findViewById(R.id.textview);
			holder.colorLayout= (LinearLayout) arg1.findViewById(R.id.colorlayout);
			arg1.setTag(holder);
		} else {
			holder = (MonthViewHolder) arg1.getTag();
		}
		String item = al[arg0];
		holder.text.setText(item);
		if (selected == arg0) {
			holder.text.setTextColor(Color.BLUE);
			holder.colorLayout.setBackgroundColor(Color.LTGRAY);
		} else {
			holder.text.setTextColor(Color.WHITE);
			holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		// Overrides the white set above, so unselected rows end up with black text.
		if (selected != arg0) {
			holder.text.setTextColor(Color.BLACK);
		}
		return arg1;
	}

	public static class MonthViewHolder {
		public LinearLayout colorLayout;
		public TextView text;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
