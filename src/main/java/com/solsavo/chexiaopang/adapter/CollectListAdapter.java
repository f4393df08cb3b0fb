/*
 * List adapter over saved cars that uses a ViewHolder per row. setItems replaces the list and
 * removeItem drops one car, each followed by a refresh. The delete icon only reports the car to
 * the handler; the list changes only when the owner later calls removeItem.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.CarInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表；点击删除图标时向handler发送806，obj为该车
 */
public class CollectListAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<CarInfoData> items = new ArrayList<CarInfoData>();

	public CollectListAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setItems(List<CarInfoData> items) {
		// The given list is stored by reference, not copied. Null is allowed and gives a count of
		// 0.
		this.items = items;
		notifyDataSetChanged();
	}

	public void removeItem(CarInfoData car) {
		if (items != null && car != null) {
			// List.remove(Object) uses equals and removes only the first match.
			items.remove(car);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position out of range returns null instead of throwing.
		return (position >= 0 && position < getCount()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the item layout's root layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.price = (TextView) convertView.findViewById(R.id.item_price);
			holder.city = (TextView) convertView.findViewById(R.id.item_city);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CarInfoData car = items.get(position);
		holder.title.setText(car.title);
		// The price shown is jprice if positive, else pprice if positive, else price. For example,
		// jprice 0, pprice 12.5 and price 13 shows 12.5.
		double price = car.jprice > 0 ? car.jprice : (car.pprice > 0 ? car.pprice : car.price);
		// String.valueOf on a double always prints a decimal part, so 10 appears as 10.0 in the
		// format.
		holder.price.setText(String.format(context.getString(R.string.price_format), String.valueOf(price)));
		holder.city.setText(car.cityname);
		// A new listener is set on every bind, so a reused row reports the car now shown in it,
		// not one captured earlier.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = 806;
				msg.obj = car;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView price;
		TextView city;
		ImageView delete;
	}
}
