/*
 * Renders CarInfoData entries as rows with a thumbnail, title, joined attribute line, city, price
 * with a badge, an optional struck-through original price, a certification badge and a relative
 * insert time. The adapter keeps its own list, which setCars can replace and addCars, addCar or
 * removeCar can change; each of these calls notifyDataSetChanged so the list redraws. Rows are
 * recycled through a ViewHolder stored as the view's tag, and every bound field is set again on
 * each bind so a recycled row keeps nothing from its previous car.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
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

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter3 extends BaseAdapter {
	private Context context;
	
	boolean selectable = false;
	/**
	 * When false, certification badges stay hidden whatever the car's certification values are.
	 */
	boolean showCertification = true;
	
	List<CarInfoData> cars;
	
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	ImageLoadingListener imageConfig;
	
	RelativeLayout rootLayout;
	
	public CarListAdapter3(Context context, boolean showCertification) {
		this.context = context;
		this.showCertification = showCertification;
		cars = new ArrayList<CarInfoData>();
		
		// default_car_small is shown while loading, for an empty URI and on failure;
		// resetViewBeforeLoading clears a recycled ImageView so the previous car's picture does
		// not linger; RGB_565 uses two bytes per pixel in the memory cache; a radius of 0 gives
		// square corners.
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
	
	public List<CarInfoData> getCars() {
		// Returns the live list, not a copy, so a caller that edits it must call refresh to
		// redraw.
		return cars;
	}
	
	public void refresh() {
		this.notifyDataSetChanged();
	}
	
	public void clear() {
		if (cars != null)
			cars.clear();
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, since setCars accepts null.
		return (cars == null)?0:cars.size();
	}

	public void setCars(List<CarInfoData> cars) {
		this.cars = cars;
		this.notifyDataSetChanged();
	}
	
	public void addCars(List<CarInfoData> cars) {
		if (cars != null) {
			// Creates the list lazily when setCars left it null; a null argument is ignored and
			// causes no redraw.
			if (this.cars == null)
				this.cars = new ArrayList<CarInfoData>();
			this.cars.addAll(cars);
			this.notifyDataSetChanged();	
		}
	}
    public void addCar(CarInfoData car) {
		if (car != null) {
			if (this.cars == null)
				this.cars = new ArrayList<CarInfoData>();
			this.cars.add(car);
			this.notifyDataSetChanged();	
		}
	}
    public void removeCar(CarInfoData car){
    	if (car != null && this.cars != null){
    		this.cars.remove(car);
    		this.notifyDataSetChanged();
    	}
    }
	
	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position >= this.getCount() || position < 0)
			return null;
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when a car is removed.
		return position;
	}

	

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		// Read before any bounds check, so position must be within the list.
		CarInfoData car = cars.get(position);
		
		ViewHolder holder;
		// The tag is checked as well, so a convertView without a holder is replaced by a fresh
		// inflation.
		if (v != null && v.getTag() != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			v = LayoutInflater.from(context).inflate(R.layout.carlist_item, null);
			holder = new ViewHolder();
			holder.logo = (ImageView) v.findViewById(R.id.item_logo);
			holder.sourceType = (ImageView) v.findViewById(R.id.item_source_type);
			holder.title = (TextView) v.findViewById(R.id.item_title);
			holder.attr = (TextView) v.findViewById(R.id.item_attr);
			holder.city = (TextView) v.findViewById(R.id.item_city);
			holder.price = (TextView) v.findViewById(R.id.item_price);
				
			holder.deletePrice = (TextView) v.findViewById(R.id.item_dele_price);
			// The strike-through flag is set once when the row is inflated and stays on the
			// recycled TextView.
			holder.deletePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
			holder.time = (TextView) v.findViewById(R.id.item_time);
			
			holder.certification = (ImageView) v.findViewById(R.id.item_certification);
			v.setTag(holder);
		}
		
		if (car != null) {
			holder.title.setText(car.title);
			
			// iscompany 1 hides the source icon; any other value shows the personal icon.
			if (car.iscompany == 1) {
				holder.sourceType.setVisibility(View.GONE);
			} else {
				holder.sourceType.setVisibility(View.VISIBLE);
				holder.sourceType.setImageResource(R.drawable.car_personal);	
			}
			
			// attr joins the parts that are present with " | " in the order shangpai, licheng,
			// paifang; for example, with shangpai and paifang set and licheng 0, it is the
			// shangpai text, then " | ", then the formatted paifang.
			String attr = "";
			if (!TextUtils.isEmpty(car.shangpai)) {
				String sp = car.shangpai;
				// Appends 上牌 only when the value lacks 牌, so the character is not doubled.
				if (sp.indexOf("牌") < 0)
					sp += "上牌";
				
				if (!TextUtils.isEmpty(attr))
					attr += " | ";
				
				attr += sp;
			}
			
			if (car.licheng > 0) {
				if (!TextUtils.isEmpty(attr))
					attr += " | " + car.licheng + "万公里";
				else attr += car.licheng + "万公里";
				
			}
			
			if (car.paifang > 0) {
				// paifang goes through AppUtils.toChineseNumeral before filling the
				// carinfo_paifang format string.
				String paifang = String.format(context.getString(R.string.carinfo_paifang), AppUtils.toChineseNumeral(car.paifang));
				if (!TextUtils.isEmpty(attr))
					attr += " | " + paifang;	
				else attr = paifang;
			}
			
			if (!TextUtils.isEmpty(car.cityname)) {
				holder.city.setVisibility(View.VISIBLE);
				holder.city.setText(car.cityname);	
			} else holder.city.setVisibility(View.GONE);
			
			holder.attr.setText(attr);
			
			holder.deletePrice.setVisibility(View.GONE);
			// Price precedence is jprice, then pprice, then price, each with its own right-hand
			// drawable; the last branch clears any drawable left by a recycled row.
			if (car.jprice > 0.0) { // jprice 优先显示，原价加删除线
				holder.price.setText(String.format(context.getString(R.string.price_format), String.valueOf(car.jprice)));
				holder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_ji, 0);

				// 原价存在时显示出来
				if (car.price > 0) {
					holder.deletePrice.setVisibility(View.VISIBLE);
					holder.deletePrice.setText(Html.fromHtml(String.format(context.getString(R.string.price_format), String.valueOf(car.price))));
				}
			}
			else if (car.pprice > 0.0) {
				holder.price.setText(String.format(context.getString(R.string.price_format), String.valueOf(car.pprice)));
				holder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_pi, 0);
			}
			else {
				holder.price.setText(String.format(context.getString(R.string.price_format), String.valueOf(car.price)));
				holder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
			// Company certification wins when both certification values equal 2.
			if (car.certificationCompany == 2) {
				if (showCertification) {
					holder.certification.setVisibility(View.VISIBLE);
					holder.certification.setImageResource(R.drawable.certification_company);
				} else holder.certification.setVisibility(View.GONE);
			} else if (car.certificationPerson == 2) {
				if (showCertification) {
					holder.certification.setVisibility(View.VISIBLE);
					holder.certification.setImageResource(R.drawable.certification_person);
				} else holder.certification.setVisibility(View.GONE);
			} else {
				holder.certification.setVisibility(View.GONE);
			}
			
			// inserttime is parsed with this pattern, then DateFormatter turns it into a friendly
			// relative string.
			holder.time.setText(DateFormatter.formatFriendly(DateFormatter.parseDate(car.inserttime, "yyyy-MM-dd HH:mm:ss")));
			
			// The "-160x100" suffix is appended to the logo value before it is handed to the
			// loader.
			imageLoader.displayImage(car.logo + "-160x100", holder.logo, displayOptions);
		}
		
		
		return v;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
	    public ImageView logo;
	    public ImageView sourceType;
	    public TextView title;
	    public TextView attr;
	    public TextView city;
	    public TextView price;
	    public TextView deletePrice;
	    public TextView time;
	    public ImageView certification;
	}
}
