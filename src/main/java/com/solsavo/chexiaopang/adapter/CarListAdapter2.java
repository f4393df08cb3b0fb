/*
 * Binds a list of CarInfoData to rows of the carlist_item layout. Callers fill the list through
 * setCars, addCars, addCar or removeCar, and each of these calls notifyDataSetChanged so the view
 * asks again for getCount and getView. getView reuses recycled rows through a holder kept in the
 * row's tag. It then writes the title, a ' | '-joined attribute line, the city, one of three
 * prices, badges and a friendly insert time into the row, and starts an async thumbnail load
 * through the shared image loader.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.DateFormatter;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter2 extends BaseAdapter {
	private Context context;
	List<CarInfoData> cars;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	ImageLoadingListener imageSize;
	RelativeLayout container;
	boolean showImages;
	boolean expanded = false;
	public CarListAdapter2(Context context,boolean showImages){
		this.context = context;
		this.showImages = showImages;
		cars = new ArrayList<CarInfoData>();
		// While loading, for an empty URI and on failure, rows show the default_car_small
		// drawable. resetViewBeforeLoading clears a recycled row's old picture first, and RGB_565
		// uses two bytes per pixel instead of the four of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_car_small)
		.showImageForEmptyUri(R.drawable.default_car_small)
		.showImageOnFail(R.drawable.default_car_small)
		.resetViewBeforeLoading()
		.cacheInMemory()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		imageLoader = ImageLoaderUtil.initImageLoader(context);
	}
	/**
	 * Returns the live list, not a copy; after changing it directly, call refresh so the view
	 * redraws.
	 */
	public List<CarInfoData> getCars(){return cars;}

	public void refresh(){
		this.notifyDataSetChanged();
	}

	public void clear(){
		if(cars != null) cars.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list, as after setCars(null), counts as empty.
		return cars == null ? 0 : cars.size();
	}

	/**
	 * Keeps the caller's list itself, so the caller's later changes to it show up on the next
	 * notify.
	 */
	public void setCars(List<CarInfoData> cars){
		this.cars = cars;
		this.notifyDataSetChanged();
	}

	public void addCars(List<CarInfoData> carinfoes){
		if(carinfoes == null) return;
		this.cars.addAll(carinfoes);
		this.notifyDataSetChanged();
	}

	public void addCar(CarInfoData carinfo){
		if(carinfo != null){
			this.cars.add(carinfo);
			this.notifyDataSetChanged();
		}
	}

	public void removeCar(CarInfoData carinfo){
		if(carinfo != null ){
			this.cars.remove(carinfo);
			this.notifyDataSetChanged();
		}
	}

	@Override	
	public Object getItem(int position) {
		CarInfoData cif = null;
		// Out-of-range positions, including any position while the list is null or empty, return
		// null instead of throwing.
		if(position < getCount() && position >= 0){
			cif = cars.get(position);
		}
		return cif;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CarInfoData car = cars.get(position);
		CarListViewHolder mHolder = null;
		// A recycled view without a holder tag is treated like no view at all, and a fresh row is
		// inflated.
		if(convertView == null || (convertView != null && convertView.getTag() == null)){
			convertView = LayoutInflater.from(context).inflate(R.layout.carlist_item, null);
			mHolder = new CarListViewHolder();
			mHolder.logo = (ImageView) convertView.findViewById(R.id.item_logo);
			mHolder.sourceTypeIcon = (ImageView) convertView.findViewById(R.id.item_source_type);
			mHolder.title = (TextView) convertView.findViewById(R.id.item_title);
			mHolder.attr = (TextView) convertView.findViewById(R.id.item_attr);
			mHolder.city = (TextView) convertView.findViewById(R.id.item_city);
			mHolder.price = (TextView) convertView.findViewById(R.id.item_price);
			mHolder.deletedPrice = (TextView) convertView.findViewById(R.id.item_dele_price);
			// The strike-through flag is set once when the row is created, since the holder keeps
			// the same TextView for every reuse.
			mHolder.deletedPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mHolder.time = (TextView) convertView.findViewById(R.id.item_time);
			mHolder.certificationIcon = (ImageView) convertView.findViewById(R.id.item_certification);
			mHolder.tradeIcon = (ImageView) convertView.findViewById(R.id.item_trade);
			mHolder.tuiImage = (ImageView) convertView.findViewById(R.id.tui_img);
			mHolder.background = (LinearLayout) convertView.findViewById(R.id.background);
			convertView.setTag(mHolder);
		}else{
			mHolder = (CarListViewHolder) convertView.getTag();
		}
		if(car != null){
			mHolder.title.setText(car.title);
			// Each branch below sets both states of its views, because a recycled row still
			// carries whatever the previous car set.
			if (car.isrecommend == 1) {
				mHolder.tuiImage.setVisibility(View.VISIBLE);
				mHolder.background.setBackgroundResource(R.drawable.list_item_tui_selector);
			} else {
				mHolder.tuiImage.setVisibility(View.GONE);
				mHolder.background.setBackgroundResource(R.drawable.list_item_selector);
			}
			
			if(car.iscompany == 1){
				mHolder.sourceTypeIcon.setVisibility(View.GONE);
			}else{
				mHolder.sourceTypeIcon.setVisibility(View.VISIBLE);
				mHolder.sourceTypeIcon.setImageResource(R.drawable.car_personal);
			}
			// attr joins up to three parts with ' | ', each only when present. A shangpai of
			// '2012年' has no '牌', so it becomes '2012年上牌'; a shangpai that already contains '牌' is
			// used as is. A positive licheng adds '<licheng>万公里', and a positive paifang adds the
			// carinfo_paifang text with the numeral from AppUtils.toChineseNumeral.
			String attr = "";

			if (!TextUtils.isEmpty(car.shangpai)) {
				if (car.shangpai.indexOf("牌") >= 0) {
					attr += car.shangpai;
				} else {
					attr += car.shangpai + "上牌";
				}
				if (!TextUtils.isEmpty(""))
					attr = "" + " | " + attr;
			}
			if (car.licheng > 0) {
				if (TextUtils.isEmpty(attr)) {
					attr += car.licheng + "万公里";
				} else {
					attr += " | " + car.licheng + "万公里";
				}
			}
			
			if(car.paifang > 0) {
				String str = String.format(context.getString(R.string.carinfo_paifang), AppUtils.toChineseNumeral(car.paifang));
				if(TextUtils.isEmpty(attr)){
					attr += str;
				} else {
					attr += " | " + str;
				}
				
			}
			
			if(!TextUtils.isEmpty(car.cityname)){
				mHolder.city.setVisibility(View.VISIBLE);
				mHolder.city.setText(car.cityname);
			} else {
				mHolder.city.setVisibility(View.GONE);
			}
			mHolder.attr.setText(attr);
			// This list never shows the struck-through original price.
			mHolder.deletedPrice.setVisibility(View.GONE);
			// jprice takes precedence and gets the icon_ji badge with 5px padding, then pprice
			// with icon_pi, else the plain price with no badge. For example, jprice 0 and pprice
			// 8.8 shows 8.8 through price_format with icon_pi. Each branch resets the drawable and
			// padding for the recycled row.
			if(car.jprice > 0){
				mHolder.price.setText(String.format(context.getString(R.string.price_format), String.valueOf(car.jprice)));
				mHolder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_ji, 0);
				mHolder.price.setCompoundDrawablePadding(5);
			}else if(car.pprice > 0){
				mHolder.price.setText(String.format(context.getString(R.string.price_format), String.valueOf(car.pprice)));
				mHolder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_pi, 0);
				mHolder.price.setCompoundDrawablePadding(0);
			}else{
				mHolder.price.setText(String.format(context.getString(R.string.price_format), String.valueOf(car.price)));
				mHolder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mHolder.price.setCompoundDrawablePadding(0);
			}

			// A tradestate of 2 or more shows the trade badge; the same test hides the time below.
			if (car.tradestate >= 2) {
				mHolder.tradeIcon.setVisibility(View.VISIBLE);
			} else {
				mHolder.tradeIcon.setVisibility(View.GONE);
			}

			mHolder.certificationIcon.setVisibility(View.GONE);
			// The insert time is parsed with the pattern yyyy-MM-dd HH:mm:ss before formatFriendly
			// renders it.
			mHolder.time.setText(DateFormatter.formatFriendly(DateFormatter.parseDate(car.inserttime, "yyyy-MM-dd HH:mm:ss")));
			// The thumbnail URL is the logo with '-160x100' appended.
			imageLoader.displayImage(car.logo+"-160x100", mHolder.logo, displayOptions);
			if (car.tradestate >= 2 || car.isrecommend == 1) {
				// INVISIBLE rather than GONE keeps the time's space in the layout, so rows for
				// traded or recommended cars do not shift.
				mHolder.time.setVisibility(View.INVISIBLE);
			} else {
				mHolder.time.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class CarListViewHolder {
		public ImageView logo;
		public ImageView sourceTypeIcon;
		public ImageView tuiImage;
		public TextView title;
		public TextView attr;
		public TextView city;
		public TextView price;
		public TextView deletedPrice;
		public TextView time;
		public ImageView tradeIcon;
		public ImageView certificationIcon;
		public LinearLayout background;
	}
}
