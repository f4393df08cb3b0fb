/*
 * Binds CarInfoData to rows of the urgent_sale_item layout. Each row shows up to three thumbnails,
 * a ' | '-joined attribute line and the sale price. When an original price exists, the row also
 * shows the struck-through original price and a saving label. Mutators change the held list and
 * call notifyDataSetChanged, and getView reuses the holder kept in each row's tag. Images load
 * asynchronously through the shared image loader, with a placeholder drawable for loading, an
 * empty URI and failure.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UrgentSaleAdapter extends BaseAdapter {
	private Context context;
	List<CarInfoData> cars;
	/**
	 * '#.0' always prints one decimal and rounds half-even, so 12.3456 becomes '12.3'. It is used
	 * only for savings of at least 10000, so the integer part is never empty.
	 */
	DecimalFormat oneDecimalFormat = new DecimalFormat( "#.0" );
	 ImageLoader imageLoader;
	 DisplayImageOptions displayOptions;
	ImageLoadingListener imageSize;
	public UrgentSaleAdapter(Context context){
		this.context = context;
		cars = new ArrayList<CarInfoData>();
		  imageLoader = ImageLoaderUtil.initImageLoader(context);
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
	}
	
	/**
	 * Returns the live list; call refresh after changing it directly.
	 */
	public List<CarInfoData> getCars(){return cars;}
	
	public void refresh(){
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return cars == null ? 0 : cars.size();
	}
	
	/**
	 * Keeps the caller's list rather than copying it; null is reported as empty by getCount and
	 * getItem.
	 */
	public void setCars(List<CarInfoData> cars){
		this.cars = cars;
		this.notifyDataSetChanged();
	}
	
	public void addCars(List<CarInfoData> childs){
		if(childs == null) return;
		this.cars.addAll(childs);
		this.notifyDataSetChanged();
	}
	
	public void addCar(CarInfoData child){
		if(child != null){
			this.cars.add(child);
			this.notifyDataSetChanged();
		}
	}
	
	public void removeCar(CarInfoData child){
		if(child != null ){
			this.cars.remove(child);
			this.notifyDataSetChanged();
		}
	}
	
	@Override	
	public Object getItem(int position) {
		CarInfoData cif = null;
		// Out-of-range positions return null instead of throwing.
		if(position < getCount() && position >= 0){
			cif = cars.get(position);
		}
		return cif;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CarInfoData car = cars.get(position);
		UrgentSaleViewHolder mHolder = null;
		// A view with no holder tag gets a freshly inflated row, as if none had been recycled.
		if(convertView == null || (convertView != null && convertView.getTag() == null)){
			convertView = LayoutInflater.from(context).inflate(R.layout.urgent_sale_item, null);
			mHolder = new UrgentSaleViewHolder();
			mHolder.logo1 = (ImageView) convertView.findViewById(R.id.item_logo_1);
			mHolder.logo2 = (ImageView) convertView.findViewById(R.id.item_logo_2);
			mHolder.logo3 = (ImageView) convertView.findViewById(R.id.item_logo_3);
			mHolder.title = (TextView) convertView.findViewById(R.id.item_title);
			mHolder.attr = (TextView) convertView.findViewById(R.id.item_attr);
			mHolder.city = (TextView) convertView.findViewById(R.id.item_city);
			mHolder.price = (TextView) convertView.findViewById(R.id.item_price);
			mHolder.price = (TextView) convertView.findViewById(R.id.item_price);
			mHolder.deletedPrice = (TextView) convertView.findViewById(R.id.item_dele_price);
			// Strike-through is set once at inflation, so it persists across every reuse of the
			// row.
			mHolder.deletedPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mHolder.time = (TextView) convertView.findViewById(R.id.item_time);
			mHolder.saleImageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_sale_img);
			mHolder.cheapLabel = (TextView) convertView.findViewById(R.id.item_cheap);
			mHolder.certificationIcon = (ImageView) convertView.findViewById(R.id.item_certification);
			convertView.setTag(mHolder);
		}else{
			mHolder = (UrgentSaleViewHolder) convertView.getTag();
		}
		if(car != null){
			String pics = car.pics;
			String pic1 = "";
			String pic2 = "";
			String pic3 = "";
			// pics is a "##"-separated list and only the first three paths are used. For
			// example, "a##b" fills logo1 and logo2 and hides logo3.
			if (!TextUtils.isEmpty(pics)) {
				String[] paths = pics.split("##");
				pic1 = paths[0];
				if (paths.length > 1) {
					pic2 = paths[1];
				}
				if (paths.length > 2) {
					pic3 = paths[2];
				}
			}
			// Each slot is hidden when its path is empty and shown again otherwise, so a recycled
			// row never keeps a slot from the previous car. Each URL gets the '-160x100' suffix.
			if(TextUtils.isEmpty(pic1)){
				mHolder.logo1.setVisibility(View.GONE);
			}else{
				mHolder.logo1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(pic1+"-160x100", mHolder.logo1, displayOptions);
			}
			
			if(TextUtils.isEmpty(pic2)){
				mHolder.logo2.setVisibility(View.GONE);
			}else{
				mHolder.logo2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(pic2+"-160x100", mHolder.logo2, displayOptions);
			}
			
			if(TextUtils.isEmpty(pic3)){
				mHolder.logo3.setVisibility(View.GONE);
			}else{
				mHolder.logo3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(pic3+"-160x100", mHolder.logo3, displayOptions);
			}
			mHolder.title.setText(car.title);
			String attr = "";

			// The attribute rules match the car list. shangpai gets '上牌' appended unless it
			// already contains '牌'. A positive licheng then adds '<licheng>万公里' and a positive
			// paifang adds the carinfo_paifang text, each later part after ' | '. For example,
			// shangpai '2015年' alone gives '2015年上牌'.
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
					attr += String.valueOf(car.licheng) + "万公里";
				} else {
					attr += " | " + String.valueOf(car.licheng) + "万公里";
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
			
			
			mHolder.attr.setText(attr);
			// The city is set even when empty; the car list instead hides it.
			mHolder.city.setText(car.cityname);
			// The displayed price is always jprice, even when it is 0.
			mHolder.price.setText(String.format(context.getString(R.string.price_format), String.valueOf(car.jprice)));
			// Prices are in 万. The original price and the saving appear only when price > 0. Price
			// 12.5 with jprice 12 gives a saving of 5000, shown as "￥5000". With jprice
			// 11 the saving is 15000, shown as "￥1.5万".
			if(car.price > 0){
				mHolder.saleImageLayout.setVisibility(View.VISIBLE);
				mHolder.deletedPrice.setVisibility(View.VISIBLE);
				mHolder.deletedPrice.setText(String.format(context.getString(R.string.price_format), String.valueOf(car.price)));
				// cheap is the saving in plain currency units: both prices are in 万, so each is
				// multiplied by 10000 first. In the small case the int cast drops any fraction.
				double cheap = car.price*10000 - car.jprice*10000;
				if(cheap < 10000){
					mHolder.cheapLabel.setText("￥" + String.valueOf((int)(car.price*10000-car.jprice*10000)));
				} else {
					mHolder.cheapLabel.setText("￥" + oneDecimalFormat.format(cheap/10000) + "万");
				}
			} else {
				mHolder.deletedPrice.setVisibility(View.GONE);
				mHolder.saleImageLayout.setVisibility(View.GONE);
				
			}
			// Company certification wins over personal. A value of 2 on either field shows the
			// matching icon, and any other combination hides it.
			if (car.certificationCompany == 2) {			// 公司认证
				mHolder.certificationIcon.setVisibility(View.VISIBLE);
				mHolder.certificationIcon.setImageResource(R.drawable.certification_company);
			} else if(car.certificationPerson == 2){		// 个人认证
				mHolder.certificationIcon.setVisibility(View.VISIBLE);
				mHolder.certificationIcon.setImageResource(R.drawable.certification_person);
			} else {					// 未认证
				mHolder.certificationIcon.setVisibility(View.GONE);
			}
			
			// If the time fails to parse, the exception is printed and the text is cleared.
			try {
				mHolder.time.setText(DateFormatter.formatFriendly(DateFormatter.parseDate(car.inserttime, "yyyy-MM-dd HH:mm:ss")));
			} catch (Exception e) {
				e.printStackTrace();
				mHolder.time.setText("");
			}
			
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so findViewById runs only at inflation.
	 */
	class UrgentSaleViewHolder {
		public ImageView logo1;
		public ImageView logo2;
		public ImageView logo3;
		public TextView title;
		public TextView attr;
		public TextView city;
		public TextView price;
		public TextView deletedPrice;
		public TextView time;
		public RelativeLayout saleImageLayout;
		public TextView cheapLabel;
		public ImageView certificationIcon;
	}
}
