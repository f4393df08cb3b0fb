/*
 * Binds a list of JpData records to rows of the cat_list_top_item layout for a ListView. The
 * constructor keeps the caller's list by reference, so changes the caller makes to it appear on
 * the next redraw after the adapter is notified. getView reuses row views through a ViewHolder
 * kept in each row's tag. It then loads the logo through the ImageLoader returned by
 * ImageLoaderUtil and fills the badges, text lines and counts from the record at that position.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.data.JpData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter4 extends BaseAdapter {
	
	/**
	 * Replaced in the constructor by the caller's list, which may be null; getCount reports zero
	 * in that case.
	 */
	List<JpData> cars = new ArrayList<JpData>();
	Context context;
	ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    ImageLoadingListener imageLoaderEngine;
	
	public CarListAdapter4(Context context,List<JpData> data){
		this.context = context;
		
		this.cars = data;
		
        displayOptions =
                new DisplayImageOptions.Builder().showStubImage(R.drawable.default_car_small).showImageForEmptyUri(R.drawable.default_car_small)
                                     .showImageOnFail(R.drawable.default_car_small).resetViewBeforeLoading().cacheInMemory().
                                     imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(0)).build();
		imageLoader = ImageLoaderUtil.initImageLoader(context);
	}

	@Override
	public int getCount() {
		return cars == null ? 0 : cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from JpData.hashCode, so two records with equal hashes share an id.
		return cars.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated once, its child views are looked up once and the holder is stored
		// in the tag; a recycled row reuses the stored holder and skips the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cat_list_top_item, null);
			
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.item_logo);
			holder.jiBadge = (TextView) convertView.findViewById(R.id.ji_icon);
			holder.jiangBadge = (TextView) convertView.findViewById(R.id.jiang_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.jingImage = (ImageView) convertView.findViewById(R.id.jing_img);
			holder.blueBackground = (RelativeLayout)convertView.findViewById(R.id.blue_bg);
			holder.contextText = (TextView)convertView.findViewById(R.id.show_context);
			holder.rateView = (TextView)convertView.findViewById(R.id.rate);
			holder.cityView = (TextView)convertView.findViewById(R.id.item_city);
			holder.guohuView = (TextView) convertView.findViewById(R.id.guohu_number);
			holder.gzView = (TextView)convertView.findViewById(R.id.gz_number);
			holder.runTimeView=(TextView)convertView.findViewById(R.id.run_time);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field below is set on each call, and visibility is set in both branches, because a
		// recycled row still carries the badges and text of the record it showed before.
		JpData data = cars.get(position);
		
        imageLoader.displayImage(data.getLogo(), holder.logoView);
		holder.titleView.setText(data.getCxxh());
		
		// The badge shows the record's own text when there is any, and is removed from layout
		// (GONE) otherwise, so a null or empty value takes no space.
		if(!TextUtils.isEmpty(data.getIfUrgent())){
			holder.jiBadge.setVisibility(View.VISIBLE);
			holder.jiBadge.setText(data.getIfUrgent());
		}else{
			holder.jiBadge.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(data.getIfDrop())){
			holder.jiangBadge.setVisibility(View.VISIBLE);
			holder.jiangBadge.setText(data.getIfDrop());
		}else{
			holder.jiangBadge.setVisibility(View.GONE);
		}
		// ggy不为空时显示该块
		if(!TextUtils.isEmpty(data.getGgy())){
			holder.blueBackground.setVisibility(View.VISIBLE);
			holder.contextText.setText(data.getGgy());
		}else{
			holder.blueBackground.setVisibility(View.GONE);
		}
		holder.rateView.setText(data.getJcpj());
		
		//里程 | 上牌年份 | 排放标准 | 上牌地
		String nationalLevel =  "";
		// Maps the code to a label, so "3" gives 国三; any value other than "1" to "5" leaves this
		// segment blank between its separators.
		if(data.getPfbz().toString().equals("1")){
			nationalLevel =  "国一";
		}else if(data.getPfbz().toString().equals("2")){
			nationalLevel =  "国二";
		}else if(data.getPfbz().toString().equals("3")){
			nationalLevel =  "国三";
		}else if(data.getPfbz().toString().equals("4")){
			nationalLevel =  "国四";
		}else if(data.getPfbz().toString().equals("5")){
			nationalLevel =  "国五";
		}
		
		// Example: bxlc "6.5", ccdjrq "2016-03-01", pfbz "4" and a zcd starting with "上海" give "|
		// 6.5万公里 | 2016年 | 国四 | 上海". getCcdjrq needs at least four characters and getZcd at least
		// two, or substring throws.
		holder.cityView.setText("| "+ data.getBxlc() +"万公里 | " + data.getCcdjrq().substring(0, 4) + "年" + " | " +nationalLevel + " | " +data.getZcd().substring(0, 2));

		holder.guohuView.setText(data.getGhcs());
		
		holder.gzView.setText(data.getRedisNum());
		holder.runTimeView.setText(data.getUpTime());
		return convertView;
	}

	/**
	 * Child views of one row, found once at inflation and reused each time the row is recycled.
	 */
	class ViewHolder {
		public ImageView logoView;
		public TextView jiBadge,jiangBadge,titleView;
		public ImageView jingImage;
		public RelativeLayout blueBackground;
		public TextView contextText;
		public TextView rateView;
		public TextView cityView;
		public TextView guohuView;
		public TextView gzView,runTimeView;
		
	}

}
