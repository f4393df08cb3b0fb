/*
 * The "me" tab. onCreate builds the views and the share panel, shows the cached user and registers
 * updateReceiver for three actions, and onDestroy unregisters it. Most taps start a screen.
 * Profile and avatar start theirs for request 10001, after which refreshUserInfo rereads the
 * cached user. RefreshInfoTask fetches the user from the server, saves it and redraws.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.AppConstants;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.data.GroupDetailData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.media.UMImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * “我的”标签：个人信息、金币，以及钱包、收藏、我的车源等入口
 */
public class MeActivity extends BaseActivity {

	UserInfoData userInfo;
	TextView realnameText, mobileText, companyText, goldcoinText;
	LinearLayout qrcodeLayout;
	ImageView logoImage;
	ImageLoader imageLoader;
	/**
	 * user_logo covers loading, an empty URL and a failure. Avatars are cached in memory and on
	 * disk.
	 */
	DisplayImageOptions logoOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_logo).showImageForEmptyUri(R.drawable.user_logo)
			.showImageOnFail(R.drawable.user_logo).cacheInMemory().cacheOnDisc().build();

	UMSocialService shareController = a_2.a("com.umeng.share");

	/**
	 * This receiver is given this activity, registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver updateReceiver = new MeUpdateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_me);
		initViews();
		refreshUserInfo();

		IntentFilter filter = new IntentFilter();
		filter.addAction("chexiaopang.gold_update");
		filter.addAction("chexiaopang.main_me");
		filter.addAction("chexiaopang.update_userinfo");
		registerReceiver(updateReceiver, filter);
	}

	void initViews() {
		super.initPublicControl();
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.tab_me);

		realnameText = (TextView) findViewById(R.id.txt_realname);
		mobileText = (TextView) findViewById(R.id.txt_mobile);
		companyText = (TextView) findViewById(R.id.txt_company);
		goldcoinText = (TextView) findViewById(R.id.txt_goldcoin);
		qrcodeLayout = (LinearLayout) findViewById(R.id.ll_qrcode);
		logoImage = (ImageView) findViewById(R.id.img_logo);
		imageLoader = ImageLoaderUtil.initImageLoader(this);

		// Each id gets this activity as its listener. ll_me_share opens the share panel, and the
		// rest are handled in onClick.
		int[] entries = { R.id.ll_me_baseinfo, R.id.ll_me_certification, R.id.ll_me_wallet, R.id.ll_me_goldcoin,
				R.id.ll_me_collect, R.id.ll_me_mycar, R.id.ll_me_draft, R.id.ll_me_urgent, R.id.ll_me_order,
				R.id.ll_me_credit, R.id.ll_me_share, R.id.ll_me_settings, R.id.ll_me_custom, R.id.ll_me_webset,
				R.id.img_logo };
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}

		// These are the platforms offered on the panel.
		shareController.b().a(h.WEIXIN, h.WEIXIN_CIRCLE, h.QQ, h.SMS);
		// 分享内容：邀请文字、短链接和图标
		WebAppActivity.bindShareContent(shareController, AppConstants.ApiUrls.URL_SHORT_SHARE, getString(R.string.share_invite), " ",
				new UMImage(this, AppConstants.ApiUrls.URL_SHARE_LOGO));
		// Taps on panel platforms go to ShareBoardClickListener.
		shareController.b().a(new ShareBoardClickListener(this));
		// 分享面板上的“手机通讯录”：打开通讯录邀请好友
		shareController.b().a(new n(getString(R.string.label_addresslist), new ShareAddressClickListener(this)));
		// 面板打开时显示下载二维码，关闭时隐藏
		shareController.a(new ShareBoardVisibilityListener(this));
	}

	/**
	 * 从缓存读取个人信息并显示
	 */
	void refreshUserInfo() {
		userInfo = share.getUserInfo();
		// With no cached user nothing is drawn, and userInfo stays null.
		if (userInfo == null) {
			return;
		}
		realnameText.setText(userInfo.realname);
		mobileText.setText(userInfo.mobile);
		companyText.setText(TextUtils.isEmpty(userInfo.company) ? getString(R.string.stringnull) : userInfo.company);
		// For example, a goldcoin of 15 shows the me_goldcoin_num text followed by "15个".
		goldcoinText.setText(getString(R.string.me_goldcoin_num) + userInfo.goldcoin + "个");
		imageLoader.displayImage(userInfo.pic, logoImage, logoOptions);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Profile and avatar share request 10001. Only RESULT_OK triggers a reread, and that
		// reread comes from the share cache, so the child screen has to save to it first.
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			refreshUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		// it stays null for the for-result and share cases, so nothing more starts.
		Intent it = null;
		switch (v.getId()) {
		case R.id.ll_me_baseinfo:
			// 个人资料改过后刷新
			startActivityForResult(new Intent(this, MeBaseInfoActivity.class), 10001);
			break;
		case R.id.ll_me_certification:
			it = new Intent(this, CertificationActivity.class);
			break;
		case R.id.ll_me_wallet:
			it = new Intent(this, WalletMainTab.class);
			break;
		case R.id.ll_me_goldcoin:
			it = new Intent(this, WalletGoldcoinActivity.class);
			break;
		case R.id.ll_me_collect:
			it = new Intent(this, CollectListActivity.class);
			break;
		case R.id.ll_me_mycar:
			it = new Intent(this, MyCarListActivity.class);
			break;
		case R.id.ll_me_draft:
			it = new Intent(this, LocalCarListActivity.class);
			break;
		case R.id.ll_me_urgent:
			it = new Intent(this, MyUrgentListActivity.class);
			break;
		case R.id.ll_me_order:
			it = new Intent(this, OrderListActivity.class);
			break;
		case R.id.ll_me_credit:
			it = new Intent(this, CreditListActivity.class);
			// The credit list receives the current user, converted into a chat user.
			it.putExtra("__extra_chat_user", App.getInstance().createUserFromInfo(userInfo));
			break;
		case R.id.ll_me_settings:
			it = new Intent(this, SettingsActivity.class);
			break;
		case R.id.ll_me_custom:
			it = new Intent(this, CustomActivity.class);
			break;
		case R.id.ll_me_webset:
			it = new Intent(this, WebSetActivity.class);
			break;
		case R.id.img_logo:
			// 换头像，保存后刷新
			startActivityForResult(new Intent(this, MeModifyLogoActivity.class), 10001);
			break;
		case R.id.ll_me_share:
			shareController.a(this, false);
			break;
		}
		if (it != null) {
			startActivity(it);
		}
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Any exception is printed and ignored.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 从服务器刷新个人信息，成功后记下刷新时间
	 */
	class RefreshInfoTask extends AsyncTask<Void, Void, SingleResultData> {
		@Override
		protected SingleResultData doInBackground(Void... params) {
			// The request uses the cached id and sessionid. The result's value is cast to
			// GroupDetailData, and its owner is the user.
			return client.getUserInfo(userInfo.id, userInfo.sessionid, MeActivity.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			if (result != null && result.status.code == 0) {
				UserInfoData user = ((GroupDetailData) result.value).owner;
				share.saveUserInfo(user);
				// Stores a query time under the user's id, then redraws from the cache that was
				// just saved.
				share.saveQueryTime(user.id, 1990000);
				refreshUserInfo();
			}
		}
	}
}
