/*
 * Builds and fills the image views of a carousel whose pages are image URLs. The first a creates
 * one stretched ImageView and records the context. The second a fills that same view, so it relies
 * on the first having run. Its click listener reads context, handler, userInfo and items back from
 * this holder to find and run the matching menu item.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.MenusData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarouselImageHolder implements com.bigkoo.convenientbanner.c_2.a_2<String> {

    Context context;
	private ImageView imageView;
    List<MenusData> items;
    UserInfoData userInfo;
    Handler handler;

	@Override
	public View a(Context context) {
        imageView = new ImageView(context);
        this.context = context;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
	}

	public CarouselImageHolder(List<MenusData> items, UserInfoData userInfo, Handler handler) {
		this.items = items;
		this.userInfo = userInfo;
		this.handler = handler;
	}

	@Override
	public void a(Context context, int position, String data) {
		// The placeholder drawable stays until ImageLoader has loaded the URL into the view.
		imageView.setImageResource(R.drawable.release_img_zone);
        ImageLoader.getInstance().displayImage(data,
				imageView);
        imageView.setOnClickListener(new CarouselImageClickListener(this, data));
	}

	/**
	 * Linear search that returns the first item whose iconUrl equals url, or null when none match.
	 */
	public MenusData findItemByUrl(String url) {
		for(MenusData item : items) {
			if (item.iconUrl.equals(url)) {
				return item;
			}
		}
		return null;
	}
}
