/*
 * Builds a full-screen popup for the first ad returned by AdDao and loads its image through the
 * home activity's image loader. show() fills the popup and ad fields, which onClick and dismiss()
 * then use. A click on the image or the title passes the ad to AdComm.handleAdClick. Every click,
 * including the close text, then dismisses and clears the popup.
 */
package com.solsavo.chexiaopang.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AdComm;
import com.solsavo.chexiaopang.data.AdData;
import com.solsavo.chexiaopang.database.AdDao;

import java.util.List;

/**
 * 首页弹出广告：显示同步下来的第一条广告，点击按广告类型打开，点关闭或弹窗外关闭
 */
class PopupAd implements View.OnClickListener {
	final HomeActivity activity;
	final Handler handler;
	PopupWindow popup;
	AdData ad;

	PopupAd(HomeActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * 没有广告时什么也不做；弹窗经handler在界面空闲后显示，此时窗口已经可用
	 */
	void show(final View parent) {
		List<AdData> ads = AdDao.getInstance(activity).getAll();
		if (ads == null || ads.size() == 0) {
			return;
		}
		ad = ads.get(0);

		View view = LayoutInflater.from(activity).inflate(R.layout.popup_ad, null);
		ImageView image = (ImageView) view.findViewById(R.id.img_popup_ad);
		TextView title = (TextView) view.findViewById(R.id.txt_popup_ad_title);
		activity.imageLoader.displayImage(ad.image, image, activity.adDisplayOptions);
		title.setText(ad.title);
		image.setOnClickListener(this);
		title.setOnClickListener(this);
		view.findViewById(R.id.txt_popup_ad_close).setOnClickListener(this);

		popup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A background drawable is set so that touches outside the content can dismiss the popup;
		// on older platforms setOutsideTouchable has no effect without one.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// The popup is shown from a posted runnable so the parent window is ready. The check skips
		// showing if dismiss() ran first, which makes popup null, or if the activity is finishing.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (popup != null && !activity.isFinishing()) {
					popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
				}
			}
		});
	}

	void dismiss() {
		if (popup != null) {
			popup.dismiss();
			// Nulling the field makes a second dismiss() do nothing and stops a still-pending show
			// runnable from opening the popup.
			popup = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.txt_popup_ad_close) {
			AdComm.handleAdClick(activity, ad);
		}
		dismiss();
	}
}
