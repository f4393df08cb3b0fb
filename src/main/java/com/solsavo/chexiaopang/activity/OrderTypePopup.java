/*
 * Full-screen popup listing order types through OrderTypeAdapter. It reports to its owner only
 * through the Handler given to the constructor. Opening through togglePopup posts 834. Picking a
 * row posts 836 with the chosen NamedItemData and then dismisses. Every dismissal, whatever its
 * cause, posts 835 through OrderTypeDismissListener. The owner opens or closes it with
 * togglePopup, closes it only if shown with dismiss, and moves the highlighted row with setType.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.OrderTypeAdapter;
import com.solsavo.chexiaopang.data.NamedItemData;

import java.util.ArrayList;

public class OrderTypePopup implements View.OnClickListener {
	Context context;
	PopupWindow popupWindow;
	View rootView, overlayView;
	TextView titleText, subtitleText;
	ListView listView;

	ArrayList<NamedItemData> orderTypes;
	/**
	 * Used as a list position: the adapter receives it as the initial selection and again through
	 * setSelectedPosition.
	 */
	int orderType;

	Handler handler;
	OrderTypeAdapter adapter;

	public OrderTypePopup(Context context, Handler handler, ArrayList<NamedItemData> orderTypes, int orderType) {
		this.context = context;
		this.handler = handler;

		this.orderTypes = orderTypes;
		this.orderType = orderType;

		adapter = new OrderTypeAdapter(context, this.orderTypes, this.orderType);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ordertype_list_popwindow, null);

		overlayView = rootView.findViewById(R.id.view);
		overlayView.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OrderTypeItemClickListener(this));

		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A non-null background lets outside touches and the back key dismiss the window on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

		// Covers every dismissal path, including back key and outside touch, so the owner always
		// receives 835 when the window closes.
		popupWindow.setOnDismissListener(new OrderTypeDismissListener(this));
	}

	public void setType(int orderType) {
		this.orderType = orderType;
		// The value goes straight to the adapter as a row position, so it must be a valid index
		// into orderTypes.
		this.adapter.setSelectedPosition(this.orderType);
	}

	void sendDismissMessage() {
		Message message = handler.obtainMessage();
		message.what = 835;
		handler.sendMessage(message);
	}

	void sendShowMessage() {
		Message message = handler.obtainMessage();
		message.what = 834;
		handler.sendMessage(message);
	}

	void sendSelection(NamedItemData orderType) {
		Message message = handler.obtainMessage();
		message.what = 836;
		message.obj = orderType;
		handler.sendMessage(message);

		// The selection message is queued before the dismissal, so the handler sees 836 first and
		// then 835.
		popupWindow.dismiss();
		popupWindow.setFocusable(false);
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow.setFocusable(false);
		}
	}

	public void togglePopup(View showView) {
		if (!popupWindow.isShowing()) {
			// The x offset is the anchor's layout-param width. A fixed width of 120px shifts the
			// window 120px right, while MATCH_PARENT (-1) or WRAP_CONTENT (-2) shifts it one or
			// two pixels left.
			popupWindow.showAsDropDown(showView, showView.getLayoutParams().width, 0);
			popupWindow.setFocusable(true);
			// Only this path posts 834; opening the window any other way would leave the owner's
			// title enabled.
			sendShowMessage();
		} else {
			popupWindow.dismiss();
			popupWindow.setFocusable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_close:
				popupWindow.dismiss();
				popupWindow.setFocusable(false);
				break;
			// Tapping the overlay view closes the popup; the dismiss listener then posts 835.
			case R.id.view:
				popupWindow.dismiss();
				popupWindow.setFocusable(false);
				break;
			default:
				break;
		}
	}
}
