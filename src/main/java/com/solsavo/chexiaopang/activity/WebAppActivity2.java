/*
 * Hosts a web page in a WebView and exposes this activity to page script under the name "appjs",
 * so the page can show toasts and dialogs, open or close pages, start payments, request a location
 * fix, upload images, share and show car details. Script calls arrive off the UI thread, so calls
 * that touch views hop over with runOnUiThread, and network work runs in AsyncTasks. Results go
 * back to the page as javascript: URLs built from saved callback names, or back to the opening
 * activity through setResult. onCreate reads the intent extras, then initViews must run before
 * loadWebPage, which uses the WebView it finds.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageCompressor;
import com.solsavo.chexiaopang.comm.StorageDirs;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.PayPreData;
import com.solsavo.chexiaopang.data.PositionData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.pay.alipay.AlipayPay;
import com.solsavo.chexiaopang.pay.llpay.LLPay;
import com.solsavo.chexiaopang.pay.weixin.WeixinPay;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

public class WebAppActivity2 extends BaseActivity {
	WebView webView;
	LinearLayout errorLayout;
	Button refreshButton;
	Button wifiButton;
	RelativeLayout topLayout;
	ProgressBar progressBar;
	PowerManager.WakeLock wakeLock;

	File cameraImageFile;
	String webUrl;
	String webTitle;
	/**
	 * When true, initViews hides the whole top bar; it comes from the "__extra_hidden_header"
	 * extra.
	 */
	boolean hiddenHeader = false;
	/**
	 * Name of the opener's script callback; __web__callback returns a result only when it is
	 * non-empty.
	 */
	String callbackName = "";
	/**
	 * Set by onReceivedError and read in onPageFinished to choose between the page and the error
	 * panel; loadWebPage resets it before each load.
	 */
	boolean loadFailed = false;
	boolean unusedFlag = false;
	/**
	 * Handed back unchanged by __web__client__callback so the opener can tell which request
	 * finished.
	 */
	int callbackTag = 0;// 回调标识
	UserInfoData userInfo;

	// 定位相关
	LocationClient locationClient;

	// 微信分享实例
	com.umeng.socialize.weixin.a.a_2 weixinShare;
	// 微信朋友圈分享实例
	com.umeng.socialize.weixin.a.a_2 weixinCircleShare;
	// QQ
	com.umeng.socialize.sso.l umengQqAuth;
	com.umeng.socialize.sso.i umengSinaAuth;
	/**
	 * Built once per activity; initShareSdk and bindShareContent configure it again before each
	 * share.
	 */
	UMSocialService shareController = com.umeng.socialize.controller.a_2
			.a("com.umeng.share");

	/** 支付 相关 **/
	Handler payHandler = new Handler(new WebAppActivity2HandlerCallback(this));

	/**
	 * Registered in onCreate for three broadcast actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver closeReceiver = new WebAppActivity2CloseReceiver(this);

	/**
	 * Pending answer for a page file chooser; onActivityResult completes it exactly once and then
	 * nulls it, so a later result cannot answer it twice.
	 */
	ValueCallback<Uri> filePathCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizing keeps focused page inputs above the keyboard, and the keyboard stays hidden
		// when the page opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		userInfo = share.getUserInfo();
		// webUrl is also the reference site: links elsewhere are handed to an outside browser
		// instead of this WebView.
		webUrl = getIntent().getStringExtra("__extra_web_url");
		webTitle = getIntent().getStringExtra("__extra_web_title");
		callbackTag = getIntent().getIntExtra("__extra_callback_tag", 0);
		hiddenHeader = getIntent().getBooleanExtra("__extra_hidden_header", false);
		callbackName = getIntent().getStringExtra("__extra_callback");
		setContentView(R.layout.web);
		initViews();
		// Must follow initViews, since loadWebPage uses webView.
		loadWebPage(webUrl);
		registerCloseReceiver();

		/**锁屏设置**/
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on, dimmed, while the page is open; onPause releases it.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "chexiaopang");
		wakeLock.acquire();

	}

	/**
	 * 初始化分享sdk
	 */
	protected void initShareSdk() {
		// Runs on every __web__umengshare call, so these objects are rebuilt for each share.
		weixinShare = new com.umeng.socialize.weixin.a.a_2(this,
				"YOUR_WEIXIN_APP_ID");
		weixinShare.i();
		weixinCircleShare = new com.umeng.socialize.weixin.a.a_2(this,
				"YOUR_WEIXIN_APP_ID");
		// 支持微信朋友圈
		weixinCircleShare.d(true);
		weixinCircleShare.i();

		umengQqAuth = new com.umeng.socialize.sso.l(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		umengQqAuth.i();

		umengSinaAuth = new com.umeng.socialize.sso.i();
		umengSinaAuth.i();

		// Passes the WEIXIN, WEIXIN_CIRCLE, QQ and SMS platform constants to the controller.
		shareController.b().a(com.umeng.socialize.bean.h.WEIXIN,
				com.umeng.socialize.bean.h.WEIXIN_CIRCLE, com.umeng.socialize.bean.h.QQ,
				com.umeng.socialize.bean.h.SMS);
	}

	/**
	 * Builds one content object per target and hands each to shareController; the image is
	 * optional and every object gets the same title and link.
	 */
	public void bindShareContent(String url, String title, String hashTag, String img) {
		com.umeng.socialize.media.v shareImg = null;
		if (!TextUtils.isEmpty(img)) {
			shareImg = new com.umeng.socialize.media.v(this, img + "-720x445");
		}

		com.umeng.socialize.weixin.b.c_2 wxMediaInvite = new com.umeng.socialize.weixin.b.c_2();
		wxMediaInvite.a("车小胖好车分享");// 标题
		if(shareImg != null)
			wxMediaInvite.a(shareImg);// 图标
		wxMediaInvite.b(title);// 内容
		wxMediaInvite.d(url);// 目标地址
		shareController.a(wxMediaInvite);

		com.umeng.socialize.weixin.b.a_2 wxCircleMediaContent = new com.umeng.socialize.weixin.b.a_2();
		wxCircleMediaContent.a(url);
		if(shareImg != null)
			wxCircleMediaContent.a(shareImg);// 图标
		wxCircleMediaContent.b(title);// 内容
		wxCircleMediaContent.d(url);// 目标地址
		shareController.a(wxCircleMediaContent);

		com.umeng.socialize.media.g QQQZoneMediaContent = new com.umeng.socialize.media.g();
		QQQZoneMediaContent.a("车小胖好车分享");
		if(shareImg != null)
			QQQZoneMediaContent.a(shareImg);// 图标
		QQQZoneMediaContent.b(title);// 内容
		QQQZoneMediaContent.d(url);// 目标地址
		shareController.a(QQQZoneMediaContent);

		com.umeng.socialize.media.p smsMedia = new com.umeng.socialize.media.p();
		smsMedia.d(url + hashTag + title);
		shareController.a(smsMedia);
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initViews() {
		// Base-class setup; must run before top_title is used below.
		super.initPublicControl();
		top_title.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(webTitle))
			top_title.setText(R.string.loading_data);
		else
			top_title.setText(webTitle);
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		if (hiddenHeader)
			topLayout.setVisibility(View.GONE);
		errorLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorLayout.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		wifiButton = (Button) findViewById(R.id.btn_wifi);
		wifiButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web);
		// No cache plus clearing the cache means each load fetches the page again from the
		// network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		// Script must be on for the "appjs" bridge and the link rewriting done in onPageFinished.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		progressBar = (ProgressBar) findViewById(R.id.processbar);
	}

	@JavascriptInterface
	public void __web__showmessage(String message) {
		showToastInfo(message);
	}

	@JavascriptInterface
	public void __web__openloading(String message) {
		openLoadDialog(message);
	}

	@JavascriptInterface
	public void __web__closeloading() {
		closeLoadDialogMsg();
	}

	@JavascriptInterface
	public void __web__closecurrpage() {
		// Closes only this page, with no result for the opener.
		finish();
	}

	@JavascriptInterface
	public void __web__closeallpage() {
		// This activity registered for this action itself, so it receives this broadcast along
		// with every other registered page.
		Intent intent = new Intent("chexiaopang.close_all_page");
		sendBroadcast(intent);
	}

	@JavascriptInterface
	public void __web__logout() {
		Intent intent = new Intent("chexiaopang.broadcast_command_logout");
		sendBroadcast(intent);
	}

	/**
	 * 聊天功能
	 */
	@JavascriptInterface
	public void __web__sendchat(String autoSendMsg) {
		// Opens chat with the service user only when the current user's chat name differs from the
		// app key; otherwise nothing happens. Requires userInfo to be set.
		if (!App.getInstance().toUsername(userInfo.id)
				.equals(AppInfo.getInstance().appKey)) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("__extra_chat_user", App.getInstance()
					.getServiceUser());
			intent.putExtra("__extra_autosendmsg", autoSendMsg);
			startActivity(intent);
		}
	}

	@JavascriptInterface
	public void __web__location() {
		startLocation();
	}

	/**
	 * 支付
	 */
	@JavascriptInterface
	public void __web__pay(int payType, double payMoney, int ladder, int upperLimit, String orderNo, String mctName) {
		// Arguments are boxed into an Object array; requestPay casts them back by position, so
		// their order must match there.
		new PayTask().execute(payType, payMoney, ladder, upperLimit, orderNo, mctName);
	}

	@JavascriptInterface
	public void __web__jsopenurl(int func, String title, String url, String callback) {
		// The third argument becomes the title shown on the next onPageStarted, or an empty one if
		// it is empty; the second argument is the address.
		if (TextUtils.isEmpty(url))
			webTitle = "";
		else
			webTitle = url;
		// Mode 1 loads the address in this WebView; loadUrl must run on the UI thread, not the
		// bridge thread.
		if (func == 1) {// 当前窗口打开
			final String pageUrl = title;
			runOnUiThread(new Runnable() {
				public void run() {
					webView.loadUrl(pageUrl);
				}
			});
		} else {// 新窗口打开
			// The title rides after a marker, URL-encoded, e.g. ("p.html", "Car list") gives
			// "p.html__titletab__:Car+list", and openNewTab decodes it back.
			if (!TextUtils.isEmpty(url)) {
				try {
					title = title + "__titletab__:"
							+ URLEncoder.encode(url, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			openNewTab(title, callback);
		}
	}

	@JavascriptInterface
	public void __web__callback(String value) {
		Intent returnIntent = new Intent();
		// A page opened by openNewTab with a callback returns its value here; the opener receives
		// it under request 10033. The page closes either way.
		if (!TextUtils.isEmpty(callbackName)) {
			returnIntent.putExtra("__extra_callback", callbackName);
			returnIntent.putExtra("__extra_callback_value", value);
			setResult(RESULT_OK, returnIntent);
		}
		finish();
	}

	@JavascriptInterface
	public void __web__tel(String tel) {
		AppUtils.callPhone(this, tel, 0);
	}

	@JavascriptInterface
	public void __web__client__callback(String msg) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("__extra_callback_value", msg);
		// callbackTag is copied from the opening intent so the caller can match the result.
		returnIntent.putExtra("__extra_callback_tag", callbackTag);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@JavascriptInterface
	public void __web__carinfo(int carId) {
		// Looks the car up in the background and opens its detail screen on success.
		new CarInfoTask().execute(new Integer[]{carId});
	}

	/**
	 * 显示subject,message确认对话框
	 * 
	 * @param subject
	 *            标题
	 * @param message
	 *            显示内容
	 */
	@JavascriptInterface
	public void __web__confirm_dialog(final String subject, final String message,
			final String callback) {
		// Dialogs must be built on the UI thread; both buttons get the page callback name so the
		// listeners can report the choice.
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebAppActivity2.this);
				builder.setTitle(subject)
						.setMessage(message)
						.setPositiveButton(R.string.btn_ok_txt,
								new JsConfirmYesListenerSecond(WebAppActivity2.this, callback))
						.setNegativeButton(R.string.btn_cancel_txt,
								new JsConfirmNoListenerSecond(WebAppActivity2.this, callback));
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});
	}

	@JavascriptInterface
	public void __web__take_uploadimg(String cb) {
		// Saved first so the later upload result reaches this script function through
		// runJsCallback.
		jsUploadCallback = cb;
		if (AppUtils.isExternalStorageMounted()) {
			// The file is named by the current millisecond count under the image directory; the
			// camera writes to it and request 10004 uploads it.
			cameraImageFile = new File(StorageDirs.getImageDir(),
					System.currentTimeMillis() + ".jpg");
			cameraImageFile.getParentFile().mkdirs();
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(cameraImageFile));
			// Without mounted storage no capture starts, and only a toast is shown.
			startActivityForResult(intent, 10004);
		} else {
			showToastInfo(getString(R.string.dialog_sdcard_error));
		}
	}

	@JavascriptInterface
	public void __web__uploadimg(String cb) {
		// Saved before the chooser opens so the upload finished later can call back into the page.
		jsUploadCallback = cb;
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebAppActivity2.this);
				// 从相册选取或拍照上传
				builder.setTitle(R.string.select_image)
						.setItems(R.array.select_image_type,
								new ImageSourceDialogListenerThird(WebAppActivity2.this)).create();
				builder.show();
			}
		});
	}

	@JavascriptInterface
	public void __web__imgbrowse(String imageUrls, int position) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("__extra_images",
				imageUrls.split("#"));
		intent.putExtra("__extra_image_position", position);
		intent.putExtra("__extra_image_default",
				R.drawable.default_car_big);
		startActivity(intent);
	}

	@JavascriptInterface
	public void __web__umengshare(String url, String title, String hashTag, String img) {
		// Setup and content binding must come before the controller call that follows.
		initShareSdk();
		bindShareContent(url, title, hashTag, img);
		shareController.a(this, false);
	}

	/**
	 * Same picker as __web__uploadimg, but for the page file chooser; its cancel listener handles
	 * a dismissed dialog. Runs on the caller's thread.
	 */
	void showUploadChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new FileChooserCancelListenerSecond(this));
		builder.setTitle(R.string.select_image)
				.setItems(R.array.select_image_type,
						new ImageSourceDialogListenerFourth(this)).create();
		builder.show();
	}

	void loadWebPage(String url) {
		openLoadDialog("数据加载...");
		// Cleared before loading so an error from an earlier attempt, such as a failed try before
		// Refresh, does not hide a good page.
		loadFailed = false;
		webView.setWebChromeClient(new WebAppActivity2ChromeClient(this));
		webView.setDownloadListener(new WebAppActivity2DownloadListener(this));
		webView.setOnLongClickListener(new WebAppActivity2LongClickBlocker(this));
		webView.setWebViewClient(new AppWebViewClient());
		// Every public method marked @JavascriptInterface becomes callable from page script as
		// appjs.<name>.
		webView.addJavascriptInterface(this, "appjs");
		webView.loadUrl(url);
	}

	void openNewTab(String url, String callback) {
		Intent intent = new Intent(this, WebAppActivity2.class);
		// replace removes every "newtab:" occurrence, not just the prefix.
		url = url.replace("newtab:", "");
		String titletab = "";
		int pos = url.indexOf("__titletab__:");
		if (pos >= 0) {
			String[] s = url.split("__titletab__:");
			url = s[0];
			try {
				titletab = URLDecoder.decode((String) s[1], "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// 其他站点的网页在浏览器中打开, 不带接口
		if (!AppUtils.isSameSite(url, webUrl)) {
			// The outside page gets neither the bridge nor the session.
			AppUtils.openUrl(this, url);
			return;
		}
		intent.putExtra("__extra_web_url", url);
		if (!TextUtils.isEmpty(titletab))
			intent.putExtra("__extra_web_title", titletab);
		// With a callback the child is started for result 10033, and onActivityResult passes its
		// value to that script function.
		if (!TextUtils.isEmpty(callback)) {
			intent.putExtra("__extra_callback", callback);
			startActivityForResult(intent, 10033);
		} else {
			startNewActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Refresh reloads the first address, not the page that failed.
		if (id == R.id.btn_refresh) {
			loadWebPage(webUrl);
		} else if (id == R.id.btn_wifi) {
			AppUtils.openWirelessSettings(this);// 设置wifi界面
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				// The title is cleared so onPageStarted does not put this page's title on the
				// previous history entry.
				webTitle = "";
				webView.goBack();
			} else {
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 定位
	 */
	public MyLocationListener myListener = new MyLocationListener();

	/**
	 * Builds a script call with the strings in single quotes and the numbers bare, e.g. (1, "P",
	 * "C", "A", 22.5, 114.0) gives javascript:__web__locationcallback(1, 'P', 'C', 'A', 22.5,
	 * 114.0).
	 */
	void sendLocationCallback(int func, String province, String city,
			String address, Double lat, Double lon) {
		webView.loadUrl("javascript:__web__locationcallback(" + func + ", '"
				+ province + "', '" + city + "', '" + address + "', " + lat
				+ ", " + lon + ")");
	}

	/**
	 * Routes every navigation itself: shouldOverrideUrlLoading returns true in every branch, so
	 * the WebView never follows a link on its own.
	 */
	private class AppWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// "tel:" and "appjs::cmd:" addresses are swallowed with no action; "newtab:" links
			// come from the rewrite done in onPageFinished.
			if (url.startsWith("tel:") || url.startsWith("appjs::cmd:")) {
				return true;
			} else if (url.startsWith("newtab:")) {
				openNewTab(url, "");
			} else if (!AppUtils.isSameSite(url, webUrl)) {
				// 其他站点的网页在浏览器中打开, 不带接口和会话
				AppUtils.openUrl(WebAppActivity2.this, url);
			} else {
				setLoadDialogMsg("数据加载...");
				if(url.contains("owner15=solsavo")){
					if(url.indexOf("?")>0){
						url += "&";
					}else{
						url += "?";
					}
					url += "mid=" + userInfo.id + "&sessionid=" +  userInfo.sessionid;
					
				}
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Only records the failure; onPageFinished swaps in the error panel.
			loadFailed = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (loadFailed) {
				webView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				webView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				// 把target为_blank的链接改为newtab:协议，在新页面中打开
				String jsScript = "javascript: var allLinks = document.getElementsByTagName('a'); "
						+ "if (allLinks) {" + "" + "var i;for (i=0; i<allLinks.length; i++) {"
						+ "var link = allLinks[i];var target = link.getAttribute('target'); var title = link.getAttribute('title'); "
						+ "if (target && target == '_blank') {"
						+ "link.setAttribute('target','_self');"
						+ "link.href = 'newtab:'+link.href+(title ? '__titletab__:' + title : '');"
						+ "}"
						+ "}" + "}";
				view.loadUrl(jsScript);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Keeps the current title when webTitle is empty, e.g. after back navigation.
			if (!TextUtils.isEmpty(webTitle))
				top_title.setText(webTitle);
			super.onPageStarted(view, url, favicon);
		}
	}

	/**
	 * activity回调处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 10033 means a child page returned a value; it is escaped before being put in quotes
			// as the argument to the named script function.
			if (requestCode == 10033) {
				String callback = data.getStringExtra("__extra_callback");
				String value = data.getStringExtra("__extra_callback_value");
				if (!TextUtils.isEmpty(callback))
					webView.loadUrl("javascript:" + callback + "('" + WebAppActivity.escapeJsString(value)
							+ "')");
			} else if (requestCode == 10003) {
				// A gallery pick may return several addresses; only the first is uploaded.
				String[] imageUris = data
						.getStringArrayExtra("__extra_uris");
				if (imageUris != null && imageUris.length > 0) {
					ImageUploadTask task = new ImageUploadTask(
							Uri.parse(imageUris[0]));
					task.execute(new String[0]);
				} else {
					showToastInfo("选择图片异常！");
				}
			} else if (requestCode == 10004) {
				// The capture file from __web__take_uploadimg must exist; otherwise the camera
				// wrote nothing.
				if (cameraImageFile != null && cameraImageFile.exists()) {
					ImageUploadTask task = new ImageUploadTask(
							Uri.fromFile(cameraImageFile));
					task.execute(new String[0]);
				} else {
					showToastInfo("图片异常！");
				}
			} else if (requestCode == 10036) {
				// 10036 and 10037 answer the page file chooser with the picked image or the
				// capture file, or with null when there is none.
				if (filePathCallback == null)
					return;
				String[] imageUris = data
						.getStringArrayExtra("__extra_uris");
				if (imageUris != null && imageUris.length > 0) {
					filePathCallback.onReceiveValue(Uri.parse(imageUris[0]));
					filePathCallback = null;
				} else {
					showToastInfo("选择图片异常！");
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				}
			} else if (requestCode == 10037) {
				if (filePathCallback == null)
					return;
				if (cameraImageFile != null && cameraImageFile.exists()) {
					filePathCallback.onReceiveValue(Uri.fromFile(cameraImageFile));
					filePathCallback = null;
				} else {
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				}

			}
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled pick still answers the chooser with null so the page can ask again.
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		}
	}

	private void startLocation() {
		// A running client is stopped before setLocationOption builds a new one; setLocationOption
		// must come before start, since it creates locationClient.
		if (locationClient != null && locationClient.isStarted())
			locationClient.stop();
		setLocationOption();
		locationClient.start();
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		// 1000 * 60 * 60 * 6 = 21,600,000 ms. onReceiveLocation stops and drops the client after
		// the first fix, so each startLocation yields one result.
		option.setScanSpan(1000 * 60 * 60 * 6);//设置6小时返回一次
		option.setAddrType("all");
		locationClient = new LocationClient(getApplicationContext());
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(myListener);
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fields are reused: name holds the province, address the city and type the full
			// address; id is 1 for a fix and 0 when there is none.
			PositionData pos = null;
			pos = new PositionData();
			if (location == null) {
				pos.id = 0;
				pos.name = "";
				pos.address = "";
				pos.type = "";
				pos.latitude = 0.0;
				pos.longitude = 0.0;
				if (locationClient.isStarted())
					locationClient.stop();
				// The client is stopped and dropped on either path, so the next __web__location
				// call builds a fresh one.
				locationClient = null;
			} else {
				pos.id = 1;
				pos.name = location.getProvince();
				pos.address = location.getCity();
				pos.type = location.getAddrStr();
				pos.latitude = location.getLatitude();
				pos.longitude = location.getLongitude();
				if (locationClient.isStarted())
					locationClient.stop();
				locationClient = null;
			}
			Bundle data = new Bundle();
			data.putSerializable("__extra_location", pos);
			Message msg = payHandler.obtainMessage();
			// Sent through payHandler, which was created on the UI thread, so the result is
			// handled there rather than on the location thread.
			msg.what = 832;
			msg.setData(data);
			payHandler.sendMessage(msg);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 图片上传
	 * 
	 */
	class ImageUploadTask extends AsyncTask {
		/**
		 * The picked or captured image; it is also used to pick the file extension of the upload
		 * name.
		 */
		Uri imageUri;

		public ImageUploadTask(Uri uri) {
			imageUri = uri;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays open through the second step in uploadPayImage; each failure path
			// closes it.
			openLoadDialog("上传图片...");
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Both callers pass an empty String array, so the cast holds.
			String[] p = (String[]) params;
			return uploadImage(p);
		}

		@Override
		protected void onPostExecute(Object result) {
			onImageUploaded((SingleResultData) result);
		}

		protected SingleResultData uploadImage(String... params) {
			// The background step only asks client.getUploadToken for a value; the image itself is
			// sent later from uploadPayImage.
			return client
					.getUploadToken(WebAppActivity2.this);
		}

		protected void onImageUploaded(SingleResultData result) {
			// A null result closes the dialog with no message; code 0 goes on with the returned
			// string as filePath, and any other code shows the server text.
			if (result == null) {
				closeLoadDialogMsg();
			} else if (result.status.code == 0) {
				String path = (String) result.value;
				uploadPayImage(imageUri, path);
			} else {
				closeLoadDialogMsg();
				showToastInfo(result.status.text);
			}
		}
	}

	/** 支付相关 **/
	class PayTask extends AsyncTask {
		/**
		 * Filled during doInBackground so onPayResult can read payType on the UI thread.
		 */
		int payType;
		Double payMoney;
		int ladder;
		int upperLimit;
		String orderNo;
		String mctName;

		public PayTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.loading_check_pay));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestPay(params);
		}

		protected SingleResultData requestPay(Object... params) {
			// Casts match the order in __web__pay; payMoney arrives as a boxed Double because the
			// JS value is a double.
			payType = (Integer) params[0];
			payMoney = (Double) params[1];
			ladder = (Integer) params[2];
			upperLimit = (Integer) params[3];
			orderNo = (String) params[4];
			mctName = (String) params[5];
			return client.createPayOrder(userInfo.id, userInfo.sessionid, payType,
					orderNo, payMoney, ladder, upperLimit,
					WebAppActivity2.this);
		}

		@Override
		protected void onPostExecute(Object result) {
			onPayResult((SingleResultData) result);
		}

		protected void onPayResult(SingleResultData result) {
			closeLoadDialogMsg();
			if (result != null) {
				if (result.status.code == 0) {
					PayPreData payData = (PayPreData) result.value;
					// Type 1 uses Alipay, 2 Weixin and 3 LLPay; any other type does nothing after
					// the order is created.
					if (payType == 1) {
						payByAlipay(payData);
					} else if (payType == 2) {
						payByWeixin(payData);
					} else if (payType == 3) {
						payByLLPay(payData);
					}
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

	/**
	 * The only payment path without payHandler; this activity's receiver also listens for the
	 * "weixin_pay_state" broadcast.
	 */
	void payByWeixin(PayPreData payData) {
		new WeixinPay(WebAppActivity2.this, payData).pay();
	}
	
	void payByAlipay(PayPreData payData) {
		new AlipayPay(WebAppActivity2.this, payHandler, payData).pay();
	}
	

	
	void payByLLPay(PayPreData payData){
		new LLPay(this, payHandler, payData, userInfo.id).pay();
	}


	/**
	 * 获取车辆信息
	 */
	class CarInfoTask extends AsyncTask {
		/**
		 * Shows a loading dialog; onCarInfoResult closes it on every outcome.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.loading_data));
		}

		@Override
		protected Object doInBackground(Object... params) {
			Integer[] p = (Integer[]) params;
			return requestCarInfo(p);
		}

		@Override
		protected void onPostExecute(Object result) {
			onCarInfoResult((SingleResultData) result);
		}

		protected SingleResultData requestCarInfo(Integer... params) {
			// Uses only the first id passed.
			return client.getCarInfo(params[0], WebAppActivity2.this);
		}

		protected void onCarInfoResult(SingleResultData result) {
			closeLoadDialogMsg();
			if (result != null) {
				if (result.status.code == 0) {
					CarInfoData carData = (CarInfoData) result.value;
					if (carData != null) {
						Intent intent = new Intent(WebAppActivity2.this,
								CarInfoActivity.class);
						intent.putExtra("__extra_carinfo",
								carData);
						// The detail screen is opened with this flag set to true.
						intent.putExtra("__extra_disable", true);
						startActivity(intent);
					} else {
						showToastInfo("车源不存在！");
					}
				} else {
					closeLoadDialogMsg();
					showToastInfo(result.status.text);
				}
			}
		}
	}

	/**
	 * Covers close-all, logout and Weixin pay-state broadcasts.
	 */
	private void registerCloseReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("chexiaopang.close_all_page");
		filter.addAction("chexiaopang.broadcast_command_logout");
		filter.addAction("chexiaopang.weixin_pay_state");
		registerReceiver(closeReceiver, filter);
	}

	/**
	 * Script function name set by both upload entry points and called by runJsCallback.
	 */
	String jsUploadCallback = "";
	
	/**
	 * Set before an upload starts; while true, later uploads are dropped and their loading dialog
	 * closed.
	 */
	boolean paying=false;

	private void uploadPayImage(Uri imageUri, String filePath) {
		if(paying){
			closeLoadDialogMsg();
			return;
		}
		ImageCompressor imageCompressor;
		Uri resultUri = null;
		// Compression works on the file path; if it returns no file, the original address is
		// uploaded instead.
		String imgUri = AppUtils.getRealPathFromUri(imageUri, this);
		imageCompressor = ImageCompressor.getInstance();
		File imageFile = imageCompressor.compressToCache(imgUri);
		if (imageFile != null) {
			resultUri = Uri.fromFile(imageFile);
		}
		if (resultUri == null)
			resultUri = imageUri;
		paying = true;
		// The object name is "trade/", the millisecond count, "_", a number from 0 to 9999 and the
		// source extension, e.g. "trade/123456_42.jpg".
		String imgPath = "trade/" + String.valueOf(System.currentTimeMillis())
				+ "_" + String.valueOf((int) (Math.random() * 10000))
				+ AppUtils.getFileExtension(imageUri.toString());
		com.d.c.e uploadParams = new com.d.c.e();
		uploadParams.d = new HashMap<String, String>();
		// filePath is the value from getUploadToken; the callback keeps imgPath so it can refer to
		// the stored name later.
		com.d.c.a_2
				.a(this, filePath, imgPath, resultUri, uploadParams,
						new ImageUploadCallbackSecond(this, imgPath));

	}
	
	/**
	 * Closes the upload dialog and calls the saved script function with the value in single
	 * quotes.
	 */
	void runJsCallback(String paystring){
		closeLoadDialogMsg();
		webView.loadUrl("javascript:" + jsUploadCallback + "('" + paystring + "');");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		try {
			// The page flag is cleared before teardown; the try block makes sure super.onDestroy
			// still runs if a step throws.
			webView.loadUrl("javascript:__runtimes=false;");
			if (locationClient != null && locationClient.isStarted())
				locationClient.stop();
			if (closeReceiver != null)
				unregisterReceiver(closeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Releases the wake lock once and nulls it so a second pause does not release it again.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		super.onPause();
	}

}
