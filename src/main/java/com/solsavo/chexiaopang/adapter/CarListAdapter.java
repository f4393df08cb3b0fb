/*
 * Backs a ListView of car listings kept in an in-memory list of CarInfoData. Each mutator changes
 * the list and then calls notifyDataSetChanged, so the list view asks again for getCount and
 * getView. updateItem and removeItem match entries by id, not by reference. getView reuses row
 * views through a CarViewHolder stored in the view's tag. It then picks the status badge,
 * background, price label and visibility of the trade and time fields from the item's status,
 * isrecommend, price and tradestate.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.CarInfoData;

import java.util.ArrayList;
import java.util.List;

/*
 * CLASS:汽车数据适配器
 * **/
public class CarListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Package-visible and returned as-is by getItems, so a caller that changes it directly must
	 * call refresh before the list redraws.
	 */
	List<CarInfoData> items;

	public CarListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<CarInfoData>();
	}

	public List<CarInfoData> getItems() {
		return items;
	}

	public void clear() {
		if (items != null && items.size() > 0) {
			items.clear();//在调用方法之后，集合里的数据将被清空。
		}
		this.notifyDataSetChanged();//notifyDataSetChanged的主要作用是激活控件更新数据,即通知界面控件刷新数据。
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Keeps the caller's list instead of copying it; a null list makes getCount report 0 rows.
	 */
	public void setItems(List<CarInfoData> cars) {
		items = cars;
		this.notifyDataSetChanged();
	}

	public void addItems(List<CarInfoData> cars) {
		if (cars != null) {
			items.addAll(cars);//将指定集合中的所有元素添加到集合中，
								//如果在操作过程中指定的集合被修改，则此操作的行为是未定义的
			this.notifyDataSetChanged();
		}
	}

	public void addItem(CarInfoData car) {
		if (car != null) {
			items.add(car);
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Replaces only the first entry whose id equals car.id and notifies once; if no id matches,
	 * nothing changes and no notify is sent.
	 */
	public void updateItem(CarInfoData car) {
		if (car != null && items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).id == car.id) {
					items.set(i, car);
					this.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Removes only the first entry with a matching id; a car object that is not in the list but
	 * has the same id still removes that entry.
	 */
	public void removeItem(CarInfoData car) {
		if (car != null && items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).id == car.id) {
					items.remove(i);
					this.notifyDataSetChanged();
					return;
				}

			}
		}

	}

	@Override
	public Object getItem(int i) {
		// Positions out of range return null instead of throwing; with a null list, getCount is 0,
		// so every position returns null.
		return i < this.getCount() && i >= 0 ? items.get(i) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return arg0;
	}

	@Override
	public View getView(int i, View view, ViewGroup arg2) {

		CarInfoData mycar = items.get(i);//获取数据对象

		CarViewHolder listItemViewHolder = null;
		// A recycled view is reused only when it carries a holder tag; otherwise the row layout is
		// inflated and its child views are looked up once and cached in a new holder.
		if (view != null && view.getTag() != null) {
			listItemViewHolder = (CarViewHolder)view.getTag();
		} else {
			//获取布局文件、实例化
			view = LayoutInflater.from(context).inflate(R.layout.my_car_list2, null);
			//实例化ViewHold类
			listItemViewHolder = new CarViewHolder();
			listItemViewHolder.seeNumberText = (TextView) view.findViewById(R.id.see_number);
			//控件与id绑定
			listItemViewHolder.clickText = (TextView) view.findViewById(R.id.item_click);
			listItemViewHolder.titleText = (TextView) view.findViewById(R.id.item_title);
			listItemViewHolder.priceText = (TextView) view.findViewById(R.id.item_price);
			listItemViewHolder.deletedPriceText = (TextView) view.findViewById(R.id.item_dele_price);
			listItemViewHolder.deletedPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中横线
			
			listItemViewHolder.timeText = (TextView) view.findViewById(R.id.item_time);
			listItemViewHolder.certificationIcon = (ImageView) view.findViewById(R.id.item_certification);
			listItemViewHolder.tradeIcon = (ImageView) view.findViewById(R.id.item_trade);
			listItemViewHolder.auditIcon = (ImageView) view.findViewById(R.id.audit_img);
			listItemViewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.all_layout);
			listItemViewHolder.tuiIcon = (ImageView) view.findViewById(R.id.tui);
			view.setTag(listItemViewHolder);
		}

		if (mycar != null) {
			// 根据status和isrecommend选择状态图标
			listItemViewHolder.seeNumberText.setVisibility(View.GONE);
			listItemViewHolder.clickText.setText("");
			if (mycar.status == 0 &&  mycar.isrecommend== 0) {
				listItemViewHolder.auditIcon.setBackgroundResource(R.drawable.audit_no);
			} else if (mycar.status == 1 && mycar.isrecommend == 0) {
				listItemViewHolder.auditIcon.setBackgroundResource(R.drawable.pass_no);
			} else if (mycar.status == 2 && mycar.isrecommend == 0) {
				listItemViewHolder.seeNumberText.setVisibility(View.VISIBLE);
				listItemViewHolder.auditIcon.setBackgroundResource(R.drawable.audit_yes);
				listItemViewHolder.clickText.setText(mycar.click+"");
			} else if (mycar.status == 2 &&  mycar.isrecommend == 1) {
				listItemViewHolder.seeNumberText.setVisibility(View.VISIBLE);
				listItemViewHolder.auditIcon.setBackgroundResource(R.drawable.tui_ing);
				listItemViewHolder.clickText.setText(mycar.click+"");
			}

			listItemViewHolder.titleText.setText(mycar.title);

			if (mycar.isrecommend==1) {//推荐状态
				listItemViewHolder.tuiIcon.setVisibility(View.VISIBLE);
				listItemViewHolder.rootLayout.setBackgroundResource(R.drawable.list_item_tui_selector);
			} else {
				listItemViewHolder.tuiIcon.setVisibility(View.GONE);
				listItemViewHolder.rootLayout.setBackgroundResource(R.drawable.list_item_selector);
			}

			listItemViewHolder.deletedPriceText.setVisibility(View.GONE);
			// Prices are checked in the order jprice, pprice, price. For example, jprice 0 and
			// pprice 12 take the second branch and show icon_pi on the right. The last branch
			// clears any icon a recycled row carried.
			if (mycar.jprice > 0) {
				listItemViewHolder.priceText.setText(String.format(context.getString(R.string.price_format),
						String.valueOf(mycar.jprice)));
				listItemViewHolder.priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_ji, 0);
				listItemViewHolder.priceText.setCompoundDrawablePadding(5);//组合文本间的间隔，单位为像素
			} else if (mycar.pprice > 0) {
				listItemViewHolder.priceText.setText(String.format(context.getString(R.string.price_format),
						String.valueOf(mycar.pprice)));
				listItemViewHolder.priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_pi,
						0);
				listItemViewHolder.priceText.setCompoundDrawablePadding(5);//组合文本间的间隔，单位为像素
			} else {
				listItemViewHolder.priceText.setText(String.format(context.getString(R.string.price_format),
						String.valueOf(mycar.price)));
				listItemViewHolder.priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				listItemViewHolder.priceText.setCompoundDrawablePadding(0);//组合文本间的间隔，单位为像素
			}

			// tradestate 1 shows the trade icon and keeps the time; 2 or more also hides the time
			// with INVISIBLE, so the row keeps its layout space.
			if (mycar.tradestate >= 1)
				listItemViewHolder.tradeIcon.setVisibility(View.VISIBLE);
			else
				listItemViewHolder.tradeIcon.setVisibility(View.GONE);
			listItemViewHolder.certificationIcon.setVisibility(View.GONE);
			// Takes the first 10 characters of inserttime, so it needs a string of at least that
			// length.
			listItemViewHolder.timeText.setText("发布时间："+mycar.inserttime.substring(0, 10));

			if (mycar.tradestate >= 2)
				listItemViewHolder.timeText.setVisibility(View.INVISIBLE);
			else
				listItemViewHolder.timeText.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Caches a row's child views so that getView calls findViewById only when it inflates a new
	 * row.
	 */
	class CarViewHolder {
		private TextView seeNumberText;
		public TextView clickText;
		public TextView titleText;
		public TextView priceText;
		public TextView deletedPriceText;
		public TextView timeText;
		public ImageView certificationIcon;
		public ImageView tradeIcon;
		public ImageView auditIcon;
		public RelativeLayout rootLayout;
		public ImageView tuiIcon;
	}

}
