/*
 * Hosts a web page in a WebView and lets buttons on that page open native screens. loadPage
 * installs the WebView clients and, for pages whose address contains exchange.php or
 * verification.html, exposes this activity to JavaScript under the matching name.
 * PageWebViewClient repeats that for every link followed inside the view. When a page finishes
 * without an error, a script is injected that wires page elements to openExchange or
 * openVerification, which start the chat or profile screens. A load error instead hides the
 * WebView and shows an error layout whose buttons retry the page or open wireless settings.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.UserInfoData;

public class WalletGoldcoinActivity extends BaseActivity {
	WebView webView;
	ProgressBar progressBar;
	LinearLayout errorLayout;
	RelativeLayout topLayout;
	Button refreshButton, wifiButton;

	String url;

	/**
	 * Set by onReceivedError and read in onPageFinished; only loadPage clears it, so it is reset
	 * on the first load and on each refresh-button retry.
	 */
	boolean loadError = false;
	boolean ready = false;

	UserInfoData userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userInfo = share.getUserInfo();
		// The address embeds the user's id and session id as query parameters.
		url = String.format("http://oo.wallet-host.example/xindai/xd.php?mid=%d&sessionid=%s", userInfo.id, userInfo.sessionid);

		setContentView(R.layout.web);
		initViews();

		loadPage(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initViews() {
		super.initPublicControl();

		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		// The top bar is hidden, so the page and error layout fill the screen.
		topLayout.setVisibility(View.GONE);
		errorLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorLayout.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		wifiButton = (Button) findViewById(R.id.btn_wifi);
		wifiButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置不使用缓存
		// Together with LOAD_NO_CACHE above, clearing the cache makes each load fetch the page
		// again instead of reusing stored content.
		webView.clearCache(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for both the injected wiring scripts and the exposed interfaces.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// 进度条设置
		progressBar = (ProgressBar) findViewById(R.id.processbar);
	}

	void loadPage(String url) {
		openLoadDialog("数据加载...");

		loadError = false;

		webView.setWebChromeClient(new GoldcoinChromeClient(this));
		webView.setOnLongClickListener(new GoldcoinLongClickBlocker(this));
		webView.setWebViewClient(new PageWebViewClient());
		// The interface is added before loadUrl so the object is present in the page that load
		// produces; its name must match the window.exchange or window.verification calls in the
		// injected scripts.
		if (!TextUtils.isEmpty(url) && url.indexOf("exchange.php") >= 0) {
			webView.addJavascriptInterface(this, "exchange");
		} else if (!TextUtils.isEmpty(url) && url.indexOf("verification.html") >= 0) {
			webView.addJavascriptInterface(this, "verification");
		}
		webView.loadUrl(url);
	}

	@JavascriptInterface
	public void openExchange(int type) {
		// Nothing happens when toUsername of the user's id equals the app key. Type codes 1 to 4
		// pick a goods label; any other code sends the message with an empty label.
		if (!App.getInstance().toUsername(userInfo.id).equals(AppInfo.getInstance().appKey)) {
			String good = "";
			if (type == 1) {
				good = "50元充值卡";
			} else if (type == 2) {
				good = "100元充值卡";
			} else if (type == 3) {
				good = "苹果iPhone6";
			} else if (type == 4) {
				good = "5万元收车基金";
			}
			// The message template is filled with the user's gold coin count and the goods label,
			// and ChatActivity receives it as an auto-send message addressed to the service user.
			String info = String.format(getString(R.string.goldcoin_exchange), userInfo.goldcoin, good);

			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("__extra_chat_user", App.getInstance().getServiceUser());
			intent.putExtra("__extra_autosendmsg", info);
			startActivity(intent);
		}
	}

	@JavascriptInterface
	public void openVerification(int type) {
		// The type from the page (1 or 2 from the injected script) is passed on as the
		// certification type.
		Intent intent = new Intent(this, MeBaseInfoActivity.class);
		intent.putExtra("__extra_certification_type", type);
		startActivity(intent);
	}

	private class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			setLoadDialogMsg("数据加载...");
			if (!TextUtils.isEmpty(url) && url.indexOf("exchange.php") >= 0) {
				view.addJavascriptInterface(WalletGoldcoinActivity.this, "exchange");
			} else if (!TextUtils.isEmpty(url) && url.indexOf("verification.html") >= 0) {
				view.addJavascriptInterface(WalletGoldcoinActivity.this, "verification");
			}
			view.loadUrl(url);
			// Returning true after loading the URL here keeps every link inside this WebView and
			// registers the interface for the new page before it loads.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadError = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (loadError) {
				webView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				webView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(url) && url.indexOf("exchange.php") >= 0) {
					// The script attaches click handlers to the elements with ids exchange1 to
					// exchange4, each calling openExchange with its own number; it runs only after
					// the page has finished, so those elements already exist.
					String script = "javascript:(function(){" + "var exchange1 = document.getElementById(\"exchange1\");" + "exchange1.onclick=function(){" + "\twindow.exchange.openExchange(1);" + "}\n"
							+ "var exchange2 = document.getElementById(\"exchange2\");" + "exchange2.onclick=function(){" + "\twindow.exchange.openExchange(2);" + "}\n"
							+ "var exchange3 = document.getElementById(\"exchange3\");" + "exchange3.onclick=function(){" + "\twindow.exchange.openExchange(3);" + "}\n"
							+ "var exchange4 = document.getElementById(\"exchange4\");" + "exchange4.onclick=function(){" + "\twindow.exchange.openExchange(4);" + "}\n" + "})()";
					webView.loadUrl(script);
				} else if (!TextUtils.isEmpty(url) && url.indexOf("verification.html") >= 0) {
					// Same wiring for verification1 and verification2, calling openVerification
					// with 1 or 2.
					String script = "javascript:(function(){" + "var verification1 = document.getElementById(\"verification1\");" + "verification1.onclick=function(){"
							+ "\twindow.verification.openVerification(1);" + "}\n" + "var verification2 = document.getElementById(\"verification2\");" + "verification2.onclick=function(){"
							+ "\twindow.verification.openVerification(2);" + "}\n" + "})()";
					webView.loadUrl(script);
				}
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back walks the WebView history first and closes the activity only when there is no
			// earlier page.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
