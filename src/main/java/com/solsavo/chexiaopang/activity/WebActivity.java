/*
 * Shows a web page in a WebView, taking the URL, title and header-hiding flag from intent extras.
 * loadPage installs the clients and starts the load. PageLoadClient loads every link inside the
 * WebView, shows either the page or an error layout when loading finishes, and on two specific
 * pages injects script that routes element clicks to openExchange or openVerification. Before each
 * navigation, including a back step, bindJavascriptInterfaces decides which Java object page
 * script can see, and it binds one only when the target page has the same host and scheme as the
 * starting url. openExchange opens a chat with the service user carrying a prefilled message, and
 * openVerification opens MeBaseInfoActivity with a certification type.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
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

/**
 * Suppresses the lint warning raised because initViews turns JavaScript on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity {

	RelativeLayout topLayout;
	/**
	 * Starting URL from the extras. It is also the base whose host and scheme every later page
	 * must match before an interface is bound.
	 */
	String url;
	String title;
	boolean hideHeader = false;
	WebView webView;
	UserInfoData userInfo;
	LinearLayout errorLayout;
	Button refreshButton;
	Button wifiButton;
	/**
	 * Set by onReceivedError and read in onPageFinished. Only loadPage resets it, so it covers the
	 * whole visit from that load onward.
	 */
	boolean loadFailed = false;
	ProgressBar progressBar;
	boolean loadingDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = share.getUserInfo();
		url = getIntent().getStringExtra("__extra_web_url");
		title = getIntent().getStringExtra("__extra_web_title");
		hideHeader = getIntent().getBooleanExtra(
				"__extra_hidden_header", false);
		setContentView(R.layout.web);
		initViews();
		loadPage(url);
	}

	void initViews() {
		super.initPublicControl();

		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		// An empty or missing title extra shows the loading text instead.
		if (TextUtils.isEmpty(title)) {
			top_title.setText(R.string.loading_data);
		} else {
			top_title.setText(title);
		}
		top_btn_right.setOnClickListener(this);

		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		// Hides the whole top bar, not only the title.
		if (hideHeader) {
			topLayout.setVisibility(View.GONE);
		}

		errorLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorLayout.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		wifiButton = (Button) findViewById(R.id.btn_wifi);
		wifiButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.web);
		WebSettings wSet = webView.getSettings();
		// Turning off the cache and clearing it with its disk files means each visit fetches the
		// page from the network.
		wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		progressBar = (ProgressBar) findViewById(R.id.processbar);
	}

	@JavascriptInterface
	public void openExchange(int type) {
		// Does nothing when the current user's username, as returned by toUsername, equals the app
		// key.
		if (!App.getInstance().toUsername(userInfo.id)
				.equals(AppInfo.getInstance().appKey)) {
			// Types outside 1 to 4 leave the item name empty, but the chat still opens with that
			// message.
			String exchangeName = "";
			if (type == 1) {
				exchangeName = "50元充值卡";
			} else if (type == 2) {
				exchangeName = "100元充值卡";
			} else if (type == 3) {
				exchangeName = "苹果iPhone6";
			} else if (type == 4) {
				exchangeName = "5万元收车基金";
			}
			String autoSendMsg = String.format(
					getString(R.string.goldcoin_exchange), userInfo.goldcoin,
					exchangeName);
			Intent i = new Intent(this, ChatActivity.class);
			i.putExtra("__extra_chat_user",
					App.getInstance().getServiceUser());
			i.putExtra("__extra_autosendmsg", autoSendMsg);
			startActivity(i);
		}
	}
	
	@JavascriptInterface
	public void openVerification(int type) {
		Intent i = new Intent(this, MeBaseInfoActivity.class);
		i.putExtra("__extra_certification_type", type);
		startActivity(i);
	}

	/**
	 * Also used by the refresh button. It reinstalls the clients and rebinds interfaces each time.
	 */
	void loadPage(String url) {
		openLoadDialog("数据加载...");
		loadFailed = false;
		webView.setWebChromeClient(new WebTitleChromeClient(this));
		webView.setOnLongClickListener(new WebLongClickBlocker(this));
		webView.setWebViewClient(new PageLoadClient());
		// Binding must happen before loadUrl, because an added JavaScript interface only becomes
		// visible to page script on the next page load.
		bindJavascriptInterfaces(url);
		webView.loadUrl(url);
	}

	private void bindJavascriptInterfaces(String pageUrl) {
		// Both names are removed first, so a page sees at most the one interface that matches it.
		// Moving to any other page drops both.
		webView.removeJavascriptInterface("exchange");
		webView.removeJavascriptInterface("verification");
		// With no page URL or no base URL, nothing is bound.
		if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
			return;
		}
		Uri page = Uri.parse(pageUrl);
		Uri base = Uri.parse(url);
		// Host and scheme are compared case-insensitively. A page with a null host or scheme, or
		// one on the same host but a different scheme, gets neither interface.
		if (page.getHost() == null || !page.getHost().equalsIgnoreCase(base.getHost())
				|| page.getScheme() == null || !page.getScheme().equalsIgnoreCase(base.getScheme())) {
			return;
		}
		// The match is a substring anywhere in the URL. exchange.php is checked first, so a URL
		// containing both names gets only "exchange".
		if (pageUrl.indexOf("exchange.php") >= 0) {
			webView.addJavascriptInterface(this, "exchange");
		} else if (pageUrl.indexOf("verification.html") >= 0) {
			webView.addJavascriptInterface(this, "verification");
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
				// goBack does not pass through shouldOverrideUrlLoading, so the interfaces for the
				// previous history entry are bound here, before stepping back.
				WebBackForwardList history = webView.copyBackForwardList();
				int current = history.getCurrentIndex();
				if (current > 0 && history.getItemAtIndex(current - 1) != null) {
					bindJavascriptInterfaces(history.getItemAtIndex(current - 1).getUrl());
				}
				webView.goBack();
			} else {
				// With no history left, the back key closes the activity.
				finish();
			}
			// The back key is never passed to super.onKeyDown, whether it goes back or finishes.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class PageLoadClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this WebView rather than handed to another app. Interfaces
			// are rebound before the load starts.
			setLoadDialogMsg("数据加载...");
			bindJavascriptInterfaces(url);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			loadFailed = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// A failure anywhere in the load replaces the WebView with the error layout, which
			// offers refresh and Wi-Fi settings.
			if (loadFailed) {
				webView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				webView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				// Bind the page's buttons to the exposed Java methods
				if (!TextUtils.isEmpty(url) && url.indexOf("exchange.php") >= 0) {
					// Sets onclick on elements exchange1 to exchange4 to call openExchange(1) to
					// openExchange(4) through the "exchange" object. If an element with one of
					// these ids is missing, the script stops at that point, and later buttons stay
					// unwired.
					webView.loadUrl("javascript:(function(){"
							+ "var exchange1 = document.getElementById(\"exchange1\");"
							+ "exchange1.onclick=function(){"
							+ "\twindow.exchange.openExchange(1);" + "}\n"

							+ "var exchange2 = document.getElementById(\"exchange2\");"
							+ "exchange2.onclick=function(){"
							+ "\twindow.exchange.openExchange(2);" + "}\n"

							+ "var exchange3 = document.getElementById(\"exchange3\");"
							+ "exchange3.onclick=function(){"
							+ "\twindow.exchange.openExchange(3);" + "}\n"

							+ "var exchange4 = document.getElementById(\"exchange4\");"
							+ "exchange4.onclick=function(){"
							+ "\twindow.exchange.openExchange(4);" + "}\n"
							+ "})()");
				} else if (!TextUtils.isEmpty(url) && url.indexOf("verification.html") >= 0) {
					// Wires verification1 and verification2 to openVerification(1) and
					// openVerification(2) in the same way.
					webView.loadUrl("javascript:(function(){"
							+ "var verification1 = document.getElementById(\"verification1\");"
							+ "verification1.onclick=function(){"
							+ "\twindow.verification.openVerification(1);" + "}\n"
							
							+ "var verification2 = document.getElementById(\"verification2\");"
							+ "verification2.onclick=function(){"
							+ "\twindow.verification.openVerification(2);" + "}\n"

							+ "})()");
				}
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}
}
