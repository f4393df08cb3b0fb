/*
 * Backs a ListView of urgent entries, each a UserDetailData, and forwards row button taps to a
 * Handler supplied by the caller. getView binds the region text, name and a friendly post time,
 * and resets the row to its info bar. It marks the row expired when 24 or more hours have passed
 * since the time string in avatar. The action icon flips between the info and action bars through
 * ActionToggleListener. Update and delete taps send Handler messages carrying the item, with what
 * set to 807 or 806.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.DateFormatter;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.UserDetailData;

import java.util.ArrayList;
import java.util.List;

/** 加急车适配器
 */
public class UrgentListAdapter extends BaseAdapter {

	 Context context;

	 Handler handler;

	/**
	 * Returned as-is by getItems, and replaced by setItems with the caller's list rather than a
	 * copy.
	 */
	List<UserDetailData> items;

	public UrgentListAdapter(Context context, Handler handler) {
		this.context = context;
		items = new ArrayList<UserDetailData>();
		this.handler = handler;
	}

	public List<UserDetailData> getItems() {
		return items;
	}

	public void clear() {

		if (items != null && items.size() > 0) {
			items.clear();//在调用方法之后，集合里的数据将被清空
		}
		this.notifyDataSetChanged();
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public void setItems(List<UserDetailData> cars) {
		items = cars;
		this.notifyDataSetChanged();
	}

	public void addItems(List<UserDetailData> cars) {
		if (cars != null) {
			items.addAll(cars);
			this.notifyDataSetChanged();
		}
	}

	public void addItem(UserDetailData car) {
		if (car != null) {
			items.add(car);
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Uses List.remove(Object), which matches by equals; it notifies even when nothing was
	 * removed.
	 */
	public void removeItem(UserDetailData car) {
		if (car != null) {
			items.remove(car);
			this.notifyDataSetChanged();
		}

	}

	@Override
	public Object getItem(int i) {
		return i < this.getCount() && i >= 0 ? items.get(i) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/*** 重写getView方法  */
	@Override
	public View getView(int i, View view, ViewGroup arg2) {

		UserDetailData mycar = items.get(i);

		UrgentViewHolder listItemViewHolder = null;
		// A tagged recycled view reuses its holder; otherwise the row is inflated and its views
		// are cached once.
		if (view != null && view.getTag() != null) {

			listItemViewHolder = (UrgentViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.my_urgent_item, null);
			listItemViewHolder = new UrgentViewHolder();
			listItemViewHolder.actionLayout = (LinearLayout) view.findViewById(R.id.ll_action);
			listItemViewHolder.updateText = (TextView) view.findViewById(R.id.txt_update);
			listItemViewHolder.deleteText = (TextView) view.findViewById(R.id.txt_delete);
			listItemViewHolder.infoLayout = (LinearLayout) view.findViewById(R.id.ll_info);
			listItemViewHolder.areaText = (TextView) view.findViewById(R.id.item_area);
			listItemViewHolder.overdueText = (TextView) view.findViewById(R.id.item_overdue);
			listItemViewHolder.infoText = (TextView) view.findViewById(R.id.item_info);
			listItemViewHolder.timeText = (TextView) view.findViewById(R.id.item_time);
			listItemViewHolder.actionImage = (ImageView) view.findViewById(R.id.img_action);
			// Starts at 1, the value ActionToggleListener reads as the info bar showing.
			listItemViewHolder.actionImage.setTag(1);
			listItemViewHolder.deleteImage = (ImageView) view.findViewById(R.id.img_del);
			view.setTag(listItemViewHolder);


		}

		if (mycar != null) {

			// When isDirectControlled(user.cid) is true, only remark is used; otherwise time is
			// put in front. For example, time "A" and remark "B" give "AB：".
			String str = RegionData.isDirectControlled(mycar.user.cid) ? mycar.remark : (mycar.time + mycar.remark);
			String head = str + "：";
			listItemViewHolder.areaText.setText(head);//地区

			listItemViewHolder.infoText.setText(mycar.name);//信息text

			// avatar is parsed as a yyyy-MM-dd HH:mm:ss timestamp; if parsing or formatting fails,
			// the time text is blanked instead of keeping a recycled row's old value.
			try {
				listItemViewHolder.timeText
				.setText(DateFormatter.formatFriendly(AppUtils.parseDate(mycar.avatar, "yyyy-MM-dd HH:mm:ss")));
			} catch (Exception e1) {
				listItemViewHolder.timeText.setText("");
				e1.printStackTrace();
			}//时间


		}
		// Reset on every bind, because an earlier toggle may have left a recycled row showing its
		// action bar.
		listItemViewHolder.actionImage.setTag(1);
		listItemViewHolder.actionImage.setImageResource(R.drawable.mycar_icon_action_selector);
		listItemViewHolder.actionLayout.setVisibility(View.GONE);
		listItemViewHolder.infoLayout.setVisibility(View.VISIBLE);

		boolean out = false;
		try {
			// A failure in parsing or in hoursBetween counts as expired. For example, a time 30
			// hours ago gives 30 >= 24, so the row shows as overdue.
			out = (AppUtils.hoursBetween(mycar.avatar, AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")) >= 24) ? true : false;
		} catch (Exception e) {
			out = true;
			e.printStackTrace();
		}

		// An expired row hides the toggle icon, shows a direct delete icon instead, and uses the
		// bgcolor background.
		if (out) { //如果出去24小时，加急功能过期
			listItemViewHolder.overdueText.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.color.bgcolor);
			listItemViewHolder.deleteImage.setVisibility(View.VISIBLE);
			listItemViewHolder.actionImage.setVisibility(View.GONE);//功能图标隐藏
		} else {
			listItemViewHolder.overdueText.setVisibility(View.GONE);
			view.setBackgroundResource(R.color.list_item_bgcolor);
			listItemViewHolder.deleteImage.setVisibility(View.GONE);
			listItemViewHolder.actionImage.setVisibility(View.VISIBLE);//功能图标显示
		}

		// Listeners are created again on each bind so they hold this row's holder and current
		// item, not those from the row's earlier use.
		listItemViewHolder.actionImage.setOnClickListener(new ActionToggleListener(this, listItemViewHolder));
		listItemViewHolder.updateText.setOnClickListener(new MessageClickListener(mycar, 807));
		listItemViewHolder.deleteText.setOnClickListener(new MessageClickListener(mycar, 806));
		listItemViewHolder.deleteImage.setOnClickListener(new MessageClickListener(mycar, 806));
		return view;
	}


	/***功能：定义内部类：定义Handler监听将消息放入消息池，并进行逻辑处理*/
	class MessageClickListener implements View.OnClickListener {

		UserDetailData item;

		int what;

		public MessageClickListener(UserDetailData car, int what) {
			item = car;
			this.what = what;
		}

		@Override
		public void onClick(View arg0) {
			// obtainMessage takes a Message from the handler's pool; the receiver gets what as set
			// in getView and the UserDetailData as obj.
			Message message = handler.obtainMessage();//获取消息
			message.what = what;//消息的标识
			message.obj = item;//消息存放的对象
			handler.sendMessage(message);//发送消息
		}

	}

	/*** 定义内部类：加急车适配器内部类  */
	class UrgentViewHolder {
		/**
		 * The action bar views are visible only while the toggle tag is 0.
		 */
		public LinearLayout actionLayout;
		public TextView updateText;
		public TextView deleteText;

		public LinearLayout infoLayout;
		public TextView areaText;
		public TextView overdueText;
		public TextView infoText;
		public TextView timeText;

		public ImageView actionImage;
		public ImageView deleteImage;

	}

}
