/*
 * List adapter for locally stored cars. Each row shows a title, prices and a friendly insert time,
 * plus an action toggle when status is 1. The action icon's view tag holds the row's toggle state:
 * 1 shows the info layout, and 2 shows the update and delete layout. Update and delete taps do no
 * work here. They post what-codes 807 and 806 with the car as obj to the Handler given to the
 * constructor.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.DateFormatter;
import com.solsavo.chexiaopang.data.CarInfoData;

import java.util.ArrayList;
import java.util.List;

public class LocalCarListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty ArrayList; setItems stores the caller's list itself, so later add and
	 * remove calls change that list too.
	 */
	List<CarInfoData> items;
	Handler handler;

	public LocalCarListAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		items = new ArrayList<CarInfoData>();
	}

	public List<CarInfoData> getItems() {
		return items;
	}

	public void clearItems() {
		if (this.items != null && this.items.size() > 0) {
			this.items.clear();
		}

		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public int getCount() {
		// Stays null-safe even after setItems(null).
		return this.items == null ? 0 : this.items.size();
	}

	public void setItems(List<CarInfoData> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void addItems(List<CarInfoData> ct) {
		this.items.addAll(ct);
		notifyDataSetChanged();
	}

	public void addItem(CarInfoData ct) {
		if (ct != null) {
			this.items.add(ct);
			notifyDataSetChanged();
		}
	}

	public void removeItem(CarInfoData ct) {
		if (ct != null) {
			this.items.remove(ct);
			notifyDataSetChanged();
		}
	}

	public Object getItem(int position) {
		Object item = null;
		// A position outside 0..count-1 returns null instead of throwing.
		if (position < this.getCount() && position >= 0) {
			item = this.items.get(position);
		}
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		final ViewHolder holder;
		CarInfoData ct = this.items.get(position);
		// A recycled view is reused only if it carries a ViewHolder tag; otherwise a new row is
		// inflated.
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.localcarlist_item, null);
			holder = new ViewHolder();
			holder.actionLayout = (LinearLayout) view
					.findViewById(R.id.ll_action);
			holder.updateText = (TextView) view.findViewById(R.id.txt_update);
			holder.deleteText = (TextView) view.findViewById(R.id.txt_delete);
			holder.infoLayout = (LinearLayout) view.findViewById(R.id.ll_info);
			holder.titleText = (TextView) view.findViewById(R.id.title);
			holder.priceText = (TextView) view.findViewById(R.id.price);
			holder.listPriceText = (TextView) view.findViewById(R.id.lprice);
			holder.timeText = (TextView) view.findViewById(R.id.time);
			holder.releaseText = (TextView) view
					.findViewById(R.id.txt_isrelease);
			holder.actionIcon = (ImageView) view.findViewById(R.id.img_action);
			// Tag 1 is the collapsed state, which the icon's click listener reads and flips.
			holder.actionIcon.setTag(1);

			view.setTag(holder);
		}

		if (ct != null) {

			// Reset on every bind, because a recycled row may still be in state 2 from the car it
			// showed before.
			holder.actionIcon.setTag(1);
			holder.actionIcon.setImageResource(R.drawable.mycar_icon_action_selector);
			holder.actionLayout.setVisibility(View.GONE);
			holder.infoLayout.setVisibility(View.VISIBLE);

			holder.titleText.setText(ct.title);

			// The list price is shown only when it is positive.
			if (ct.price <= 0) {
				holder.listPriceText.setVisibility(View.GONE);
			} else {
				holder.listPriceText.setVisibility(View.VISIBLE);
				holder.listPriceText.setText(String.format(context
						.getString(R.string.price_format), String
						.valueOf(ct.price)));
			}

			// jprice wins when positive: jprice 11 shows "11" with icon_ji, while jprice 0 and
			// pprice 12.5 show "12.5" with icon_pi.
			if (ct.jprice <= 0) {
				holder.priceText.setText(String.format(context
						.getString(R.string.price_format), String
						.valueOf(ct.pprice)));
				holder.priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_pi, 0);
			} else {
				holder.priceText.setText(String.format(context
						.getString(R.string.price_format), String
						.valueOf(ct.jprice)));
				holder.priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_ji, 0);
			}

			// A time that fails to parse prints a stack trace and clears the time text, and the
			// rest of the row still binds.
			try {
				holder.timeText.setText(DateFormatter.formatFriendly(AppUtils.parseDate(
						ct.inserttime, "yyyy-MM-dd HH:mm:ss")));
			} catch (Exception e) {
				e.printStackTrace();
				holder.timeText.setText("");
			}

			// Only status 1 gets the toggle; any other status hides it, shows the release text and
			// keeps the info layout visible.
			if (ct.status == 1) {

				holder.actionIcon.setVisibility(View.VISIBLE);
				holder.releaseText.setVisibility(View.INVISIBLE);

			} else {
				holder.actionIcon.setVisibility(View.INVISIBLE);
				holder.releaseText.setVisibility(View.VISIBLE);

				holder.actionLayout.setVisibility(View.GONE);
				holder.infoLayout.setVisibility(View.VISIBLE);
			}

			// A fresh listener per bind replaces the one left on a recycled view; it captures this
			// bind's holder and flips the tag between 1 and 2.
			holder.actionIcon.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					int status = (Integer) v.getTag();
					if (status == 1) {
						holder.actionIcon.setImageResource(R.drawable.mine_my_icon_up_selector);
						v.setTag(2);
						holder.actionLayout.setVisibility(View.VISIBLE);
						holder.infoLayout.setVisibility(View.GONE);
					} else {
						holder.actionIcon.setImageResource(R.drawable.mycar_icon_action_selector);
						v.setTag(1);
						holder.actionLayout.setVisibility(View.GONE);
						holder.infoLayout.setVisibility(View.VISIBLE);
					}
				}

			});

			// Each listener captures the car of this bind, so a tap sends the car the row shows
			// now.
			holder.updateText.setOnClickListener(new UpdateClickListener(ct));
			holder.deleteText.setOnClickListener(new DeleteClickListener(ct));

			Log.v("test", ct.localpics);
		}

		return view;
	}

	class ViewHolder {
		public LinearLayout actionLayout;
		public TextView updateText;
		public TextView deleteText;

		public LinearLayout infoLayout;
		public TextView titleText;
		public TextView priceText;
		public TextView listPriceText;
		public ImageView actionIcon;
		public TextView timeText;
		public TextView releaseText;
	}

	class DeleteClickListener implements View.OnClickListener {
		CarInfoData car;

		public DeleteClickListener(CarInfoData car) {
			this.car = car;
		}

		@Override
		public void onClick(View view) {
			// Handler.obtainMessage reuses a pooled Message; the owner of the handler receives it
			// on that handler's thread.
			Message msg = handler.obtainMessage();
			msg.what = 806;
			msg.obj = car;
			handler.sendMessage(msg);
		}
	}

	class UpdateClickListener implements View.OnClickListener {
		CarInfoData car;

		public UpdateClickListener(CarInfoData car) {
			this.car = car;
		}

		@Override
		public void onClick(View view) {
			Message msg = handler.obtainMessage();
			msg.what = 807;
			msg.obj = car;
			handler.sendMessage(msg);
		}
	}

}
