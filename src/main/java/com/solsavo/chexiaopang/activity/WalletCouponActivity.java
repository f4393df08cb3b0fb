/*
 * Shows the user's coupons in a pull-to-refresh list and lets them redeem a new one by typing a
 * code into a header row above the list. onCreate builds the views and starts LoadCouponsTask.
 * That task's result replaces the adapter contents through setCoupons, which also adds or removes
 * an empty-list footer. The add button runs AddCouponTask in the background; when the server
 * accepts the code, the input is cleared and the list is reloaded with loadCoupons. Both tasks
 * read the id and session id cached in userInfo, so it must be set before either runs.
 */
package com.solsavo.chexiaopang.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CouponAdapter;
import com.solsavo.chexiaopang.data.ProductData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class WalletCouponActivity extends BaseActivity {
	CouponAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * Set true by loadCoupons and cleared when either task finishes.
	 */
	boolean loading = false;

	UserInfoData userInfo;

	View footerView, headerView;
	TextView emptyText;
	Button addButton;
	EditText couponInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both tasks send this record's id and sessionid with their requests.
		userInfo = share.getUserInfo();

		adapter = new CouponAdapter(this);
		setContentView(R.layout.wallet_coupon);

		initViews();
		loadCoupons();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			String pwd = couponInput.getText().toString().trim();
			// A blank or all-space code shows an error on the field and sends no request.
			if (TextUtils.isEmpty(pwd)) {
				couponInput.requestFocus();
				couponInput.setError(getString(R.string.coupon_input_pwd));
				return;
			}
			
			hideKeyboard();
			new AddCouponTask().execute(pwd);
			break;
		}
	}

	void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The header is added before setAdapter below; ListView on older Android releases rejects
		// headers added after an adapter is set.
		addHeaderView();
		listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		listView.setAdapter(adapter);
		listView.a(new CouponRefreshListener(this));
	}

	void loadCoupons() {
		loading = true;
		listView.c(true);

		new LoadCouponsTask().execute();
	}

	class LoadCouponsTask extends AsyncTask<String, Integer, SingleResultData> {
		@Override
		protected void onPreExecute() {
			// The blocking dialog appears only when nothing is listed yet; a refresh over existing
			// coupons relies on the list's own pull indicator.
			if (adapter.getCount() <= 0) {
				openLoadDialog(getString(R.string.loading_data));
			}

			super.onPreExecute();
		}

		@Override
		protected SingleResultData doInBackground(String... params) {
			SingleResultData result = null;

			result = client.getCouponList(userInfo.id, userInfo.sessionid, WalletCouponActivity.this);

			return result;
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			// Cleanup runs before the status check, so the dialog and refresh indicator close on
			// success, on a server error and on a null result alike.
			loading = false;
			listView.onRefreshComplete();
			closeLoadDialogMsg();

			if (result != null) {
				// Status code 0 means the value holds the coupon list; any other code shows the
				// server's status text, and a null result shows nothing.
				if (result.status.code == 0) {
					@SuppressWarnings("unchecked")
					List<ProductData> list = (List<ProductData>) result.value;
					setCoupons(list);
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

	class AddCouponTask extends AsyncTask<String, Integer, SingleResultData> {
		@Override
		protected void onPreExecute() {
			openLoadDialog(getString(R.string.loading_add_coupon));
			super.onPreExecute();
		}

		@Override
		protected SingleResultData doInBackground(String... params) {
			SingleResultData result = null;

			result = client.addCoupon(userInfo.id, userInfo.sessionid, params[0], WalletCouponActivity.this);

			return result;
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			loading = false;
			listView.onRefreshComplete();
			closeLoadDialogMsg();

			if (result != null) {
				if (result.status.code == 0) {
					// On success the value is a Boolean saying whether the code was accepted;
					// false keeps the typed text, moves the cursor to its end and marks the field
					// with an error.
					boolean valid = (Boolean) result.value;
					
					if (valid) {
						couponInput.setText("");
						couponInput.clearFocus();
						
						loadCoupons();
					} else {
						couponInput.requestFocus();
						couponInput.setSelection(couponInput.length());
						couponInput.setError(getString(R.string.coupon_pwd_error));						
					}
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

	void addHeaderView() {
		ListView lv = (ListView) listView.getRefreshableView();
		headerView = LayoutInflater.from(this).inflate(R.layout.wallet_coupon_header, null);
		couponInput = (EditText) headerView.findViewById(R.id.edt_coupon);
		addButton = (Button) headerView.findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		lv.addHeaderView(headerView);
	}

	void showEmptyView(boolean show) {
		ListView lv = (ListView) listView.getRefreshableView();
		// The previous footer is removed first, so repeated loads never stack more than one
		// empty-list footer.
		if (footerView != null && lv.getFooterViewsCount() >= 0) {
			lv.removeFooterView(footerView);
		}
		if (show) {
			footerView = LayoutInflater.from(this).inflate(R.layout.listview_isnull, null);
			emptyText = (TextView) footerView.findViewById(R.id.txt_isnull);
			emptyText.setText(R.string.coupon_list_null);
			lv.addFooterView(footerView);
		}
	}

	void setCoupons(List<ProductData> coupons) {
		adapter.clear();
		adapter.setCoupons(coupons);
		// A null or empty list, e.g. size 0, shows the empty footer; one or more coupons leave it
		// removed.
		showEmptyView(coupons == null || coupons.size() <= 0);
	}
}
