/*
 * Maps each item name to a drawable id by a name lookup at bind time, so adding a drawable with a
 * matching name is enough for it to appear.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 表情面板的一页：每项是一个表情图片名（ee_N 或 delete_expression），显示同名的图片
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; anything else is replaced.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
		Context context = getContext();
		// getIdentifier returns 0 for an unknown name, and setImageResource(0) leaves the cell
		// empty.
		view.setImageResource(context.getResources().getIdentifier(getItem(position), "drawable", context.getPackageName()));
		return view;
	}
}
