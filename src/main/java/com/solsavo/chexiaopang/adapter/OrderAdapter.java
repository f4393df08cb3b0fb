/*
 * Shows orders in a list. Each row has a title, trade number, state, a variable set of detail
 * lines, the price, an optional coupon, the time and an optional action button. The item list
 * stays null until setItems is called. getCount and getItem treat null as empty, while addItems,
 * addItem and removeItem work on the list directly, so setItems must come first. Taps on the
 * action button reach the Handler passed to the constructor as message 837, carrying the
 * OrderData.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.OrderData;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	List<OrderData> items;
	Handler handler;
	/**
	 * Always two decimals: 12.5 shows as 12.50 and 3 as 3.00.
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	
	public OrderAdapter(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public List<OrderData> getItems() {
		return items;
	}

    public void refresh(){
    	this.notifyDataSetChanged();
    }
	
	public void clearItems()	{
		// Clears the list in place, so a list handed to setItems is emptied for its caller too.
		// Notifies even when the list is null.
		if(items != null)
			items.clear();
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}
    
	public void setItems(List<OrderData> list) {
		// Stores the caller's list as is, null included; a null list shows zero rows.
		items = list;
		notifyDataSetChanged();
	}
	
	public void addItems(List<OrderData> list)
	{
		if(list != null)
		{
			items.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	public void addItem(OrderData c)
	{
		if(c != null)
		{
			items.add(c);
	        this.notifyDataSetChanged();
		}
	}
	
	public void removeItem(OrderData o)
	{
		if(o != null)
		{
			items.remove(o);
	        this.notifyDataSetChanged();
		}
	}
	
	public Object getItem(int position) {
		// Null for any position outside 0..count-1.
		return position < getCount() && position >= 0 ? items.get(position): null;
	}

	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads items directly, so this needs a non-null list and a position in range.
		OrderData item = items.get(position);
		
		OrderViewHolder holder;
		// Reuse needs the OrderViewHolder tag; an untagged view is replaced by a fresh
		// order_list_item.
		if(convertView != null && convertView.getTag() != null)
		{
			holder = (OrderViewHolder) convertView.getTag();
		}
		else
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
	        holder = new OrderViewHolder();
	        holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
	        holder.tradeNoView = (TextView) convertView.findViewById(R.id.txt_trade_no);
	        holder.stateView = (TextView) convertView.findViewById(R.id.txt_state);
	        holder.moneyView = (TextView) convertView.findViewById(R.id.txt_money);
	        holder.couponView = (TextView) convertView.findViewById(R.id.txt_coupon);
	        holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
	        holder.actionButton = (Button) convertView.findViewById(R.id.btn_action);
	        holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
	        
	        // The holder in the tag lets later binds of this view skip findViewById.
	        convertView.setTag(holder);
		}
		
		if(item != null)
		{

            // OrderData fields are shown by these pairs: titleView takes title, tradeNoView
            // takes id through the trade-number string, stateView takes stateName and timeView
            // takes insertTime.
            holder.titleView.setText(item.title);
            holder.tradeNoView.setText(String.format(context.getString(R.string.balance_trade_no), item.id));
            holder.stateView.setText(item.stateName);
            
            // Detail lines are rebuilt on every bind, so a recycled row first drops the previous
            // order's lines.
            holder.contentLayout.removeAllViews();
            if(item.content != null)
            {
                // Each content entry becomes one line of "key：value" with a full-width colon, in
                // the map's own iteration order.
                Set<Map.Entry<String, String>> set = item.content.entrySet();
                Iterator<Map.Entry<String, String>> it = set.iterator();
                while(it != null && it.hasNext()){
            		Map.Entry<String, String> entry = it.next();
            		
            		String key = entry.getKey();
            		String value = entry.getValue();
            		
            		TextView tv = new TextView(context);
        	        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        	                LinearLayout.LayoutParams.WRAP_CONTENT);
        	        tv.setLayoutParams(lp0);
        	        // The text color is read as a string from the app_subfontcolor resource and
        	        // parsed, and the size is fixed at 14 sp.
        	        tv.setTextColor(Color.parseColor(context.getString(R.color.app_subfontcolor)));
        	        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        	        tv.setText(key + "："+value);
        	        holder.contentLayout.addView(tv);
            	}
            }
            
            holder.moneyView.setText(priceFormat.format(item.money));
            
            // The coupon line shows only for a coupon above zero, and that amount is put into the
            // coupon text.
            if(item.coupon > 0)
            {
            	holder.couponView.setVisibility(View.VISIBLE);
            	holder.couponView.setText(String.format(context.getString(R.string.order_list_coupon), item.coupon));
            }
            else
            {
            	holder.couponView.setVisibility(View.GONE);
            }
            
            // The button needs both url and urlName; if either is empty it is hidden.
            if(TextUtils.isEmpty(item.url) || TextUtils.isEmpty(item.urlName))
            {
            	holder.actionButton.setVisibility(View.GONE);
            }
            else
            {
            	holder.actionButton.setVisibility(View.VISIBLE);
            	holder.actionButton.setText(item.urlName);
            	// A new listener is set on every bind so a recycled button sends the item now
            	// shown. The click posts message 837 with that OrderData.
            	holder.actionButton.setOnClickListener(new OrderClickListener(item,837));
            }
            
            holder.timeView.setText(item.insertTime);
		}
		
		return convertView;
	}
	class OrderViewHolder{
		public TextView titleView;
		public TextView tradeNoView;
		public TextView stateView;
		public TextView moneyView;
		public TextView couponView;
		public TextView timeView;
		public Button actionButton;
		public LinearLayout contentLayout;
    }
	
	class OrderClickListener implements View.OnClickListener{
		OrderData order;
		int what;
		
		public OrderClickListener(OrderData order,int what){
			this.order = order;
			this.what = what;
		}
		@Override
		public void onClick(View v) {
			Message m = handler.obtainMessage();
			// The handler receives the code given at construction together with the order, so one
			// listener class can serve different actions.
			m.what = what;
			m.obj = order;
			handler.sendMessage(m);
		}
	}
}
