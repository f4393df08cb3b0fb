/*
 * Shows the current user's locally saved cars from CarDao in a list, or an empty-state layout when
 * there are none. The list is loaded in onCreate and loaded again when request 10020 returns
 * RESULT_OK. A broadcast receiver listens for a list-update action and is registered from onCreate
 * until onDestroy. The adapter gets a handler built around CarListHandler, and deletion goes
 * through a confirmation dialog.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.LocalCarListAdapter;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CarDao;

import java.util.List;

public class LocalCarListActivity extends BaseActivity {
	LinearLayout emptyLayout;
	ListView listView;
	LocalCarListAdapter adapter;
	UserInfoData userInfo;
	/**
	 * Handed to the adapter in onCreate, so messages the adapter sends through it are processed by
	 * a CarListHandler built with this activity.
	 */
	Handler handler = new Handler(new CarListHandler(this));

	private BroadcastReceiver updateReceiver = new CarListUpdateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = share.getUserInfo();
		// Created before initViews, because initViews attaches it to the ListView.
		adapter = new LocalCarListAdapter(this, handler);

		setContentView(R.layout.localcar_list);
		initViews();
		// Must follow initViews, since it toggles emptyLayout and listView, which are looked up
		// there.
		loadLocalCars();
		registerUpdateReceiver();
	}

	void initViews() {
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.me_draft);

		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_none);
		emptyLayout.setVisibility(View.GONE);
	}

	void loadLocalCars() {
		List<CarInfoData> items = CarDao.getInstance(this).getCarsByUser(userInfo.id);
		// A null result and an empty list both show the empty layout; setItems is not called then,
		// so the adapter is not updated.
		if (items != null && items.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setItems(items);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void delete(final CarInfoData car) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The positive button passes the car to DeleteCarClickListener; the negative button goes
		// to CancelDialogClickListener.
		builder.setTitle(R.string.btn_delete_txt).setMessage(R.string.delete_desc).setPositiveButton(R.string.btn_ok_txt, new DeleteCarClickListener(this, car))
				.setNegativeButton(R.string.btn_cancel_txt, new CancelDialogClickListener(this));
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// reload the list after a car was edited
		if (Activity.RESULT_OK == resultCode && requestCode == 10020) {
			loadLocalCars();
		}
	}

	private void registerUpdateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("chexiaopang.broadcast_command_update_localcarlist");
		registerReceiver(updateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerUpdateReceiver, which registers on this activity's context, so the
		// receiver is removed from the same context.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
