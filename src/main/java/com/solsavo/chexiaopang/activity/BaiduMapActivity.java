/*
 * Shows a place or locates the user, depending on whether a nonzero latitude extra was passed. In
 * locate mode a Baidu LocationClient delivers fixes to onReceiveLocation. That method keeps the
 * latest fix and its display text for the send button, which puts latitude, longitude and address
 * into the launching intent as the result. onDestroy stops the client when one was started.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 位置：带 extra "latitude"/"longitude"/"address" 时显示该位置；否则定位当前位置，
 * 点击发送把 latitude、longitude、address 交回聊天界面（没有地址时以经纬度作地址）
 */
public class BaiduMapActivity extends Activity implements View.OnClickListener, BDLocationListener {

	ProgressDialog progressDialog;
	private LocationClient locationClient;
	private BDLocation lastLocation;
	private String address;
	private TextView locationText;
	private View sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map);
		findViewById(R.id.top_btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText(R.string.location_short);
		locationText = (TextView) findViewById(R.id.tv_location);
		sendButton = findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		// A latitude of exactly 0 counts as absent, so that value opens locate mode. In display
		// mode progressDialog and locationClient stay null, and no fixes ever arrive.
		if (getIntent().getDoubleExtra("latitude", 0) != 0) {
			// 显示位置
			locationText.setText(getIntent().getStringExtra("address"));
			return;
		}
		// 定位当前位置
		sendButton.setVisibility(View.VISIBLE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.locating));
		progressDialog.setOnCancelListener(new LocationCancelListener(this));
		progressDialog.show();
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Coordinates come in the bd09ll system, so the latitude and longitude sent back are in
		// that system. Address type "all" makes the SDK fill getAddrStr.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this);
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null)
			return;
		// This runs for every fix while the client is active. Later fixes overwrite lastLocation
		// and address, and the dialog is dismissed only while it is still showing.
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		lastLocation = location;
		// When the SDK gives no street address, the location_coordinates format is filled with
		// latitude and longitude. That text is both shown and sent as the address.
		address = TextUtils.isEmpty(location.getAddrStr())
				? getString(R.string.location_coordinates, location.getLatitude(), location.getLongitude())
				: location.getAddrStr();
		locationText.setText(address);
		sendButton.setEnabled(true);
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	public void onClick(View v) {
		// Any other click, including the title-bar back button, finishes without setting a result.
		if (v.getId() == R.id.btn_send) {
			Intent intent = getIntent();
			intent.putExtra("latitude", lastLocation.getLatitude());
			intent.putExtra("longitude", lastLocation.getLongitude());
			intent.putExtra("address", address);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// locationClient exists only in locate mode, so display mode skips the stop.
		if (locationClient != null)
			locationClient.stop();
		super.onDestroy();
	}
}
