/*
 * Binds a list of ProductData coupons to list rows that show the amount, title, minimum-spend
 * condition and expiry date. The list is supplied with setCoupons and then changed in place
 * through addCoupons, addCoupon, removeCoupon or clear, each followed by a redraw. getCoupons
 * hands back that same list. getView reuses rows through a holder stored in the view tag and fills
 * the four text fields from the coupon at the given position.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.ProductData;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 优惠券列表
 * 
 */
public class CouponAdapter extends BaseAdapter {
	
	/**
	 * The "#" pattern prints the price with no decimals and no grouping; DecimalFormat rounds
	 * half-even by default, so 12.5 shows as "12" and 13.5 as "14".
	 */
	DecimalFormat priceFormat = new DecimalFormat("#");
	
	/**
	 * Null until setCoupons is called; getCount then reports 0.
	 */
	List<ProductData> coupons;
	private Context context;

	public CouponAdapter(Context context) {
		this.context = context;
	}
	
	public List<ProductData> getCoupons() {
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
	
	public void setCoupons(List<ProductData> coupons) {
		this.coupons = coupons;
		notifyDataSetChanged();
	}
	
	public void addCoupons(List<ProductData> coupons) {
		if (coupons != null) {
			this.coupons.addAll(coupons);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends to the end of the list, so the new coupon shows as the last row; a null coupon is
	 * ignored.
	 */
	public void addCoupon(ProductData coupon) {
		if (coupon != null) {
			this.coupons.add(coupon);	
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes the first element equal to the argument. A coupon not in the list leaves the list
	 * unchanged but still triggers a redraw.
	 */
	public void removeCoupon(ProductData coupon) {
		if (coupon != null) {
			this.coupons.remove(coupon);	
			notifyDataSetChanged();
		}
	}

	public Object getItem(int position) {
		// An out-of-range position, or any position while coupons is null, gives null instead of
		// throwing.
		return position < getCount() && position >= 0 ? coupons.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ProductData coupon = coupons.get(position);
		
		CouponHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (CouponHolder)convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_coupon_list_item, null); 

			holder = new CouponHolder();
			holder.priceView = (TextView)convertView.findViewById(R.id.txt_price);
			holder.titleView = (TextView)convertView.findViewById(R.id.txt_title);
			holder.whereView = (TextView)convertView.findViewById(R.id.txt_where);
			holder.validityView = (TextView)convertView.findViewById(R.id.txt_validity);
			// The tag is what lets later calls recognise this view as reusable; a view without it
			// is inflated again.
			convertView.setTag(holder);
		}
		
		if (coupon != null) {
			holder.priceView.setText(priceFormat.format(coupon.price));
			holder.titleView.setText(coupon.title);
			// A start money of zero or below shows the fixed coupon_where_not text instead of
			// formatting it into coupon_where.
			if(coupon.startMoney <=0) {
				holder.whereView.setText(R.string.coupon_where_not);
			} else {
				// coupon_where is a format string that receives startMoney as its only argument,
				// so its placeholder must match that field's type.
				holder.whereView.setText(String.format(context.getString(R.string.coupon_where), coupon.startMoney));
			}
			
			// The end time is reduced to a yyyy-MM-dd date before it is placed into the
			// coupon_validity format string.
			String validity = AppUtils.reformatDate(coupon.endTime, "yyyy-MM-dd");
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
