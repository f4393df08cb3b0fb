package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.RoadInfoData;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 优惠券列表
 * 
 */
public class CouponAdapter extends BaseAdapter {
	
	/**
	 * Pattern "#" prints the price with no decimals and no grouping. For example, 50.0 shows as
	 * "50" and 49.6 rounds to "50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("#");
	
	/**
	 * Null until setCoupons is called. getCount treats null as empty, but the add and remove
	 * methods use the list directly, so setCoupons must come first.
	 */
	List<RoadInfoData> coupons;
	private Context context;

	public CouponAdapter(Context context) {
		this.context = context;
	}
	
	public List<RoadInfoData> getCoupons() {
		return coupons;
	}
	
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public void clear() {
		if (coupons != null) {
			coupons.clear();
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}
	
	public void setCoupons(List<RoadInfoData> coupons) {
		// The list is kept, not copied, so the caller's later edits appear here and clear()
		// empties the caller's list too.
		this.coupons = coupons;
		notifyDataSetChanged();
	}
	
	public void addCoupons(List<RoadInfoData> coupons) {
		if (coupons != null) {
			this.coupons.addAll(coupons);
			notifyDataSetChanged();
		}
	}
	
	public void addCoupon(RoadInfoData coupon) {
		if (coupon != null) {
			this.coupons.add(coupon);	
			notifyDataSetChanged();
		}
	}
	
	public void removeCoupon(RoadInfoData coupon) {
		if (coupon != null) {
			this.coupons.remove(coupon);	
			notifyDataSetChanged();
		}
	}

	public Object getItem(int position) {
		return position <= getCount() && position >= 0 ? coupons.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RoadInfoData coupon = coupons.get(position);
		
		CouponHolder holder = null;
		// A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
		// inflated.
		if (convertView != null && convertView.getTag() != null) {
			holder = (CouponHolder)convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_coupon_list_item, null); 

			holder = new CouponHolder();
			holder.priceView = (TextView)convertView.findViewById(R.id.txt_price);
			holder.titleView = (TextView)convertView.findViewById(R.id.txt_title);
			holder.whereView = (TextView)convertView.findViewById(R.id.txt_where);
			holder.validityView = (TextView)convertView.findViewById(R.id.txt_validity);
			convertView.setTag(holder);
		}
		
		if (coupon != null) {
			holder.priceView.setText(priceFormat.format(coupon.price));
			holder.titleView.setText(coupon.title);
			// A level of zero or below shows the fixed coupon_where_not text instead of formatting
			// the level into coupon_where.
			if(coupon.level <=0) {
				holder.whereView.setText(R.string.coupon_where_not);
			} else {
				holder.whereView.setText(String.format(context.getString(R.string.coupon_where), coupon.level));
			}
			
			String validity = AppUtils.reformatDate(coupon.url, "yyyy-MM-dd");
			holder.validityView.setText(String.format(context.getString(R.string.coupon_validity), validity));
		}
		
		return convertView;
	}
	
	class CouponHolder {
		public TextView priceView;
		public TextView titleView;
		public TextView whereView;
		public TextView validityView;
	}
}
