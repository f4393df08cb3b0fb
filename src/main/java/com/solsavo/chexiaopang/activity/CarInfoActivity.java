/*
 * Shows one car listing, received as a serialized extra, and lets the user act on it. onCreate
 * reads the extras and sets up the header and footer in initViews. It fills the listing views in
 * bindCar, then reports a "look" through OpenLookTask the first time this user opens this car on
 * the device. Every tap goes to onClick. The collect toggle runs CollectTask or UncollectTask, and
 * these update the collected flag and its label once the server answers.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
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
import com.solsavo.chexiaopang.comm.AdComm;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.BrowseDao;
import com.solsavo.chexiaopang.database.UserInfoDao;
import com.solsavo.chexiaopang.service.OpenLookTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 车源详情：图片、车况、卖家；打电话、和卖家聊天、收藏/取消收藏、分享、担保交易。
 * __extra_disable 为true时（从网页打开）不能联系卖家和交易；__extra_from_collect 表示从收藏列表打开，
 * 取消收藏后返回RESULT_OK让列表刷新
 */
public class CarInfoActivity extends BaseActivity {

	CarInfoData car;
	boolean disable;
	boolean collected;
	UserInfoData userInfo;
	ImageLoader imageLoader;
	UMSocialService shareService = com.umeng.socialize.controller.a_2.a("com.umeng.share");

	TextView talkText;
	TextView telText;
	TextView collectText;
	TextView tradeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		car = (CarInfoData) getIntent().getSerializableExtra("__extra_carinfo");
		disable = getIntent().getBooleanExtra("__extra_disable", false);
		// The from-collect extra also sets the starting collected state. A car opened elsewhere
		// starts as uncollected, because the server is not asked.
		collected = getIntent().getBooleanExtra("__extra_from_collect", false);
		// userInfo.id is read just below, so this screen needs a cached logged-in user.
		userInfo = share.getUserInfo();
		imageLoader = ImageLoaderUtil.initImageLoader(this);
		setContentView(R.layout.car_info);
		initViews();
		bindCar();

		// 第一次查看这辆车时上报浏览
		if (BrowseDao.getInstance(this).countBrowse(car.id, userInfo.id) == 0) {
			BrowseDao.getInstance(this).insert(car.id, userInfo.id);
			new OpenLookTask(this, share, client, userInfo).execute("look", String.valueOf(car.id));
		}
	}

	void initViews() {
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("车源详情");
		top_btn_share.setVisibility(View.VISIBLE);
		top_btn_share.setOnClickListener(this);

		talkText = (TextView) findViewById(R.id.txt_foot_talk);
		telText = (TextView) findViewById(R.id.txt_foot_tel);
		collectText = (TextView) findViewById(R.id.txt_collect);
		tradeText = (TextView) findViewById(R.id.txt_trade_ad);
		collectText.setOnClickListener(this);
		// When disabled, talk and tel are greyed and get no listener, so taps on them do nothing,
		// and the trade entry is hidden. Collect is wired in both modes.
		if (disable) {
			talkText.setTextAppearance(this, R.style.disabled_txt);
			telText.setTextAppearance(this, R.style.disabled_txt);
			tradeText.setVisibility(View.GONE);
		} else {
			talkText.setOnClickListener(this);
			telText.setOnClickListener(this);
			// This ad title becomes the web page title when the trade entry is tapped.
			tradeText.setText(AdComm.getTradeTitle1(this, share).title);
			tradeText.setOnClickListener(this);
		}
		showCollectState();
	}

	void bindCar() {
		((TextView) findViewById(R.id.txt_title)).setText(car.title);
		((TextView) findViewById(R.id.txt_price)).setText(String.format(getString(R.string.price_format), String.valueOf(car.price)));

		// attr joins each present part with " | ", and the separator is added only when attr
		// already has text. For example, shangpai "2015-06", licheng 0, paifang 0 and yanse "白色"
		// give "2015-06上牌 | 白色".
		String attr = "";
		if (!TextUtils.isEmpty(car.shangpai)) {
			attr += car.shangpai + "上牌";
		}
		if (car.licheng > 0) {
			attr += (attr.length() > 0 ? " | " : "") + car.licheng + "万公里";
		}
		if (car.paifang > 0) {
			// paifang is written through AppUtils.toChineseNumeral before it goes into the
			// carinfo_paifang format.
			attr += (attr.length() > 0 ? " | " : "") + String.format(getString(R.string.carinfo_paifang), AppUtils.toChineseNumeral(car.paifang));
		}
		if (!TextUtils.isEmpty(car.yanse)) {
			attr += (attr.length() > 0 ? " | " : "") + car.yanse;
		}
		((TextView) findViewById(R.id.txt_attr)).setText(attr);
		((TextView) findViewById(R.id.txt_city)).setText(TextUtils.isEmpty(car.province) ? car.cityname : car.province + " " + car.cityname);
		((TextView) findViewById(R.id.txt_time)).setText(car.updatetime);
		((TextView) findViewById(R.id.txt_linkname)).setText(TextUtils.isEmpty(car.company) ? car.linkname : car.linkname + " " + car.company);
		((TextView) findViewById(R.id.txt_info)).setText(car.info);

		// 图片按"##"分隔，点击任一张打开大图浏览
		LinearLayout picsLayout = (LinearLayout) findViewById(R.id.ll_pics);
		// A null or empty pics string gives no images and the strip is hidden. Otherwise each
		// "##"-separated URL gets its own thumbnail.
		String[] pics = TextUtils.isEmpty(car.pics) ? new String[0] : car.pics.split("##");
		for (int i = 0; i < pics.length; i++) {
			ImageView image = new ImageView(this);
			// Each thumbnail is carlist_ad_height tall and 4:3 wide, with a 4 px right gap. For
			// example, a height of 90 px gives a width of 120 px.
			int size = getResources().getDimensionPixelSize(R.dimen.carlist_ad_height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * 4 / 3, size);
			params.setMargins(0, 0, 4, 0);
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageResource(R.drawable.default_car_big);
			// The tag holds the picture's index in pics, and each listener is given the whole
			// array.
			image.setTag(i);
			image.setOnClickListener(new CarImageClickListener(this, pics));
			imageLoader.displayImage(pics[i], image);
			picsLayout.addView(image);
		}
		picsLayout.setVisibility(pics.length > 0 ? View.VISIBLE : View.GONE);
	}

	void showCollectState() {
		// This is called at setup and after each successful collect or uncollect.
		collectText.setText(collected ? getString(R.string.menu_uncollect) : "收藏");
	}

	/** 卖家，用于聊天 */
	UserInfoData getSeller() {
		// Uses the car's embedded user when there is one. Otherwise it builds one from the
		// listing's contact fields, with mid as the id and linknumber1 as the mobile.
		UserInfoData seller = car.user;
		if (seller == null) {
			seller = new UserInfoData();
			seller.id = car.mid;
			seller.realname = car.linkname;
			seller.mobile = car.linknumber1;
			seller.pic = car.usericon;
			seller.company = car.company;
			seller.certification_person = car.certificationPerson;
			seller.certification_company = car.certificationCompany;
			seller.creditlevel = car.creditlevel;
			seller.tradecars = car.tradecars;
			seller.rate = car.rate;
		}
		return seller;
	}

	void shareCar() {
		// Shares the car's web page built from URL_CAR_HTML and the car id, titled with the car
		// title. The panel offers WEIXIN, WEIXIN_CIRCLE, QQ and SMS, and the final call opens it.
		String url = String.format(AppConstants.ApiUrls.URL_CAR_HTML, String.valueOf(car.id));
		shareService.b().a(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS);
		WebAppActivity.bindShareContent(shareService, url, car.title, " ", null);
		shareService.a(this, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_share:
			shareCar();
			break;
		case R.id.txt_foot_tel:
			AppUtils.callPhone(this, car.linknumber1, 0);
			break;
		case R.id.txt_foot_talk:
			UserInfoData seller = getSeller();
			// The seller is saved to the local user table before the chat opens. The
			// contacts-refresh broadcast goes out only when saveOrUpdate returns true.
			if (UserInfoDao.getInstance(this).saveOrUpdate(seller)) {
				sendBroadcast(new Intent("chexiaopang.broadcast_command_chat_contacts"));
			}
			Intent chat = new Intent(this, ChatActivity.class);
			// Chat receives the seller, converted by createUserFromInfo, and the car, so the
			// conversation carries the listing.
			chat.putExtra("__extra_chat_user", App.getInstance().createUserFromInfo(seller));
			chat.putExtra("__extra_carinfo", car);
			startActivity(chat);
			break;
		case R.id.txt_trade_ad:
			Intent trade = new Intent(this, WebAppActivity.class);
			// URL_BUY_PAY is filled with user id, sessionid and car id in that order, which must
			// match the order of the format's placeholders.
			trade.putExtra("__extra_web_url", String.format(AppConstants.ApiUrls.URL_BUY_PAY, userInfo.id, userInfo.sessionid, car.id));
			trade.putExtra("__extra_web_title", tradeText.getText().toString());
			startActivity(trade);
			break;
		case R.id.txt_collect:
			// The local flag decides the direction of the toggle, not a server check.
			if (collected) {
				new UncollectTask().execute();
			} else {
				new CollectTask().execute();
			}
			break;
		}
	}

	/** 收藏：服务器返回收藏记录的id */
	class CollectTask extends AsyncTask<Void, Void, SingleResultData> {
		@Override
		protected void onPreExecute() {
			openLoadDialog(getString(R.string.load_action));
		}

		@Override
		protected SingleResultData doInBackground(Void... params) {
			return client.fetchChildrenIds(userInfo.id, car.id, car.title, CarInfoActivity.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			closeLoadDialogMsg();
			// Code 0 marks the car collected and relabels the button. A nonzero code shows the
			// server's text, and a null result only closes the dialog.
			if (result != null && result.status.code == 0) {
				collected = true;
				showCollectState();
				showToastInfo("收藏成功");
			} else if (result != null) {
				showToastInfo(result.status.text);
			}
		}
	}

	/** 取消收藏：成功后把结果交回收藏列表 */
	class UncollectTask extends AsyncTask<Void, Void, SingleResultData> {
		@Override
		protected void onPreExecute() {
			openLoadDialog(getString(R.string.load_uncollect));
		}

		@Override
		protected SingleResultData doInBackground(Void... params) {
			return client.deleteCollect(car.id, userInfo.id, CarInfoActivity.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			closeLoadDialogMsg();
			if (result != null && result.status.code == 0) {
				// Even with code 0, the state changes only when value is Boolean true. A false
				// value leaves the button and the result unchanged and shows no message.
				if ((Boolean) result.value) {
					collected = false;
					showCollectState();
					showToastInfo(getString(R.string.uncollect_success));
					setResult(RESULT_OK);
				}
			} else if (result != null) {
				showToastInfo(result.status.text);
			}
		}
	}
}
