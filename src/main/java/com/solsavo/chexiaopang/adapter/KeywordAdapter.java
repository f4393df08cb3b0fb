/*
 * Shows a list of keyword strings, one per row, by inflating the given layout and filling its
 * item_keyword view with the string at each position.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

import java.util.List;

public class KeywordAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	Context context;
	private int resourceId;
	public KeywordAdapter(Context context, int layoutResourceId,
			List<String> objects) {
		super(context, layoutResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.resourceId = layoutResourceId;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = inflater.inflate(resourceId, parent, false);
		 
		// The holder kept in the view's tag lets a recycled view skip findViewById; a view without
		// one gets a new holder.
		KeywordViewHolder holder = (KeywordViewHolder) convertView.getTag();
		if(holder == null)
		{
			holder = new KeywordViewHolder();
			holder.keywordView = (TextView) convertView.findViewById(R.id.item_keyword);
			convertView.setTag(holder);
		}
		
		// Logs every bound position at verbose level under the tag "test".
		Log.v("test", "position:" + position);
		String keyword =  getItem(position);
		holder.keywordView.setText(keyword);
		return convertView;
	}


	private static class KeywordViewHolder {
		TextView keywordView;
	}
}
