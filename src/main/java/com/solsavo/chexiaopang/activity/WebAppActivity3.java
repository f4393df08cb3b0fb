/*
 * Hosts one web page in a WebView and registers this activity under the script name "appjs", so
 * page scripts can call its annotated methods for toasts, dialogs, navigation, payment, location,
 * photo upload and sharing. Most results go back into the page by loading "javascript:" URLs that
 * call a function the page named or one with a fixed name. Several flows share mutable fields:
 * jsCallback and photoFile link the photo requests to the upload, and filePathCallback links the
 * page's file input to the picker results. onActivityResult tells these flows apart by request
 * code. Child pages open as new instances of this activity and can hand a value back to the parent
 * through a callback name.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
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
import com.solsavo.chexiaopang.pay.weixin.WeixinPay;
import com.solsavo.chexiaopang.pay.llpay.LLPay;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.p;
import com.umeng.socialize.media.v;
import com.umeng.socialize.weixin.b.a_2;
import com.umeng.socialize.weixin.b.c_2;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

public class WebAppActivity3 extends BaseActivity {
	WebView webView;
	String url;
	String webTitle;
	/**
	 * Name of the parent page's script function; it is sent back with the result in returnResult
	 * so the parent can call it.
	 */
	String callbackName = "";
	/**
	 * Set by onReceivedError and read in onPageFinished to choose between the page and the error
	 * layout; loadPage resets it before each load.
	 */
	boolean loadError = false;
	boolean hiddenHeader = false;
	boolean pendingFlag = false;
	PowerManager.WakeLock wakeLock;
	ProgressBar progressBar;

	RelativeLayout topLayout;
	LinearLayout errorLayout;
	Button refreshButton;
	Button wifiButton;

	UserInfoData userInfo;
	/**
	 * Pending answer for a file input in the page; each path that finishes it sets it to null, so
	 * it is completed at most once.
	 */
	ValueCallback<Uri> filePathCallback;

	// 第三方分享
	UMSocialService umengShare = com.umeng.socialize.controller.a_2.a("com.umeng.share");
	com.umeng.socialize.weixin.a.a_2 weixinApi;
	com.umeng.socialize.weixin.a.a_2 weixinCircleApi;
	com.umeng.socialize.sso.l qqSsoHandler;
	com.umeng.socialize.sso.i shareSsoHandler;

	// 当前页面的tag, 返回结果时一并传回
	int callbackTag = 0;

	/**
	 * Reads the launch extras before initViews and loadPage, because the title, the header flag
	 * and the start URL are all used there. The screen wake lock is taken here and released in
	 * onPause.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		userInfo = share.getUserInfo();
		url = getIntent().getStringExtra("__extra_web_url");
		Log.i("yzz", "url====" + url);
		webTitle = getIntent().getStringExtra("__extra_web_title");
		callbackTag = getIntent().getIntExtra("__extra_callback_tag", 0);
		hiddenHeader = getIntent().getBooleanExtra("__extra_hidden_header",
				false);
		callbackName = getIntent().getStringExtra("__extra_callback");
		this.setContentView(R.layout.web3);
		initViews();
		loadPage(url);
		registerReceivers();

		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"chexiaopang");
		wakeLock.acquire();
	}

	/**
	 * Builds new share handler objects on every call, so each shareContent call starts from
	 * freshly built handlers.
	 */
	protected void initShareSdk() {
		weixinApi = new com.umeng.socialize.weixin.a.a_2(this,
				"YOUR_WEIXIN_APP_ID");
		weixinApi.i();
		weixinCircleApi = new com.umeng.socialize.weixin.a.a_2(this,
				"YOUR_WEIXIN_APP_ID");
		weixinCircleApi.d(true);
		weixinCircleApi.i();
		qqSsoHandler = new com.umeng.socialize.sso.l(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.i();
		shareSsoHandler = new com.umeng.socialize.sso.i();
		shareSsoHandler.i();
	}

	/**
	 * The platform argument must equal one of the fixed '#'-joined code strings exactly; for
	 * example "2#3" matches only the second group of checks, and "1#3" matches none, so no target
	 * list is set. The logo string gets "-720x445" appended before it is used as the image source.
	 * Four content objects are then built from the same title and url.
	 */
	public void share(String title, String url, String description,
			String logo, String platform) {
		v image = null;
		if (!TextUtils.isEmpty(logo)) {
			image = new v(this, logo + "-720x445");
		}
		if (!TextUtils.isEmpty(platform)) {
			if (platform.equals("1")) {
				umengShare.b().a(
						new h[] { h.WEIXIN });
			} else if (platform.equals("1#2")) {
				umengShare
						.b()
						.a(h.WEIXIN,
								h.WEIXIN_CIRCLE);
			} else if (platform.equals("1#2#3")) {
				umengShare
						.b()
						.a(h.WEIXIN,
								h.WEIXIN_CIRCLE, h.QQ);
			} else if (platform.equals("1#2#3#4")) {
				umengShare
						.b()
						.a(h.WEIXIN,
								h.WEIXIN_CIRCLE, h.QQ, h.SMS);
			}

			if (platform.equals("2")) {
				umengShare.b().a(
						new h[] { h.WEIXIN_CIRCLE });
			} else if (platform.equals("2#3")) {
				umengShare.b().a(
						h.WEIXIN_CIRCLE, h.QQ);
			} else if (platform.equals("2#3#4")) {
				umengShare.b().a(
						h.WEIXIN_CIRCLE, h.QQ, h.SMS);
			}

			if (platform.equals("3")) {
				umengShare.b().a(new h[] { h.QQ });
			} else if (platform.equals("3#4")) {
				umengShare.b().a(
						h.QQ, h.SMS);
			}

			if (platform.equals("4")) {
				umengShare.b().a(
						new h[] { h.SMS });
			}
		}
		c_2 weixinContent = new c_2();
		weixinContent.a("车小胖好车分享");
		if (image != null) {
			weixinContent.a(image);
		}

		weixinContent.b(url);
		weixinContent.d(title);
		umengShare.a(weixinContent);
		a_2 circleMedia = new a_2();
		circleMedia.a(title);
		if (image != null) {
			circleMedia.a(image);
		}
		circleMedia.b(url);
		circleMedia.d(title);
		umengShare.a(circleMedia);
		com.umeng.socialize.media.g qqShareContent = new com.umeng.socialize.media.g();
		qqShareContent.a("车小胖好车分享");
		if (image != null) {
			qqShareContent.a(image);
		}

		qqShareContent.b(url);
		qqShareContent.d(title);
		umengShare.a(qqShareContent);
		p smsShareContent = new p();
		// The text content is plain concatenation with no separators; for example title "A",
		// description "B" and url "u" give "ABu".
		smsShareContent.d(title + description + url);
		umengShare.a(smsShareContent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initViews() {
		super.initPublicControl();
		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(webTitle)) {
			top_title.setText(R.string.loading_data);
		} else {
			top_title.setText(webTitle);
		}

		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		if (hiddenHeader) {
			topLayout.setVisibility(View.GONE);
		}
		errorLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorLayout.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		wifiButton = (Button) findViewById(R.id.btn_wifi);
		wifiButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.web);
		// Turning off the cache and clearing it makes every load fetch the page again from the
		// network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		// Script must be on for the page to call the "appjs" methods that loadPage registers.
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setSupportZoom(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		progressBar = (ProgressBar) findViewById(R.id.processbar);
	}

	/**
	 * Methods marked JavascriptInterface run on a WebView background thread, not the UI thread, so
	 * the ones that touch views or dialogs post their work with runOnUiThread.
	 */
	@JavascriptInterface
	public void showToast(String message) {
		showToastInfo(message);
	}

	@JavascriptInterface
	public void showLoading(String message) {
		openLoadDialog(message);
	}

	@JavascriptInterface
	public void hideLoading() {
		closeLoadDialogMsg();
	}

	@JavascriptInterface
	public void closePage() {
		this.finish();
	}

	@JavascriptInterface
	public void closeAllPages() {
		// Every open instance of this activity listens for this action in its receiver and
		// finishes, so one call closes the whole stack of web pages.
		sendBroadcast(new Intent("chexiaopang.close_all_page"));
	}

	@JavascriptInterface
	public void logout() {
		sendBroadcast(new Intent("chexiaopang.broadcast_command_logout"));
	}

	@JavascriptInterface
	public void openChat(String autosend) {
		// The chat opens only when the user's chat name differs from the app key; otherwise the
		// call does nothing.
		if (!App.getInstance().toUsername(userInfo.id)
				.equals(AppInfo.getInstance().appKey)) {
			Intent chatIntent = new Intent(this, ChatActivity.class);
			chatIntent.putExtra("__extra_chat_user",
					App.getInstance().getServiceUser());
			chatIntent.putExtra("__extra_autosendmsg", autosend);
			this.startActivity(chatIntent);
		}
	}

	@JavascriptInterface
	public void requestLocation() {
		startLocation();
	}

	@JavascriptInterface
	public void startPay(int paytype, double amount, int orderid, int service,
			String title, String content) {
		new payPreAsync().execute(paytype, amount, orderid, service, title,
				content);
	}

	/**
	 * With newtab equal to 1 the URL loads in this same WebView; any other value opens a child
	 * activity. In that case a non-empty title is URL-encoded onto the end after the marker
	 * "__titletab__:", for example "page.html" and "My Car" become "page.html__titletab__:My+Car",
	 * and openNewTab splits the title off again.
	 */
	@JavascriptInterface
	public void openPage(int newtab, String url, String title, String callbackname) {
		if(TextUtils.isEmpty(title)){
			this.webTitle = "";
		}else{
			this.webTitle = title;
		}
		if (newtab == 1) {
			final String pageUrl = url;
			runOnUiThread(new Runnable() {
				public void run() {
					webView.loadUrl(pageUrl);
				}
			});
		} else {
			if(!TextUtils.isEmpty(title)){
				try {
					url += "__titletab__:" + URLEncoder.encode(title, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			openNewTab(url, callbackname);
		}
	}

	@JavascriptInterface
	public void returnResult(String resultvalue) {
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(callbackName)) {
			intent.putExtra("__extra_callback", callbackName);
			intent.putExtra("__extra_callback_value", resultvalue);
			this.setResult(RESULT_OK, intent);
		}
		this.finish();
	}

	@JavascriptInterface
	public void showMessage(String mobile) {
		AppUtils.callPhone(this, mobile, 0);
	}

	@JavascriptInterface
	public void finishWithValue(String resultvalue) {
		Intent intent = new Intent();
		intent.putExtra("__extra_callback_value", resultvalue);
		intent.putExtra("__extra_callback_tag", callbackTag);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@JavascriptInterface
	public void showCarInfo(int carId) {
		new showCarInfoAsync().execute(carId);
	}

	@JavascriptInterface
	public void showConfirm(final String title, final String msg, final String callback) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebAppActivity3.this);
				builder.setTitle(title)
						.setMessage(msg)
						.setPositiveButton(R.string.btn_ok_txt,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										webView.loadUrl("javascript:" + callback
												+ "(1);");
									}
								})
						.setNegativeButton(R.string.btn_cancel_txt,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										webView.loadUrl("javascript:" + callback
												+ "(0);");
									}
								});
				Dialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	/**
	 * Name of the page function that receives the uploaded image URL; each takePhoto or
	 * chooseImage call replaces it, so only the most recent request gets the result.
	 */
	String jsCallback = "";

	@JavascriptInterface
	public void takePhoto(String callbackjs) {
		this.jsCallback = callbackjs;
		if (AppUtils.isExternalStorageMounted()) {
			photoFile = new File(StorageDirs.getUserLogoDir(),
					String.valueOf(System.currentTimeMillis()) + ".jpg");
			photoFile.getParentFile().mkdirs();
			startActivityForResult(new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
					MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)),
					10004);
		} else {
			showToastInfo(getString(R.string.dialog_sdcard_error));
		}
	}

	@JavascriptInterface
	public void chooseImage(String callbackjs) {
		this.jsCallback = callbackjs;
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebAppActivity3.this);
				builder.setTitle(R.string.select_image).setItems(
						R.array.select_image_type,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 opens the gallery picker (request 10003) and the other
								// item opens the camera (10004); both go on to the upload, unlike
								// the 10036 and 10037 codes used by showImageChooser.
								if (which == 0) {
									Intent intent = new Intent(WebAppActivity3.this,
											MultipleImageActivity.class);
									startActivityForResult(intent,
											10003);
								} else {
									if (AppUtils.isExternalStorageMounted()) {
										photoFile = new File(
												StorageDirs.getUserLogoDir(), String
														.valueOf(System
																.currentTimeMillis())
														+ ".jpg");
										photoFile.getParentFile().mkdirs();
										startActivityForResult(
												new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE)
														.putExtra(
																MediaStore.EXTRA_OUTPUT,
																Uri.fromFile(photoFile)),
												10004);
									} else {
										showToastInfo(getString(R.string.dialog_sdcard_error));
									}
								}
							}
						}).create();
				builder.show();
			}
		});
	}

	@JavascriptInterface
	public void showImages(String images, int position) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// The image list is one '#'-separated string; for example "a.jpg#b.jpg" gives two entries,
		// and position selects which one is shown first.
		String[] diffImages = images.split("#");
		intent.putExtra("__extra_images", diffImages);
		intent.putExtra("__extra_image_position", position);
		intent.putExtra("__extra_image_default", R.drawable.default_car_big);
		this.startActivity(intent);
	}

	@JavascriptInterface
	public void shareContent(String title, String url, String description,
			String logo, String platform) {
		initShareSdk();
		share(title, url, description, logo, platform);
		umengShare.a(this, false);
	}

	/**
	 * Serves file inputs in the page rather than script calls: the result goes back through
	 * filePathCallback with request codes 10036 and 10037. Cancelling the dialog completes the
	 * callback with null so the page's request does not stay open.
	 */
	void showImageChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				}
			}
		});
		builder.setTitle(R.string.select_image).setItems(
				R.array.select_image_type,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(WebAppActivity3.this,
									MultipleImageActivity.class);
							startActivityForResult(intent,
									10036);
						} else {
							if (AppUtils.isExternalStorageMounted()) {
								photoFile = new File(
										StorageDirs.getUserLogoDir(), String
												.valueOf(System
														.currentTimeMillis())
												+ ".jpg");
								photoFile.getParentFile().mkdirs();
								startActivityForResult(
										new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE)
												.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(photoFile)),
										10037);
							} else {
								showToastInfo(getString(R.string.dialog_sdcard_error));
							}
						}
					}
				}).create();
		builder.show();
	}

	/**
	 * Installs all clients and the script bridge again on each call, which the refresh button
	 * relies on after an error. The loading dialog opened here is closed when progress reaches
	 * 100.
	 */
	void loadPage(String url) {
		openLoadDialog("数据加载...");
		loadError = false;
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress >= 100) {
					closeLoadDialogMsg();
				}
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				filePathCallback = uploadMsg;
				showImageChooser();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				filePathCallback = uploadMsg;
				showImageChooser();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				filePathCallback = uploadMsg;
				showImageChooser();
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				top_title.setText(title);
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent intent = new Intent(WebAppActivity3.this,
						DownFileActivity.class);
				intent.putExtra("__extra_url", url);
				intent.putExtra("__extra_pay_title", getString(R.string.downfile));
				// Request code 10028 has no branch in onActivityResult, so the download screen's
				// result is ignored.
				startActivityForResult(intent, 10028);
			}
		});
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes every long press, so the WebView's default long-press
				// handling never runs.
				return true;
			}
		});
		webView.setWebViewClient(new EmbeddedWebViewClient());
		webView.addJavascriptInterface(this, "appjs");
		webView.loadUrl(url);
	}

	/**
	 * Removes every "newtab:" prefix, then splits off a title added by openPage or by the link
	 * rewrite in onPageFinished. If the title fails to decode, the page opens with no title. Only
	 * pages on the same site as this page open in-app, and only those get the script bridge.
	 */
	void openNewTab(String url, String callbackName) {
		Intent intent = new Intent(this, WebAppActivity3.class);
		String tempurl = url.replace("newtab:", "");
		String title = "";
		if (tempurl.indexOf("__titletab__:") >= 0) {
			String[] temps = tempurl.split("__titletab__:");
			tempurl = temps[0];
			try {
				title = URLDecoder.decode(temps[1], "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// 其他站点的网页在浏览器中打开, 不带接口
		if (!AppUtils.isSameSite(tempurl, this.url)) {
			AppUtils.openUrl(this, tempurl);
			return;
		}
		intent.putExtra("__extra_web_url", tempurl);
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra("__extra_web_title", title);
		}
		// A callback name selects startActivityForResult with code 10033, so onActivityResult can
		// pass the child's value back into this page.
		if (!TextUtils.isEmpty(callbackName)) {
			intent.putExtra("__extra_callback", callbackName);
			this.startActivityForResult(intent, 10033);
		} else {
			startNewActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			loadPage(url);
			break;
		case R.id.btn_wifi:
			AppUtils.openWirelessSettings(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				// Clearing webTitle stops onPageStarted from putting the old fixed title back, so
				// the title received from the earlier page is shown.
				webTitle = "";
				webView.goBack();
			} else {
				this.finish();
			}
			// The back key is consumed in both branches, so the default back handling never runs.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	void callLocationJs(int result, String province, String city,
			String address, Double lat, Double lng) {
		// Builds a call to the page's fixed location function; for example result 1, "P", "C",
		// "Addr", 30.5, 114.3 gives __web__locationcallback(1, 'P', 'C', 'Addr', 30.5, 114.3).
		String url = "javascript:__web__locationcallback(" + String.valueOf(result)
				+ ", '" + province + "', '" + city + "', '" + address + "', "
				+ lat + ", " + lng + ")";
		webView.loadUrl(url);
	}

	/**
	 * Handles navigation inside the WebView and tracks load errors so the error layout can replace
	 * the page.
	 */
	private class EmbeddedWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				// tel: 与 appjs::cmd: 链接不加载
			} else if (url.startsWith("appjs::cmd:")) {

			} else {
				if (url.startsWith("newtab:")) {
					openNewTab(url, "");
				} else if (!AppUtils.isSameSite(url, WebAppActivity3.this.url)) {
					// 其他站点的网页在浏览器中打开, 不带接口和会话
					AppUtils.openUrl(WebAppActivity3.this, url);
				} else {
					setLoadDialogMsg("数据加载...");
					// Adds the user id and session to marked URLs; for example
					// "a.html?owner15=solsavo" becomes
					// "a.html?owner15=solsavo&mid=42&sessionid=s". The check uses indexOf("?") >
					// 0, so a URL with no '?' gets one.
					if (url.contains("owner15=solsavo")) {
						String tempurl = "";
						if (url.indexOf("?") > 0) {
							tempurl = url + "&";
						} else {
							tempurl = url + "?";
						}
						tempurl += "mid=" + String.valueOf(userInfo.id)
								+ "&sessionid=" + userInfo.sessionid;
						view.loadUrl(tempurl);
					} else {
						view.loadUrl(url);
					}
				}
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			loadError = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// loadError stays set until the next loadPage, so after one failure every finished
			// page shows the error layout until the user refreshes.
			if (loadError) {
				webView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				webView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				// 将target为_blank的链接改为newtab:前缀, 在新的activity中打开
				String openTabjs = "javascript: var allLinks = document.getElementsByTagName('a'); "
										+ "if (allLinks) {var i;"
										+ "for (i=0; i<allLinks.length; i++) {"
										+ "var link = allLinks[i];"
										+ "var target = link.getAttribute('target'); "
										+ "var title = link.getAttribute('title'); "
										+ "if (target && target == '_blank') {"
										+ "link.setAttribute('target','_self');link.href = 'newtab:'+link.href+(title ? '__titletab__:' + title : '');"
										+ "}" + "}}";
				// The rewritten links start with "newtab:", which shouldOverrideUrlLoading sends
				// to openNewTab.
				view.loadUrl(openTabjs);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A fixed title from the launch extras or from openPage takes priority over the
			// document title, which onReceivedTitle sets later.
			if (!TextUtils.isEmpty(webTitle)) {
				top_title.setText(webTitle);
			}
			super.onPageStarted(view, url, favicon);
		}
	}

	/**
	 * Receives payment and location results from other threads and callbacks and applies them on
	 * the main thread: codes 829, 830 and 831 call the page's pay callback with 1, 2 and 3, 828
	 * shows a toast, and 832 passes a location to the page.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 829:
				webView.loadUrl("javascript:__web__paycallback(1)");
				break;
			case 830:
				webView.loadUrl("javascript:__web__paycallback(2)");
				break;
			case 831:
				webView.loadUrl("javascript:__web__paycallback(3)");
				break;
			case 828:
				String error = bundle.getString("__extra_pay_toast_info");
				showToastInfo(error);
				break;
			case 832:
				PositionData positionData = (PositionData) bundle.getSerializable("__extra_location");
				// Fields follow the mapping in MyLocationListenner: id holds the result flag, name
				// the province, address the city and type the full address string.
				callLocationJs(positionData.id, positionData.name, positionData.address, 
						positionData.type, positionData.latitude, positionData.longitude);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Asks the server to prepare a payment, then starts payment type 1, 2 or 3 with the returned
	 * data; other types do nothing. A null result closes the dialog without any message.
	 */
	class payPreAsync extends AsyncTask<Object, Integer, SingleResultData> {
		int payType;
		int orderid;
		int service;
		String title;
		String content;
		Double money;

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
		protected SingleResultData doInBackground(Object... params) {
			payType = (Integer) params[0];
			money = (Double) params[1];
			orderid = (Integer) params[2];
			service = (Integer) params[3];
			title = (String) params[4];
			content = (String) params[5];
			return client.getPayPre(userInfo.id, userInfo.sessionid, payType, title,
					money, orderid, service, WebAppActivity3.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			closeLoadDialogMsg();
			if (result != null) {
				if (result.status.code == 0) {
					PayPreData data = (PayPreData) result.value;
					if (payType == 1) {
						payViaPlatformA(data);
					} else if (payType == 2) {
						payViaPlatformB(data);
					} else if (payType == 3) {
						payViaLLPay(data);
					}
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

	/**
	 * Payment types 1 and 3 receive the handler; payment type 2 does not, and its outcome reaches
	 * this page through the broadcast handled by the receiver.
	 */
	void payViaPlatformA(PayPreData data) {
		// 支付宝支付
		new AlipayPay(this, handler, data).pay();
	}

	void payViaPlatformB(PayPreData data) {
		// 微信支付
		new WeixinPay(this, data).pay();
	}

	void payViaLLPay(PayPreData data) {
		// 连连支付
		LLPay llPay = new LLPay(this, handler, data, userInfo.id);
		llPay.pay();
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("chexiaopang.close_all_page");
		filter.addAction("chexiaopang.broadcast_command_logout");
		// The pay-state action is turned into handler codes 829 or 830, so that payment path
		// reports through the same page callback as the others.
		filter.addAction("chexiaopang.weixin_pay_state");
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("chexiaopang.close_all_page")) {
				finish();
			} else if (action.equals("chexiaopang.broadcast_command_logout")) {
				finish();
			} else if (action.equals("chexiaopang.weixin_pay_state")) {
				// Any state other than 0, including the default -1 when the extra is missing, is
				// mapped to code 830.
				int state = intent.getIntExtra("__extra_state", -1);
				Message msg = handler.obtainMessage();
				if (state == 0) {
					msg.what = 829;
				} else {
					msg.what = 830;
				}
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * Only RESULT_OK and RESULT_CANCELED are handled. A cancel only completes a pending file input
	 * with null, so a cancelled takePhoto or chooseImage never calls jsCallback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 10033){
				String callbackName = data.getStringExtra("__extra_callback");
				String resultvalue = data.getStringExtra("__extra_callback_value");
				// For example the value it's becomes it\'s, so it stays inside the single-quoted
				// string passed to the page function.
				if (resultvalue != null) {
					// 转义后放入js字符串, 避免破坏或注入脚本
					resultvalue = resultvalue.replace("\\", "\\\\").replace("'", "\\'")
							.replace("\n", "\\n").replace("\r", "\\r");
				}
				if(!TextUtils.isEmpty(callbackName)){
					webView.loadUrl("javascript:" + callbackName + "('" + resultvalue + "')");
				}
			}else if(requestCode == 10003){
				String[] uris = data.getStringArrayExtra("__extra_uris");
				if (uris != null && uris.length > 0) {
					// Only the first URI chosen is uploaded, even when the picker returns several.
					new getQiniuTokenAsync(Uri.parse(uris[0])).execute();
				} else {
					showToastInfo("选择图片异常！");
				}
			}else if(requestCode == 10004){
				if (photoFile != null && photoFile.exists()) {
					new getQiniuTokenAsync(Uri.fromFile(photoFile)).execute();
				} else {
					showToastInfo("图片异常！");
				}
			}else if(requestCode == 10036){
				if (filePathCallback != null) {
					String[] uris = data.getStringArrayExtra("__extra_uris");
					if (uris != null && uris.length > 0) {
						filePathCallback.onReceiveValue(Uri.parse(uris[0]));
						filePathCallback = null;
					} else {
						showToastInfo("选择图片异常！");
						filePathCallback.onReceiveValue(null);
						filePathCallback = null;
					}
				}
			}else if(requestCode == 10037){
				if (filePathCallback != null) {
					if (photoFile != null && photoFile.exists()) {
						filePathCallback.onReceiveValue(Uri.fromFile(photoFile));
						filePathCallback = null;
					} else {
						filePathCallback.onReceiveValue(null);
						filePathCallback = null;
					}
				}
			}
		}else if(resultCode == RESULT_CANCELED){
			if(filePathCallback != null){
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		}
	}

	/**
	 * ***************************详细地址获取*************************************
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Reports a single fix: the client is stopped and cleared after the first callback,
			// success or not, so startLocation must be called again for each new location.
			PositionData positionData = new PositionData();
			if (location == null) {
				positionData.id = 0;
				positionData.name = "";
				positionData.address = "";
				positionData.type = "";
				positionData.latitude = 0.0;
				positionData.longitude = 0.0;
				if (locationClient.isStarted()) {
					locationClient.stop();
				}
				locationClient = null;
			} else {
				// id 1 marks a real fix and id 0 an empty one; the handler passes it to the page
				// as the result argument.
				positionData.id = 1;
				positionData.name = location.getProvince();
				positionData.address = location.getCity();
				positionData.type = location.getAddrStr();
				positionData.latitude = location.getLatitude();
				positionData.longitude = location.getLongitude();
				if (locationClient.isStarted()) {
					locationClient.stop();
				}
				locationClient = null;
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("__extra_location", positionData);
			Message msg = handler.obtainMessage();
			msg.what = 832;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	LocationClient locationClient;
	public MyLocationListenner locationListener = new MyLocationListenner();

	class showCarInfoAsync extends AsyncTask<Integer, Integer, SingleResultData> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.loading_data));
		}

		@Override
		protected SingleResultData doInBackground(Integer... params) {
			return client.getCarInfo(params[0], WebAppActivity3.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			closeLoadDialogMsg();
			if (result != null) {
				if (result.status.code == 0) {
					CarInfoData carInfo = (CarInfoData) result.value;
					if (carInfo != null) {
						Intent intent = new Intent(WebAppActivity3.this,
								CarInfoActivity.class);
						intent.putExtra("__extra_carinfo", carInfo);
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
	 * Any earlier client is stopped and a new one is built on each call, so repeated requests
	 * never run two clients at once.
	 */
	private void startLocation() {
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		initLocationClient();
		locationClient.start();
	}

	private void initLocationClient() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		// 21600000 ms is 6 × 60 × 60 × 1000, so a repeat request would come only after six hours;
		// the listener stops the client before then.
		option.setScanSpan(21600000); // 每6小时定位一次
		option.setAddrType("all"); // 获取详细信息
		locationClient = new LocationClient(getApplicationContext());
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
	}

	File photoFile;
	/**
	 * Set while an upload is in progress so a second upload is refused instead of run at the same
	 * time.
	 */
	boolean uploading = false;

	/**
	 * First step of the upload chain: it fetches an upload token on a background thread and hands
	 * it to uploadImage, which keeps the loading dialog open until runJsCallback closes it.
	 */
	class getQiniuTokenAsync extends
			AsyncTask<String, Integer, SingleResultData> {
		Uri uri;

		public getQiniuTokenAsync(Uri diffImage) {
			this.uri = diffImage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog("上传图片...");
		}

		@Override
		protected SingleResultData doInBackground(String... params) {
			return client.getQiniuToken(WebAppActivity3.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			if (result != null) {
				if (result.status.code == 0) {
					String token = (String) result.value;
					uploadImage(uri, token);
				} else {
					closeLoadDialogMsg();
					showToastInfo(result.status.text);
				}
			} else {
				closeLoadDialogMsg();
			}
		}
	}

	public void uploadImage(Uri uri, String token) {
		// A second request during an upload only closes the dialog opened by the token task; its
		// page callback is never called.
		if (uploading) {
			closeLoadDialogMsg();
			return;
		}
		String path = AppUtils.getRealPathFromUri(uri, this);
		// The compressed copy is uploaded when compression gives a file; otherwise the original
		// URI is used.
		File imagefile = ImageCompressor.getInstance().compressToCache(path);
		Uri imageurl = null;
		if (imagefile != null) {
			imageurl = Uri.fromFile(imagefile);
		}
		if (imageurl == null) {
			imageurl = uri;
		}
		uploading = true;
		// The key combines the time in milliseconds with a random 0 to 9999 number and the
		// original file's extension, for example "trade/<millis>_517.jpg", which makes clashes
		// between uploads unlikely.
		final String key = "trade/" + String.valueOf(System.currentTimeMillis()) + "_"
				+ String.valueOf((int) (Math.random() * 10000))
				+ AppUtils.getFileExtension(uri.toString());
		com.d.c.e params = new com.d.c.e();
		params.d = new HashMap<String, String>();
		com.d.c.a_2.a(this, token, key, imageurl, params,
				new com.d.a.c_2() {
					@Override
					public void onProcess(long current, long total) {
					}

					@Override
					public void onSuccess(JSONObject response) {
						// The flag is cleared in both outcomes, so a failed upload does not block
						// later ones.
						uploading = false;
						String fileUrl = "http://chexiaopang.qiniudn.com/" + key;
						runJsCallback(fileUrl);
					}

					@Override
					public void onFailure(com.d.e.j error) {
						uploading = false;
						AppUtils.writeLog(error.getMessage());
						closeLoadDialogMsg();
						showToastInfo(error.getMessage());
						// On failure the page function receives an empty string instead of a URL.
						runJsCallback("");
					}
				});
	}
	
	void runJsCallback(String fileUrl){
		closeLoadDialogMsg();
		// Calls the page function saved by takePhoto or chooseImage with the URL in single quotes,
		// for example cb('<url>');
		webView.loadUrl("javascript:" + jsCallback + "('" + fileUrl + "');");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		try {
			// Sets a page variable before teardown; the try block keeps a failure here or in
			// unregisterReceiver from skipping super.onDestroy.
			webView.loadUrl("javascript:__runtimes=false;");
			if (locationClient != null && locationClient.isStarted()) {
				locationClient.stop();
			}
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The lock is dropped and set to null on the first pause, and nothing in this activity
		// takes it again.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		super.onPause();
	}
}
