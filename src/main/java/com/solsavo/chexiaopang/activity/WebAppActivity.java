/*
 * Hosts one web page in a WebView and exposes this activity to the page's JavaScript as "appjs",
 * so the page can show toasts and loading dialogs, open more pages, return results to its caller,
 * and start location, payment, photo upload, image browsing and sharing. PageWebViewClient filters
 * navigation: same-site links load in place, links rewritten to "newtab:" open a new instance of
 * this activity, and other sites go to the system browser. Network work runs in AsyncTasks, which
 * report back to the page by loading "javascript:" URLs that call a function the page named.
 * Results from child screens arrive in onActivityResult by request code, and fields such as
 * jsCallbackName, capturedImageFile and filePathCallback carry state from the call that starts an
 * action to the callback that finishes it.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.solsavo.chexiaopang.pay.weixin.WeixinPay;
import com.solsavo.chexiaopang.pay.llpay.LLPay;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 网页处理界面
 */
public class WebAppActivity extends BaseActivity {	
	/**
	 * Header text. It starts as the intent extra and is replaced by __web__jsopenurl and cleared
	 * on back navigation; onPageStarted shows it when it is non-empty.
	 */
	String title;  
	/**
	 * Page this activity was opened with. It is reloaded by the refresh button and is the
	 * reference site for every same-site check in openNewPage and PageWebViewClient.
	 */
	String initialUrl;
	WebView webView;
	Button refreshButton, wifiButton;
	RelativeLayout topLayout;
	boolean hideHeader = false;
	LinearLayout errorLayout;
	UserInfoData userInfo;	
	ProgressBar progressBar;
	/**
	 * Share service used by __web__umengshare. The platform list and the per-platform content are
	 * set on it before the share panel opens.
	 */
	UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");	
	com.umeng.socialize.weixin.a.a_2 weixinHandler; //微信分享
	com.umeng.socialize.weixin.a.a_2 weixinCircleHandler; //微信朋友圈分享
	com.umeng.socialize.sso.l qqSsoHandler; //QQ分享
	com.umeng.socialize.sso.i ssoHandler;
	/**
	 * Receives the location result posted by LocationListener as message 832, and is passed to the
	 * Alipay and LLPay classes for their results.
	 */
	Handler handler = new Handler(new WebAppHandlerCallback(this));
	/**
	 * Pending answer for a page file input. Every path in onActivityResult and
	 * FileChooserCancelListener that answers it sets it back to null, so it is answered at most
	 * once.
	 */
	ValueCallback<Uri> filePathCallback; //网页文件选择回调
	
	/**
	 * Name of the opener's JavaScript function. __web__callback returns it to the opener together
	 * with the value so the opener can call it.
	 */
	String callbackName = ""; //回调名称
	/**
	 * Set by onReceivedError during a load and read in onPageFinished to choose between the page
	 * and the error layout. loadPage resets it.
	 */
	boolean loadError = false;
	PowerManager.WakeLock wakeLock;	
	boolean dialogShown = false;
	/**
	 * Opaque tag from the opener, echoed back unchanged by __web__client__callback.
	 */
	int callbackTag = 0;
	/**
	 * File the camera writes to. It is created before the camera starts and checked for existence
	 * when request 10004 or 10037 returns.
	 */
	File capturedImageFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The keyboard stays hidden on entry and the window resizes when it opens, so page inputs
		// are not covered.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		userInfo = share.getUserInfo(); //获取用户信息
		initialUrl = getIntent().getStringExtra("__extra_web_url");
		title = getIntent().getStringExtra("__extra_web_title");
		callbackTag = getIntent().getIntExtra("__extra_callback_tag", 0);
		hideHeader = getIntent().getBooleanExtra("__extra_hidden_header", false);
		callbackName = getIntent().getStringExtra("__extra_callback");
		setContentView(R.layout.web);
		// initViews must run before loadPage because loadPage configures the webView field that
		// initViews looks up.
		initViews();
		loadPage(initialUrl);
		registerReceivers();
		
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// A screen-dim wake lock keeps the screen on while the page is shown. onPause releases it
		// and sets the field to null.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "chexiaopang");
		wakeLock.acquire();
	}
	
	/**
	 * 初始化微信和QQ分享句柄
	 */
	protected void initShareHandlers()
	{
		//微信好友分享
		weixinHandler = new com.umeng.socialize.weixin.a.a_2(this, "YOUR_WEIXIN_APP_ID");
		// Each platform handler is built and then finished with its own i() call. The moment-feed
		// handler also gets d(true) before that call.
		weixinHandler.i();
	    //微信朋友圈分享
	    weixinCircleHandler = new com.umeng.socialize.weixin.a.a_2(this, "YOUR_WEIXIN_APP_ID");	    
	    weixinCircleHandler.d(true);
	    weixinCircleHandler.i();
	    //qq分享
	    qqSsoHandler = new com.umeng.socialize.sso.l(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	    qqSsoHandler.i();
	    //短信分享
	    ssoHandler = new com.umeng.socialize.sso.i();
	    ssoHandler.i();
	}
	
	/**
	 * 绑定分享内容
	 */
	public void bindShareContent(String url, String text, String link, String imgUrl, String shareType)
	{		
		UMImage um = null;
		if(!TextUtils.isEmpty(imgUrl)) um = new UMImage(this, imgUrl+"-720x445");
		// shareType lists the platforms to offer, joined by '#'. The codes are 1 for friends, 2
		// for moments, 3 for QQ and 4 for SMS, and only the contiguous runs checked below are
		// recognised. Since the strings are distinct, at most one of the four if-chains matches.
		// An unknown or empty type leaves the service's platform selection as it was.
		if(!TextUtils.isEmpty(shareType))
		{
			//设置选择分享的项，
			if(shareType.equals("1")) shareService.b().a(new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN });
			else if(shareType.equals("1#2")) shareService.b().a(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
			else if(shareType.equals("1#2#3")) shareService.b().a(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);			
			else if(shareType.equals("1#2#3#4")) shareService.b().a(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS);
			
			if(shareType.equals("2")) shareService.b().a(new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE });
			else if(shareType.equals("2#3")) shareService.b().a(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
			else if(shareType.equals("2#3#4")) shareService.b().a(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS);
			
			if(shareType.equals("3")) shareService.b().a(new SHARE_MEDIA[]{SHARE_MEDIA.QQ });
			else if(shareType.equals("3#4")) shareService.b().a(SHARE_MEDIA.QQ, SHARE_MEDIA.SMS);
			
			if(shareType.equals("4")) shareService.b().a(new SHARE_MEDIA[]{SHARE_MEDIA.SMS });		
		}
		// Content is bound even when shareType is empty or unrecognised.
		bindShareContent(shareService, url, text, link, um);
	}

	/** 各平台的分享内容（我的、车辆详情也用） */
	static void bindShareContent(UMSocialService shareService, String url, String text, String link, UMImage um)
	{
		//微信好友分享
		com.umeng.socialize.weixin.b.c_2 weixinContent = new com.umeng.socialize.weixin.b.c_2();
		// Each platform gets its own content object registered on the same service. Friends and QQ
		// get a fixed title, moments gets the url as its title, and all three use text as the body
		// and url as the target. The image is added only when one was built.
		weixinContent.a("车小胖好车分享");
		if(um !=null) weixinContent.a(um);
		weixinContent.b(text);
		weixinContent.d(url);
		shareService.a(weixinContent);
		//微信朋友圈分享
		com.umeng.socialize.weixin.b.a_2 circleMedia = new com.umeng.socialize.weixin.b.a_2();
		circleMedia.a(url);
		if(um !=null) circleMedia.a(um);
		circleMedia.b(text);
		circleMedia.d(url);
		shareService.a(circleMedia);
		//qq好友分享
		com.umeng.socialize.media.g qqContent = new com.umeng.socialize.media.g();
		qqContent.a("车小胖好车分享");
		if(um !=null) qqContent.a(um);
		qqContent.b(text);
		qqContent.d(url);
		shareService.a(qqContent);
		//短信分享
		com.umeng.socialize.media.p smsContent = new com.umeng.socialize.media.p();
		// The SMS body is the three strings joined with no separator. For example, url "u", link "
		// l " and text "t" give "u l t".
		smsContent.d(url+link+text);
		shareService.a(smsContent);
	}
	
	
	
	/**
	 * 初始化界面控件
	 */
	@SuppressLint("SetJavaScriptEnabled")  
	void initViews()
	{
		// Sets up the shared header controls from BaseActivity before the title is set on them.
		super.initPublicControl();
		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(title)) top_title.setText(R.string.loading_data);
		else top_title.setText(title);
		
		topLayout = (RelativeLayout)findViewById(R.id.rl_top);
		// With the hidden-header extra set, the whole top bar is removed from the layout, not just
		// its title.
		if(hideHeader) topLayout.setVisibility(View.GONE);
		
		errorLayout = (LinearLayout)findViewById(R.id.ll_error);
		errorLayout.setVisibility(View.GONE);
		refreshButton = (Button)findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		wifiButton = (Button)findViewById(R.id.btn_wifi);
		wifiButton.setOnClickListener(this);

		webView = (WebView)findViewById(R.id.web);
		WebSettings webSettings = webView.getSettings();  
		// No-cache mode plus clearCache makes every load go to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  
		webView.clearCache(true);
		webView.setVerticalScrollBarEnabled(false);  
        webView.setHorizontalScrollBarEnabled(false);  		
		WebSettings settings = webView.getSettings();
		// JavaScript is required because the appjs bridge and every "javascript:" callback URL in
		// this class depend on it.
		settings.setJavaScriptEnabled(true);  
		settings.setBlockNetworkImage(false);
        settings.setSupportZoom(true); 
        settings.setDefaultTextEncodingName("utf-8"); 
        settings.setJavaScriptCanOpenWindowsAutomatically(true);  
        
		progressBar = (ProgressBar)findViewById(R.id.processbar);
	}	
	
	/**
	 * JavaScript-interface methods are called on a WebView background thread. That is why methods
	 * below that touch the WebView or build dialogs post to runOnUiThread.
	 */
	@JavascriptInterface
	public void __web__showmessage(String message)
	{
		showToastInfo(message);
	}
	
	@JavascriptInterface
	public void __web__openloading(String message)
	{
		openLoadDialog(message);
	}
	
	@JavascriptInterface
	public void __web__closeloading()
	{
		closeLoadDialogMsg();
	}
	
	@JavascriptInterface
	public void __web__closecurrpage()
	{
		finish();
	}
	
	@JavascriptInterface
	public void __web__closeallpage()
	{
		// Asks every receiver registered for this action to close its page. This instance also
		// receives it through closeReceiver.
		sendBroadcast(new Intent("chexiaopang.close_all_page"));
	}
	
	@JavascriptInterface
	public void __web__logout()
	{
		sendBroadcast(new Intent("chexiaopang.broadcast_command_logout"));
	}
	
	@JavascriptInterface
	public void __web__sendchat(String toUserName)
	{
		// Opens a chat with the service user and pre-fills toUserName as the message to send
		// automatically. This is skipped when the current user's chat name equals the app key.
		String chatKey = App.getInstance().toUsername(userInfo.id);
		if(!chatKey.equals(AppInfo.getInstance().appKey))
		{
			Intent intent = new Intent(WebAppActivity.this, ChatActivity.class);			 
			intent.putExtra("__extra_chat_user", App.getInstance().getServiceUser());			
			intent.putExtra("__extra_autosendmsg", toUserName);
			startActivity(intent);
		}
	}
	
	@JavascriptInterface
	public void __web__location()
	{
		startLocation();
	}
	
	@JavascriptInterface
	public void __web__pay(final int payType, final double money, final int orderId, final int payLevelId, String orderNo, String desc)
	{
		// The six arguments are boxed into an Object array, int to Integer and double to Double.
		// PaymentTask.requestPayment unpacks them by position, so the order here must match.
		new PaymentTask().execute(payType, money, orderId, payLevelId, orderNo, desc); 
	}
	
	@JavascriptInterface
	public void __web__jsopenurl(int isShare, String url, String title, String callback)
	{
		// Stores the title so that onPageStarted shows it for the next load. A null or empty title
		// is stored as "".
		if(TextUtils.isEmpty(title)) this.title = "";
		else this.title = title;
		// isShare 1 loads the URL in this WebView. loadUrl must run on the UI thread, not the
		// bridge thread.
		if(isShare==1) {
			final String pageUrl = url;
			runOnUiThread(new Runnable() {
				public void run() {
					webView.loadUrl(pageUrl);
				}
			});
		}
        else{
        	if(!TextUtils.isEmpty(title)){
        		try {
					url += "__titletab__:"+URLEncoder.encode(title, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
        	}        	
        	openNewPage(url, callback);
        }
	}
	
	
	@JavascriptInterface
	public void __web__callback(String value)
	{
		Intent intent = new Intent();
		// The result is set only when the opener supplied a callback name. The page closes either
		// way. The opener handles this under request code 10033.
		if(!TextUtils.isEmpty(callbackName)){
			intent.putExtra("__extra_callback", callbackName);
			intent.putExtra("__extra_callback_value", value);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	@JavascriptInterface
	public void __web__tel(String telephone)
	{
		AppUtils.callPhone(this, telephone, 0);
	}
	
	@JavascriptInterface
	public void __web__client__callback(String value)
	{
		Intent intent = new Intent();
		intent.putExtra("__extra_callback_value", value);
		// Unlike __web__callback, the result is always returned, tagged with the callbackTag the
		// opener passed in.
		intent.putExtra("__extra_callback_tag", callbackTag);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@JavascriptInterface
	public void __web__carinfo(int carId)
	{
		new CarInfoTask().execute(carId);
	}
	
	@JavascriptInterface
	public void __web__confirm_dialog(final String title, final String content, final String callback)
	{
		// Yes calls the page's callback with 1 and No calls it with 0. Dismissing the dialog
		// without a button calls nothing.
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder ad = new AlertDialog.Builder(WebAppActivity.this);
				ad.setTitle(title).setMessage(content);
				ad.setPositiveButton(R.string.btn_ok_txt, new JsConfirmYesListener(WebAppActivity.this, callback))
				  .setNegativeButton(R.string.btn_cancel_txt, new JsConfirmNoListener(WebAppActivity.this, callback));
				AlertDialog dialog = ad.create();
				dialog.show();
			}
		});
	}
	
	/**
	 * Page function that receives the result of a photo upload. callJsCallback calls it.
	 */
	String jsCallbackName = ""; //上传图片回调JS方法名
	
	@JavascriptInterface
	public void __web__take_uploadimg(String callbackName)
	{
		//拍照上传
		jsCallbackName = callbackName;
		boolean isSdcardExist = AppUtils.isExternalStorageMounted();// 判断sdcard是否存在
		if(isSdcardExist)
		{
			// The file name is the current time in milliseconds plus ".jpg", for example
			// "123456.jpg". The parent directory is created first so the camera can write to it.
			capturedImageFile = new File(StorageDirs.getUserLogoDir(), new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".jpg").toString());		
			capturedImageFile.getParentFile().mkdirs();
			//调用拍照
			startActivityForResult( new Intent("android.media.action.IMAGE_CAPTURE").putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedImageFile)), 10004 );
		}
		else showToastInfo(getString(R.string.dialog_sdcard_error));// 没有找到sdcard
	}
	
	@JavascriptInterface
	public void __web__uploadimg(String callbackName)
	{
		//本地图片上传
		jsCallbackName = callbackName;
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder imageDialog = new AlertDialog.Builder(WebAppActivity.this);
				// The dialog items are taken in order: item 0 picks from the album under 10003 and
				// item 1 uses the camera under 10004. Both lead to ImageUploadTask.
				imageDialog.setTitle(R.string.select_image).setItems(R.array.select_image_type, new ImageSourceDialogListener(WebAppActivity.this)).create();
				imageDialog.show();
			}
		});
	}
	
	@JavascriptInterface
	public void __web__imgbrowse(String urls, int position)
	{
		Intent intent = new Intent(WebAppActivity.this, ImagePagerActivity.class);
		// urls is one string with '#' between entries. For example, "a.jpg#b.jpg" opens the pager
		// with two images, starting at position.
		intent.putExtra("__extra_images", urls.split("#"));
		intent.putExtra("__extra_image_position", position);
		intent.putExtra("__extra_image_default", R.drawable.default_car_big);
		startActivity(intent);
	}
	
	@JavascriptInterface
	public void __web__umengshare(String url, String title, String link, String img, String type)
	{
		// The handlers are rebuilt and the content rebound on each call, so the panel reflects
		// this call's arguments.
		initShareHandlers();
		bindShareContent(url, title, link, img, type);
		shareService.a(WebAppActivity.this, false);
	}
	
	/**
	 * 为网页文件选择弹出图片来源对话框
	 */
	void showImageChooserDialog()
	{
		// Used for a page's own file input, not the appjs upload. Its listener uses request codes
		// 10036 and 10037, which answer filePathCallback instead of starting an upload.
		AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
		imageDialog.setOnCancelListener(new FileChooserCancelListener(this));
		imageDialog.setTitle(R.string.select_image).setItems(R.array.select_image_type, new ImageSourceDialogListenerSecond(this)).create();
		imageDialog.show();
	}
	
	/*****************以下为内部辅助方法**********************/
	class ImageSourceDialogListener implements DialogInterface.OnClickListener
	{
		/**
		 * The album case starts MultipleImageActivity under 10003. The camera case writes to
		 * capturedImageFile under 10004.
		 */
		WebAppActivity refWebAppActiviy;
		public ImageSourceDialogListener(WebAppActivity act)
		{
			refWebAppActiviy = act;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which)
			{
			case 0:
				//从相册选择
				startActivityForResult(new Intent(refWebAppActiviy, MultipleImageActivity.class), 10003);
				break;
			case 1:						
				//拍照
				boolean isSdcardExist = AppUtils.isExternalStorageMounted();// 判断sdcard是否存在
				if(isSdcardExist)
				{
					capturedImageFile = new File(StorageDirs.getUserLogoDir(), new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".jpg").toString());		
					capturedImageFile.getParentFile().mkdirs();
					//调用拍照
					startActivityForResult( new Intent("android.media.action.IMAGE_CAPTURE")
						.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedImageFile)), 10004 );
				}
				else showToastInfo(getString(R.string.dialog_sdcard_error));// 没有找到sdcard
				break;
			}
		}	
	}
	
	/**
	 * Same choices as ImageSourceDialogListener, but under 10036 and 10037, so onActivityResult
	 * passes the chosen image to the page's file input.
	 */
	class ImageSourceDialogListenerSecond implements DialogInterface.OnClickListener
	{
		WebAppActivity refWebAppActiviy;
		public ImageSourceDialogListenerSecond(WebAppActivity act)
		{
			refWebAppActiviy = act;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which)
			{
			case 0:
				//从相册选择
				startActivityForResult(new Intent(refWebAppActiviy, MultipleImageActivity.class), 10036);
				break;
			case 1:						
				//拍照
				boolean isSdcardExist = AppUtils.isExternalStorageMounted();// 判断sdcard是否存在
				if(isSdcardExist)
				{
					capturedImageFile = new File(StorageDirs.getUserLogoDir(), new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".jpg").toString());		
					capturedImageFile.getParentFile().mkdirs();
					//调用拍照
					startActivityForResult( new Intent("android.media.action.IMAGE_CAPTURE")
						.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedImageFile)), 10037 );
				}
				else showToastInfo(getString(R.string.dialog_sdcard_error));// 没有找到sdcard
				break;
			}
		}	
	}
	
	class FileChooserCancelListener implements DialogInterface.OnCancelListener
	{
		WebAppActivity refWebAppActiviy;
		public FileChooserCancelListener(WebAppActivity act)
		{
			refWebAppActiviy = act;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the chooser answers the pending file request with null, so the page is
			// not left waiting.
			if(filePathCallback!=null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		}
		
	}
	
	class JsConfirmYesListener implements DialogInterface.OnClickListener
	{
		WebAppActivity refWebAppActiviy;
		String callbackFunc;
		public JsConfirmYesListener(WebAppActivity act, String callback)
		{
			refWebAppActiviy = act;
			callbackFunc = callback;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(!TextUtils.isEmpty(callbackFunc))
			{
				// Builds a URL such as "javascript:onConfirm(1);". The callback name is inserted
				// as given.
				String strJsFunc = "javascript:" +callbackFunc+ "(1);";
				refWebAppActiviy.webView.loadUrl(strJsFunc);
			}
		}
		
	}
	
	class JsConfirmNoListener implements DialogInterface.OnClickListener
	{
		WebAppActivity refWebAppActiviy;
		String callbackFunc;
		public JsConfirmNoListener(WebAppActivity act, String callback)
		{
			refWebAppActiviy = act;
			callbackFunc = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(!TextUtils.isEmpty(callbackFunc))
			{
				String strJsFunc = "javascript:" +callbackFunc+ "(0);";
				refWebAppActiviy.webView.loadUrl(strJsFunc);
			}
		}
		
	}
	
	void loadPage(String url)
	{
		// Opens the loading dialog. PageWebViewClient does not close it in the code shown here.
		openLoadDialog("数据加载...");
		loadError = false;
		// Every load reinstalls the clients and the "appjs" bridge, so the refresh button restores
		// the whole setup.
		webView.setWebChromeClient(new WebAppChromeClient(this));
		webView.setDownloadListener(new WebAppDownloadListener(this));
		webView.setOnLongClickListener(new WebAppLongClickBlocker(this));
		PageWebViewClient pageWebViewClient = new PageWebViewClient();
		webView.setWebViewClient(pageWebViewClient);
		webView.addJavascriptInterface(this, "appjs");
		webView.loadUrl(url);
	}
	
	/**
	 * Takes a URL that may carry a "newtab:" prefix and a "__titletab__:" title. Same-site URLs
	 * open in a new WebAppActivity with the title as its header; other sites open in the browser.
	 */
	void openNewPage(String url, String callback)
	{
		Intent intent = new Intent(WebAppActivity.this, WebAppActivity.class);
		// replace removes every occurrence of "newtab:", not only a leading one.
		url = url.replace("newtab:", "");
		String encodedTitle = "";
		if(url.indexOf("__titletab__:")>=0){
			// urls[1] is whatever follows the first marker. Titles added by the injected link
			// script are not URL-encoded, so a '%' not followed by hex makes decode throw; the
			// catch then leaves the title empty.
			String[] urls = url.split("__titletab__:");
			url = urls[0];
			try {
				encodedTitle = URLDecoder.decode(urls[1], "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// 其他站点的网页在浏览器中打开, 不带接口
		if(!AppUtils.isSameSite(url, initialUrl))
		{
			AppUtils.openUrl(this, url);
			return;
		}
		intent.putExtra("__extra_web_url", url);
		if(!TextUtils.isEmpty(encodedTitle)) intent.putExtra("__extra_web_title", encodedTitle);
		// With a callback, the child is started for result under 10033 so its __web__callback
		// value can reach this page's named function.
		if(!TextUtils.isEmpty(callback)) {
			intent.putExtra("__extra_callback", callback);
			startActivityForResult(intent, 10033);
		}
		else startNewActivity(intent);
	}
	
	/**
	 * Returns true for every URL, so the WebView never navigates on its own. Same-site loads are
	 * started again explicitly with loadUrl.
	 */
	private class PageWebViewClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// "tel:" and "appjs::cmd:" URLs are swallowed here. Nothing is loaded or opened for
			// them.
			if(url.startsWith("tel:")){
				// 拦截, 不加载
			}
			else if(url.startsWith("appjs::cmd:"))
			{
				// 拦截, 不加载
			}
			else if(url.startsWith("newtab:"))
			{
				openNewPage(url, "");
			}
			else if(!AppUtils.isSameSite(url, initialUrl))
			{
				// 其他站点的网页在浏览器中打开, 不带接口和会话
				AppUtils.openUrl(WebAppActivity.this, url);
			}
			else{
				setLoadDialogMsg("数据加载...");
				if(url.contains("owner15=solsavo")){
					if(url.indexOf("?")>0) url += "&";
					else url += "?";
					url += "mid="+String.valueOf(userInfo.id)+"&sessionid="+userInfo.sessionid;
				}
				view.loadUrl(url);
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
			// Any error received during the load hides the WebView and shows the error layout with
			// its refresh and wifi buttons.
			if(loadError){
				webView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			}
			else{
				webView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				// Rewrites each target="_blank" link to "newtab:" plus its href plus
				// "__titletab__:" and the link title, and makes it open in place. Clicking it then
				// reaches shouldOverrideUrlLoading, which passes it to openNewPage.
				view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); " +
					           "if (allLinks) {"+
					           "var i;" +
					           "for (i=0; i<allLinks.length; i++) {" +
					           "var link = allLinks[i];" +
					           "var target = link.getAttribute('target'); " +
					           "var title = link.getAttribute('title'); " +
					           "if (target && target == '_blank') {" +
					           "link.setAttribute('target','_self');" +
					           "link.href = 'newtab:'+link.href+(title ? '__titletab__:' + title : '');" +
					           "}" +
					           "}" +
					           "}"); 
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Keeps the header from the intent or from __web__jsopenurl. When the title is empty,
			// the header is left as it is.
			if(!TextUtils.isEmpty(title)){
				top_title.setText(title);
			}
			super.onPageStarted(view, url, favicon);
		}				
	}	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_refresh:
			loadPage(initialUrl);
			break;
		case R.id.btn_wifi:
			AppUtils.openWirelessSettings(this);
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back steps through WebView history before closing the activity. The title is cleared so
		// a previous page does not get the last pushed title.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				title = "";
				webView.goBack();
				ret = false;
			} else finish();
		} else 
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}	
	
	/**
	 * 调用Js中定位回调方法,传给网页定位
	 */
	void callLocationCallback(int errorCode, String city, String district, String address, Double lat, Double lng)
	{
		// Builds a call such as "javascript:__web__locationcallback(1, 'c', 'd', 'a', 30.5,
		// 120.1)". The strings are placed inside single quotes unchanged.
		webView.loadUrl("javascript:__web__locationcallback("
			+String.valueOf(errorCode)+", '"
			+city+"', '"
			+district+"', '"
			+address+"', "
			+lat+", "
			+lng
			+")");
	}
	
	/*****************以下为支付相关方法**********************/
	
	/**
	 * 支付宝充值界面
	 * 
	 * @param payData
	 */
	void launchPayOne(PayPreData payData)
	{
		// The handler is passed so the Alipay flow can post its result back to this activity.
		new AlipayPay(this, handler, payData).pay();
	}
	
	/**
	 * 微信充值
	 * 
	 * @param payData
	 */ 
	void launchPayTwo(PayPreData payData)
	{
		new WeixinPay(this, payData).pay();
	}
	
	/**
	 * 连连JS调用充值
	 * 
	 * @param payData
	 */
	void payWithLLPay(PayPreData payData)
	{
		new LLPay(this, handler, payData, userInfo.id).pay(); //连连
	}
	
	/*****************广播管理*****************/
	private BroadcastReceiver closeReceiver = new WebAppCloseReceiver(this);
	
	/**
	 * Listens for close-all, logout and the WeChat pay state. closeReceiver is built with this
	 * activity, and onDestroy unregisters it.
	 */
	private void registerReceivers()
	{
		IntentFilter filter = new IntentFilter(); 
        filter.addAction("chexiaopang.close_all_page");
        filter.addAction("chexiaopang.broadcast_command_logout");
        filter.addAction("chexiaopang.weixin_pay_state");
        registerReceiver(closeReceiver, filter);
	}	
	

	/**
	 * Request codes: 10033 is a child page's callback, 10003 and 10004 are album and camera for
	 * the appjs upload, and 10036 and 10037 are album and camera for a page file input. Only the
	 * first entry of a multi-select is used.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{		
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			if(requestCode == 10033)
			{
				String callbackName = data.getStringExtra("__extra_callback");
				String value = data.getStringExtra("__extra_callback_value");
				if(!TextUtils.isEmpty(callbackName)){
					// The child's value is escaped and put inside single quotes. For example,
					// callback "f" with value "it's" runs f('it\'s').
					webView.loadUrl("javascript:"+callbackName+"('"+escapeJsString(value)+"')");
				}
			}
			else if(requestCode == 10003)
			{
				//从本地相册返回
				String[] uris = data.getStringArrayExtra("__extra_uris");
				if(uris !=null && uris.length>0)
				{
					Uri uri = Uri.parse(uris[0]);
					new ImageUploadTask(uri).execute();
				}
				else showToastInfo("选择图片异常！");
			}
			else if(requestCode == 10004)
			{
				//拍照返回
				if(capturedImageFile !=null && capturedImageFile.exists())
				{
					new ImageUploadTask(Uri.fromFile(capturedImageFile)).execute();
				}
				else showToastInfo("图片异常！");
			}
			else if(requestCode == 10036)
			{
				if(filePathCallback !=null)
				{
					String[] uris = data.getStringArrayExtra("__extra_uris");
					if(uris !=null && uris.length>0)
					{
						filePathCallback.onReceiveValue(Uri.parse(uris[0]));
						filePathCallback = null;
					}
					else
					{
						showToastInfo("选择图片异常！");
						filePathCallback.onReceiveValue(null);
						filePathCallback = null;
					}
				}
			}
			else if(requestCode == 10037)
			{
				if(filePathCallback !=null)
				{
					//拍照返回
					if(capturedImageFile !=null && capturedImageFile.exists())
					{
						filePathCallback.onReceiveValue(Uri.fromFile(capturedImageFile));
						filePathCallback = null;
					}
					else
					{
						filePathCallback.onReceiveValue(null);
						filePathCallback = null;
					}
				}
			}
		}
		else if(resultCode == RESULT_CANCELED)
		{
			// Any cancelled child, including an unrelated one, answers a pending file request with
			// null.
			if(filePathCallback !=null)
			{
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		}
	}
	
	/**
	 * 位置
	 */
	LocationClient locationClient = null;
	/**
	 * Each request stops the old client if it is running and builds a new one, so one client is
	 * used per request.
	 */
	private void startLocation()
	{
		if(locationClient != null && locationClient.isStarted()) locationClient.stop();
		initLocationClient();
		locationClient.start();
	}
	
	private void initLocationClient()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		// The six-hour scan span is 21,600,000 ms.
		option.setScanSpan(1000 * 60 * 60 * 6);// 设置发起定位请求的间隔时间为6小时
		option.setAddrType("all");// 返回的定位结果包含地址信息
		locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(myListener); // 注册监听函数
	}
	
	public LocationListener myListener = new LocationListener();
	
	public class LocationListener implements BDLocationListener {
	
		@Override
		public void onReceivePoi(BDLocation location) {}
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Builds a PositionData and posts it to handler as message 832 under
			// "__extra_location". id 1 means a fix and 0 means failure. name holds the province,
			// address the city and type the full address string.
			PositionData position = new PositionData();
			if (location == null)
			{
				//定位失败 回调
				position.id = 0;
				position.name = "";
				position.address = "";
				position.type = "";
				position.latitude = 0.0;
				position.longitude = 0.0;
				// The client is stopped and set to null after the first result in both branches,
				// which makes location one-shot.
				if (locationClient.isStarted()) locationClient.stop();
				locationClient = null;
			}
			else
			{
				position.id = 1; //1表示定位成功
				position.name = location.getProvince();
				position.address = location.getCity();
				position.type = location.getAddrStr();
				position.latitude = location.getLatitude();
				position.longitude = location.getLongitude();
				if (locationClient.isStarted()) locationClient.stop();
				locationClient = null;
			}
			
			Bundle data = new Bundle();
			data.putSerializable("__extra_location", position);
			Message msg = handler.obtainMessage();
			msg.what = 832;
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 实现文件上传.
	 * 由后台服务返回上传凭证.
	 */
	class ImageUploadTask extends AsyncTask<String, Integer, SingleResultData>
	{
		/**
		 * Gets an upload token in the background. On code 0 the dialog stays open and
		 * uploadImageToOss continues; callJsCallback closes it later. A null result or an error
		 * code closes the dialog.
		 */
		Uri imageUri;
		
		public ImageUploadTask(Uri uri)
		{
			this.imageUri = uri;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			openLoadDialog("上传图片...");
		}

		@Override
		protected SingleResultData doInBackground(String... params) {
			return uploadImage(params);
		}

		protected SingleResultData uploadImage(String... args)
		{
			//通过服务器获取Token
			SingleResultData obj = (SingleResultData) client.getUploadToken(WebAppActivity.this);
			return obj;
		}
		
		@Override
		protected void onPostExecute(SingleResultData result) {
			onImageUploaded(result);
		}

		void onImageUploaded(SingleResultData obj)
		{
			if(obj==null) closeLoadDialogMsg();
			else if(obj.status.code==0)
			{
				String token = (String)obj.value;
				uploadImageToOss(imageUri, token);
			}
			else 
			{
				closeLoadDialogMsg();
				showToastInfo(obj.status.text);
			}
		}
	}
	
	/****************支付行为异步处理***************/
	class PaymentTask extends AsyncTask<Object, Integer, SingleResultData>
	{
		/**
		 * Payment fields are filled in doInBackground from the positional arguments.
		 * onPaymentResult uses payType to choose the payment flow.
		 */
		int payType;
		Double amount;
		int productId;
		int periodCount;
		String orderNo;
		String subject;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			openLoadDialog(getString(R.string.loading_check_pay));
		}



		@Override
		protected SingleResultData doInBackground(Object... params)
		{	
			return requestPayment(params);		
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(SingleResultData result) {
			onPaymentResult(result);
		}

		protected SingleResultData requestPayment(Object... args)
		{
			payType = (Integer)args[0];
			amount = (Double)args[1];
			productId = (Integer)args[2];
			periodCount = (Integer)args[3];
			orderNo = (String)args[4];
			subject = (String)args[5];
			return (SingleResultData) client.preparePay(userInfo.id, userInfo.sessionid, payType, 
					orderNo, amount, productId, periodCount, WebAppActivity.this);
		}
		
		/**
		 * The dialog is closed first in every case. payType 1 goes to Alipay, 2 to WeChat and 3 to
		 * LLPay; any other type does nothing.
		 */
		void onPaymentResult(SingleResultData obj)
		{
			closeLoadDialogMsg();
			if(obj==null) return;
			else if(obj.status.code==0)
			{
				//准备好充值资金回调
				PayPreData payPreData = (PayPreData)obj.value;
				if(payType==1) //支付宝充值
					launchPayOne(payPreData);
				else if(payType==2) //微信充值
					launchPayTwo(payPreData);
				else if(payType==3) //连连充值
					payWithLLPay(payPreData);
			}
			else
			{
				//通知用户已经生成订单失败
		    	showToastInfo(obj.status.text);
			}
		}
	}
	
	/*****************异步处理***********************/
	//获取车源数据
	class CarInfoTask extends AsyncTask<Integer, Integer, SingleResultData>
	{

		@Override
		protected SingleResultData doInBackground(Integer... arg) {
			// args[0] is the car id passed by __web__carinfo.
			return requestCarInfo(arg);			
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			onCarInfoLoaded(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			openLoadDialog(getString(R.string.loading_data));
		}

		/**
		 * 加载车源信息
		 * 
		 * @param id 车源ID
		 */
		protected SingleResultData requestCarInfo(Integer... args)
		{
			int id = args[0];
			return client.getCarInfo(id, WebAppActivity.this);
		}	

		/**
		 * 加载车源数据完成
		 * 
		 * @param obj
		 */
		protected void onCarInfoLoaded(SingleResultData obj)
		{
			closeLoadDialogMsg();
			if(obj==null) return;
			else if(obj.status.code==0)
			{
				// A successful response with no car data shows a "not found" toast instead of
				// opening details.
				CarInfoData m = (CarInfoData)obj.value;
				if(m!=null){
					//去往车辆详情
					Intent intent = new Intent(WebAppActivity.this, CarInfoActivity.class);
					intent.putExtra("__extra_carinfo", m);
					// The car detail page is opened with the disable flag set.
					intent.putExtra("__extra_disable", true);
					startActivity(intent);
				}
				else showToastInfo("车源不存在！");
			}
			else
			{
				closeLoadDialogMsg();
				//通知用户失败
				showToastInfo(obj.status.text);
			}
		}
	}
	
	/**
	 * Closes the upload dialog and calls the page's stored function with the escaped JSON inside
	 * single quotes, for example f('{"k":"v"}').
	 */
	void callJsCallback(String jsonData)
	{
		closeLoadDialogMsg();
		webView.loadUrl("javascript:"+jsCallbackName+"('"+escapeJsString(jsonData)+"');");
	}
	
	/**
	 * 转义放入JS单引号字符串中的内容
	 */
	static String escapeJsString(String value)
	{
		// Backslashes are doubled first so the backslashes added later are not doubled again. For
		// example, a\b'c becomes a\\b\'c. Line breaks become \n and \r.
		if(value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * Once true, later uploads only close the dialog and return. It is set before the upload is
	 * started.
	 */
	boolean uploadingPay = false;
	private void uploadImageToOss(Uri uri, String token)
	{
		if(uploadingPay) {
			closeLoadDialogMsg();
			return;
		}
		
		//压缩图片
		String filePath = AppUtils.getRealPathFromUri(uri, this);
		Uri finalUri = null;
		// Uploads the compressed copy when compression returns a file, and otherwise the original
		// uri.
		File imgFile = ImageCompressor.getInstance().compressToCache(filePath);
		if(imgFile !=null) finalUri = Uri.fromFile(imgFile);
		if(finalUri==null) finalUri = uri;
		uploadingPay = true;
		
		//定义上传类.
		String key = "trade/"+String.valueOf(System.currentTimeMillis())+"_"+String.valueOf((int)(Math.random()*10000))+AppUtils.getFileExtension(uri.toString());
	    com.d.c.e params = new com.d.c.e();
	    params.d = new HashMap<String, String>();
	    com.d.c.a_2.a(this, token, key, finalUri, params, new ImageUploadCallback(this, key));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		try{
			// Tells the page to stop its runtime, stops any active location request and
			// unregisters closeReceiver. The try keeps a failure here, such as a receiver that is
			// not registered, from skipping super.onDestroy.
			webView.loadUrl("javascript:__runtimes=false;");
			if (locationClient != null && locationClient.isStarted()) locationClient.stop();
			if (closeReceiver != null) unregisterReceiver(closeReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Releases the wake lock acquired in onCreate. The null check keeps a second pause from
		// releasing it twice.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		super.onPause();
	}
}
