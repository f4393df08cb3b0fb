/*
 * Shows a fixed array of year strings as rows and darkens the one selected row.
 * setSelectedPosition toggles the selection and redraws; getView draws every row on a black
 * background whose alpha is 100 for the selected row and 18 for the others.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

/**
 * 
 *  年份列表的适配器
 */
public class YearListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Must not be null, since getCount reads its length.
	 */
	String[] years;
	int pendingPosition;
	/**
	 * -1 means no row is selected, as no row position equals it.
	 */
	private int selectedPosition = -1;// 选中的位置
	Context context;

	public YearListAdapter(Context context, String[] objects) {
		this.context = context;
		this.years = objects;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return years.length;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the year string.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 绑定数据到view
	 */
    public View getView(int position, View convertView, ViewGroup parent) {
		YearHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yearlist_item, null);
			holder = new YearHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (YearHolder) convertView.getTag();
		}
		String year = years[position];
		holder.textView.setText(year);
		
		/**
		 * 选中之后，变成较深的黑色背景
		 */
		if(selectedPosition==position){
			// Alpha runs from 0 to 255, so 100 is about 39% opacity and 18 about 7%. Both branches
			// reset colour and alpha because rows are reused.
			holder.textView.setBackgroundColor(Color.BLACK);
			holder.textView.getBackground().setAlpha(100);
		}else{
			holder.textView.setBackgroundColor(Color.BLACK);
			holder.textView.getBackground().setAlpha(18);
		}
		
		holder.textView.setTextColor(Color.BLACK);
		return convertView;
	}

	public static class YearHolder {
		public TextView textView;
	}
	/**
	 * 设置选择的位置，再次选择同一位置则取消选择
	 */
    public void setSelectedPosition(int posititon) {
        // Choosing the same position again clears the selection: 2 then 2 gives -1, while 2 then 5
        // gives 5.
        if(posititon == selectedPosition){
            selectedPosition = -1;
        }else{
            selectedPosition = posititon;
        }
        notifyDataSetChanged();
    }
    
    /**
     * 获取选择的位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

}
