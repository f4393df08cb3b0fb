/*
 * Wallet screen built as a TabActivity with three tabs: balance, the coupon list, and a web page
 * whose address carries the user's id and session id. A radio group at the bottom serves as the
 * tab bar, and its check changes go to MainTabCheckListener. selectTab ties each radio button to
 * the tab tag it shows.
 */
package com.solsavo.chexiaopang.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solsavo.chexiaopang.AppConstants;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.UserInfoData;

public class WalletMainTab extends TabActivity implements AppConstants {

	// Top views
	TextView titleView;
	ImageView backButton;

	RadioGroup tabGroup;
	RadioButton balanceButton, voucherButton, xindaiButton;

	/**
	 * Index passed to selectTab at start: 1 is the coupon tab, 2 the web tab, and anything else,
	 * including this 0, the balance tab.
	 */
	int currentTab = 0;
	
	PrefsCache sessionManager;
	UserInfoData userInfo;

	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_main);
		
		sessionManager = new PrefsCache(this);
		// userInfo must be read before initViews, which builds the web tab's address from its id
		// and session id.
		userInfo = sessionManager.getUserInfo();

		initViews();
	}

	void initViews() {
		// 标题
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.mywallet);

		// 返回操作
		backButton = (ImageView) findViewById(R.id.top_btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new FinishOnClickListener2(this));

		balanceButton = (RadioButton) findViewById(R.id.rdb_balance);
		voucherButton = (RadioButton) findViewById(R.id.rdb_voucher);
		xindaiButton = (RadioButton) findViewById(R.id.rdb_xindai);

		tabHost = getTabHost();
		// The tab tags here must match those in selectTab, since tabs are switched by tag.
		tabHost.addTab(tabHost.newTabSpec("__tab__balance").setIndicator("__tab__balance").setContent(new Intent(this, WalletBalanceActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("__tab__voucher").setIndicator("__tab__voucher").setContent(new Intent(this, WalletCouponActivity.class)));
		
		Intent webIntent = new Intent(this, WebAppActivity3.class);
		// The third tab's page address reaches WebAppActivity3 as an extra rather than being
		// loaded here.
		webIntent.putExtra("__extra_web_url", String.format("http://oo.wallet-host.example/xindai/xd.php?mid=%d&sessionid=%s", userInfo.id, userInfo.sessionid));
		tabHost.addTab(tabHost.newTabSpec("__tab__xindai").setIndicator("__tab__xindai").setContent(webIntent));

		// 底部导航
		tabGroup = (RadioGroup) findViewById(R.id.columns);
		tabGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));

		selectTab(currentTab);
	}

	private void selectTab(int selTab) {
		if (selTab == 1) {
			voucherButton.setChecked(true);
			tabHost.setCurrentTabByTag("__tab__voucher");
		} else if (selTab == 2) {
			xindaiButton.setChecked(true);
			tabHost.setCurrentTabByTag("__tab__xindai");
		} else {
			balanceButton.setChecked(true);
			tabHost.setCurrentTabByTag("__tab__balance");
		}
	}
}
