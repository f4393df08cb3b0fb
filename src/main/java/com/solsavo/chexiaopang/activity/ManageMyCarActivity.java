/*
 * Shows the management screen for one listed car, received as a serialized extra. The screen
 * offers edit, preview and delete actions, a promotion row, a trade row, a history list loaded in
 * the background, and an embedded WebView. Page script calls back into the activity through the
 * methods exposed under the name appjs, which can show messages, open pages, start a payment or
 * return a value to the caller. Edits, promotion, trade start, refund and delete each write the
 * updated car into the result intent, so the caller gets the current state when this screen
 * closes. Background work runs in AsyncTask subclasses that read the shared user and car fields
 * and report back on the UI thread.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CarHistoryAdapter;
import com.solsavo.chexiaopang.comm.AdComm;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.AdData;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.PayPreData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.pay.alipay.AlipayPay;
import com.solsavo.chexiaopang.pay.weixin.WeixinPay;
import com.solsavo.chexiaopang.pay.llpay.LLPay;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every tappable view wired in initViews and as the JavaScript
 * bridge object, so onClick dispatches by view id and the annotated public methods are callable
 * from page script.
 */
public class ManageMyCarActivity extends BaseActivity {
	
	UserInfoData user;
	CarHistoryAdapter adapter;
	boolean isRefresh = false;
	/**
	 * The car being managed; it is replaced after an edit, changed in place after promotion, trade
	 * and refund results, and is the object put into every result intent.
	 */
	CarInfoData car;
	View headerView;
	TextView txt_preview,txt_delete;	
	TextView txt_update; 
	TextView txt_refund;
	TextView txt_isnull;
	TextView txt_tg_title;
	LinearLayout ll_tg;
	WebView web;
	ProgressBar processbar;
	LinearLayout ll_error;
	/**
	 * Set by the WebView client on any load error and cleared only by loadPage; while true, every
	 * finished page shows the error panel instead of the WebView.
	 */
	boolean loadingError = false;
	/**
	 * URL passed to the latest loadPage; openUrl and the WebView client compare links against it
	 * to decide whether they stay inside the app.
	 */
	String startUrl;
	
	View footerView;
	ImageView img_trade_arrow;
	ImageView img_tg_arrow;
	LinearLayout ll_trade;
	TextView txt_trade_title;
	TextView txt_trade_ad;
	TextView txt_trade_none;
	/**
	 * Tag returned by __web__client__callback; nothing in this class changes it from 1.
	 */
	int callbacktag = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Created before initViews because initViews attaches it to the list view.
		adapter = new CarHistoryAdapter(this);
		// Read before the layout is built because initViews uses car.title and car.id, so the
		// extra must be present.
		car = (CarInfoData)this.getIntent().getSerializableExtra("__extra_carinfo");	
		user = share.getUserInfo();
		setContentView(R.layout.manage_mycar);
		initViews();
		
		// Run after initViews, since both write into views that it looks up.
		bindTG();
		bindTrade();
		
		// Records load off the UI thread; the empty array is what doInBackground casts to
		// String[].
		LoadRecordsTask task = new LoadRecordsTask();
		task.execute(new String[]{});	
	}	
	
	/**
	 * Looks up and wires every control, fills the trade ad title, configures the WebView and loads
	 * the promotion page; onCreate calls it once, after setContentView.
	 */
	void initViews(){
		super.initPublicControl();
		ll_error = (LinearLayout)this.findViewById(R.id.ll_error);
		ll_error.setVisibility(View.GONE);
	
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(car.title);
		
		
		
		txt_delete = (TextView)this.findViewById(R.id.txt_delete);
		txt_delete.setOnClickListener(this);
		txt_update = (TextView)this.findViewById(R.id.txt_update);
		txt_update.setOnClickListener(this);
		txt_preview = (TextView)this.findViewById(R.id.txt_preview);
		txt_preview.setOnClickListener(this);
		
		ll_tg = (LinearLayout)this.findViewById(R.id.ll_tg);
		ll_tg.setOnClickListener(this);
		
		ll_trade = (LinearLayout)this.findViewById(R.id.ll_trade); 
		ll_trade.setOnClickListener(this);
		  
		img_trade_arrow = (ImageView)this.findViewById(R.id.img_trade_arrow); 
		img_tg_arrow = (ImageView)this.findViewById(R.id.img_tg_arrow);
		txt_tg_title = (TextView)this.findViewById(R.id.txt_tg_title); 
		txt_trade_title = (TextView)this.findViewById(R.id.txt_trade_title);
		
		txt_refund = (TextView)this.findViewById(R.id.txt_refund); 
		// Wraps the string in an underline tag so the refund text renders underlined.
		txt_refund.setText(Html.fromHtml("<u>"+getString(R.string.manage_trade_refund)+"</u>"));
		txt_refund.setOnClickListener(this);
		
		txt_trade_ad = (TextView)this.findViewById(R.id.txt_trade_ad);
		txt_trade_none = (TextView)this.findViewById(R.id.txt_trade_none); 
		((ListView)this.findViewById(R.id.listview)).setAdapter(adapter);
		
		// The ad title is optional; when the lookup gives null the view keeps its layout text.
		AdData d = AdComm.getTradeTitle2(this, share);
		if(d != null) txt_trade_ad.setText(d.title);
		
		
		web = (WebView)this.findViewById(R.id.web);
		// No-cache mode together with clearing the cache makes the page load fresh each time the
		// screen opens.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.clearCache(true);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		
		WebSettings webset = web.getSettings();
		webset.setJavaScriptEnabled(true);
		webset.setBlockNetworkImage(false);
		webset.setSupportZoom(true);
		webset.setDefaultTextEncodingName("utf-8"); 
		webset.setJavaScriptCanOpenWindowsAutomatically(true);		
		processbar = (ProgressBar)this.findViewById(R.id.processbar);
		web.setVisibility(View.VISIBLE);
		// Uses the same promotion URL that onClick opens for ll_tg, built from user id, session id
		// and car id; loadPage also records it as startUrl.
		loadPage(String.format("http://m.usedcar.example/tg/?mid=%d&sessionid=%s&carid=%d", user.id,user.sessionid,car.id));
		// Registered here and unregistered in onDestroy; the two must stay paired, since
		// unregisterReceiver throws for a receiver that was never registered.
		registerBoradcastReceiver();
	}
	
   /**
    * Always clears first, so a null or empty list leaves the history list empty instead of showing
    * old rows.
    */
   void bindData(List<Map<String,String>> rows){
	   this.adapter.clear();
	   if(rows != null && rows.size() > 0){
			adapter.setRows(rows);
		}	
		
	}
   
   void bindTG(){
	   // With isrecommend equal to 1 the arrow is hidden and the highlighted title shown; every
	   // other value, including 0, restores the arrow and black text.
	   if(car.isrecommend == 1){
		   img_tg_arrow.setVisibility(View.INVISIBLE); 
		   txt_tg_title.setText(R.string.manage_tg_title1);
		   txt_tg_title.setTextColor(Color.parseColor("#f08300"));
	   }else{
		   img_tg_arrow.setVisibility(View.VISIBLE);
		   txt_tg_title.setText(R.string.manage_tg_title);
		   txt_tg_title.setTextColor(Color.parseColor("#000000"));
	   }
   }
   
   /**
    * Branches are tested in order and only the first match applies: tradestate 1, 2 and 3 decide
    * the row whatever the status, while tradestate 4 also needs status 4. For example status 2
    * with tradestate 4 falls to the default branch. Only states 1 and 2 show the refund link, and
    * only state 2 shows txt_trade_none.
    */
   void bindTrade(){
	   if(car.tradestate == 1){
		   txt_trade_title.setText(getString(R.string.manage_trade_state1));
		   txt_trade_title.setTextColor(Color.parseColor("#f08300"));
		   img_trade_arrow.setVisibility(View.INVISIBLE);
		   txt_refund.setVisibility(View.VISIBLE);
		   txt_trade_none.setVisibility(View.GONE);
	   }else if(car.tradestate == 2){
		   txt_trade_title.setText(getString(R.string.manage_trade_state2));
		   txt_trade_title.setTextColor(Color.parseColor("#f08300"));
		   img_trade_arrow.setVisibility(View.INVISIBLE);
		   txt_refund.setVisibility(View.VISIBLE);
		   txt_trade_none.setVisibility(View.VISIBLE);
	   }else if(car.tradestate == 3){
		   txt_trade_title.setText(getString(R.string.manage_trade_state3));
		   txt_trade_title.setTextColor(Color.parseColor("#f08300"));
		   img_trade_arrow.setVisibility(View.VISIBLE);
		   txt_refund.setVisibility(View.GONE);
		   txt_trade_none.setVisibility(View.GONE);
	   }else if(car.status == 4 && car.tradestate == 4){
		   txt_trade_title.setText(getString(R.string.manage_trade_state4));
		   txt_trade_title.setTextColor(Color.parseColor("#f08300"));
		   img_trade_arrow.setVisibility(View.VISIBLE);
		   txt_refund.setVisibility(View.GONE);
		   txt_trade_none.setVisibility(View.GONE);
	   }else{
		   txt_trade_title.setText(getString(R.string.manage_trade_state0));
		   txt_trade_title.setTextColor(Color.parseColor("#000000"));
		   img_trade_arrow.setVisibility(View.VISIBLE);
		   txt_refund.setVisibility(View.GONE);
		   txt_trade_none.setVisibility(View.GONE);
	   }
   }
   
   
	
   void refund(){
	   // Only shows the confirmation dialog; OK is handled by ConfirmExecuteListener.
	   AlertDialog.Builder builder = new AlertDialog.Builder(this); 	
	   builder.setTitle(R.string.prompt).setMessage(getString(R.string.manage_trade_refund_confirm))
		.setPositiveButton(R.string.btn_ok_txt, new ConfirmExecuteListener(this))
		.setNegativeButton(R.string.btn_cancel_txt,new DismissDialogListener(this));
		builder.create().show();
   }
   
   void delete(){
	   AlertDialog.Builder builder = new AlertDialog.Builder(this); 	
	   builder.setTitle(R.string.prompt).setMessage(R.string.delete_confirm)
		.setPositiveButton(R.string.btn_ok_txt, new CarConfirmListener(this))
		.setNegativeButton(R.string.btn_cancel_txt,new NoOpDialogListener(this));
		builder.create().show();
	}
	
	void update(){
		// Records an analytics event before the editor opens.
		com.umeng.analytics.MobclickAgent.onEvent(this, "android_Release_Modify");
		Intent intent = null;
		// Picks the editor by API level, 11 and above versus older; both get the car and source 2,
		// and the edited car returns through request code 10020.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			intent = new Intent(this, ReleaseCarActivity.class);
		} else {
			intent = new Intent(this, ReleaseCar2xActivity.class);
		}
		intent.putExtra("__extra_carinfo", car);
		intent.putExtra("__extra_source", 2);
		startActivityForResult(intent, 10020);
	}
	
   @Override
   public void onClick(View v) {	
   		switch(v.getId()){
   		
   			case R.id.ll_tg:	
   				// Promotion opens only when status is 2 and the car is neither promoted nor in a
   				// trade. With status 2, isrecommend 1 and tradestate 0 the tap does nothing, while
   				// any tradestate above 0 shows the trade error.
   				if(car.status == 2){
   					if(car.isrecommend == 0 && car.tradestate == 0){
   						Intent intent = new Intent(this,WebAppActivity.class);
   						intent.putExtra("__extra_web_url", String.format("http://m.usedcar.example/tg/?mid=%d&sessionid=%s&carid=%d", user.id,user.sessionid,car.id));
   						intent.putExtra("__extra_web_title",getString(R.string.recommend));
   						// Tag 1 makes onActivityResult mark the car as promoted when the page
   						// returns successfully.
   						intent.putExtra("__extra_callback_tag", 1);
   						this.startActivityForResult(intent, 10033);
   					}else{
   						if(car.tradestate > 0) this.showToastInfo(this.getString(R.string.manage_comm_other_err));
   					}
   				}else{
   					this.showToastInfo(String.format(this.getString(R.string.manage_comm_err), getString(R.string.recommend)));
   				}	
				
   				break;
   			
   			case R.id.txt_preview:
   				Intent intent1 = new Intent(ManageMyCarActivity.this,CarInfoActivity.class);
				intent1.putExtra("__extra_carinfo", car);
				this.startActivity(intent1);
				break;
			case R.id.txt_delete:
				// Deletion is offered only for tradestate 0 or 4; every other state is refused
				// with a toast.
				if(car.tradestate == 0 || car.tradestate == 4){
					this.delete();
				}else{
					this.showToastInfo(getString(R.string.manage_car_delete_err_bytrade));
				}
				
				break;
			case R.id.txt_update:
				// Status 4 blocks editing first; otherwise tradestate 1, 3 or 4 blocks it, so for
				// example tradestate 0 or 2 reaches update.
				if(car.status == 4){
					this.showToastInfo(getString(R.string.manage_car_update_err_byover));
				}else{
					if(car.tradestate == 3 || car.tradestate == 4 || car.tradestate == 1){
						this.showToastInfo(getString(R.string.manage_car_update_err_bytrade));
					}else{
						update();
					}
				}
				
				break; 
				
			case R.id.ll_trade: 
				// With status 2, tradestate 0 opens the pay page with tag 2 and tradestate 3 opens
				// the details page with tag 3; other trade states ignore the tap. Outside status
				// 2, only status 4 with tradestate 4 opens the details page, and anything else
				// gets the toast.
				if(car.status == 2){
					 if(car.tradestate == 0){
	    					Intent intentTrade = new Intent(this,WebAppActivity.class);
	    					intentTrade.putExtra("__extra_web_url", String.format("http://m.usedcar.example/trade/sellpay.php?mid=%d&sessionid=%s&carid=%d", user.id,user.sessionid,car.id));
	    					intentTrade.putExtra("__extra_web_title",getString(R.string.trade));
	    					intentTrade.putExtra("__extra_callback_tag", 2);
	    					this.startActivityForResult(intentTrade, 10033);
					 }else if(car.tradestate == 3){
							Intent intentTrade = new Intent(this,WebAppActivity.class);
									intentTrade.putExtra("__extra_web_url", String.format("http://m.usedcar.example/trade/tradeinfo.php?mid=%d&sessionid=%s&carid=%d", user.id,user.sessionid,car.id));
									intentTrade.putExtra("__extra_web_title",getString(R.string.trade));
									intentTrade.putExtra("__extra_callback_tag", 3);
									this.startActivityForResult(intentTrade, 10033);
					}
				 }else{
					 if(car.status == 4 && car.tradestate == 4){

							Intent intentTrade = new Intent(this,WebAppActivity.class);
									intentTrade.putExtra("__extra_web_url", String.format("http://m.usedcar.example/trade/tradeinfo.php?mid=%d&sessionid=%s&carid=%d", user.id,user.sessionid,car.id));
									intentTrade.putExtra("__extra_web_title",getString(R.string.trade));
									intentTrade.putExtra("__extra_callback_tag", 3);
									this.startActivityForResult(intentTrade, 10033);
					 }else{
						 this.showToastInfo(String.format(this.getString(R.string.manage_comm_err), getString(R.string.trade)));
					 }
				 }
				break;
			case R.id.txt_refund: 
				refund();
				break;
   		}   		
	}
   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled child leaves car and the result intent
		// unchanged.
		if(resultCode == RESULT_OK){
			if(requestCode == 10020){ 
				// The editor's car replaces the current one, so data must carry __extra_carinfo
				// whenever the editor returns RESULT_OK for 10020.
				car = (CarInfoData)data.getSerializableExtra("__extra_carinfo");
				top_title.setText(car.title);
				// An edited car with no trade running gets status 0; a car with a trade keeps its
				// status.
				if(car.tradestate == 0){
					car.status = 0;
					car.tradestate = 0;
				}
				// Copies the signed-in user's picture, name, company and certification flags onto
				// the car before returning it.
				car.usericon = user.pic;
				car.linkname = user.realname;
				car.company = user.company;
				car.certificationCompany = user.certification_company;
				car.certificationPerson = user.certification_person;
				
				Intent intent = new Intent(); 
				intent.putExtra("__extra_carinfo", car);
				setResult(RESULT_OK, intent);
			}else if(requestCode == 10033){
				// Tag 1 marks the car as promoted and tag 2 marks a started trade; any other
				// value, including tag 3 and the default 0, changes nothing here.
				int callbacktag = data.getIntExtra("__extra_callback_tag", 0);
				if(callbacktag == 1){
					car.isrecommend = 1;
					this.bindTG();
					Intent intent = new Intent(); 
					intent.putExtra("__extra_carinfo", car);
					setResult(RESULT_OK, intent);
				}else if(callbacktag == 2){
					car.tradestate = 1;
					this.bindTrade();
					Intent intent = new Intent(); 
					intent.putExtra("__extra_carinfo", car);
					setResult(RESULT_OK, intent);
				}
		
			}
		}
	}
	
	

   
   //-------------------------加载记录------------------------
	class LoadRecordsTask extends AsyncTask{

			@Override
			protected Object doInBackground(Object... params) {				
				return requestRecords((String[])params);
			}
			
			@Override
			protected void onPostExecute(Object result) {			
				showRecords((SingleResultData)result);
			}
			

			
			protected SingleResultData requestRecords(String... arr){
				// Runs on the background thread; showRecords handles a null result.
				return client.getCarRecords(user.id, user.sessionid, car.id,ManageMyCarActivity.this);
			}
			
			/**
			 * A null result or a non-zero status code leaves the list as it was, and any exception
			 * while binding is caught and only logged.
			 */
			protected void showRecords(SingleResultData result){
				isRefresh = false;
				if(result != null){
					if(result.status.code == 0){
						try{
							List<Map<String,String>> rows = (List<Map<String,String>>)result.value;
							bindData(rows); 
						}catch(Exception e){
							e.printStackTrace();
						}
						
					}
				}				
			}
    }
	
	@JavascriptInterface
	public void  __web__showmessage(String message){
		this.showToastInfo(message);
	}
	
	@JavascriptInterface
	public void  __web__openloading(String message){
		this.openLoadDialog(message);
	}
	
	@JavascriptInterface
	public void  __web__closeloading(){
		this.closeLoadDialogMsg();
	}
	
	@JavascriptInterface
	public void  __web__closecurrpage(){
		this.finish();
	}
	
	/**
	 * Broadcasts the close-all action, which this activity's own receiver also listens for.
	 */
	@JavascriptInterface
	public void  __web__closeallpage(){
		this.sendBroadcast(new Intent("chexiaopang.close_all_page")); 
	}
	
	@JavascriptInterface
	public void  __web__logout(){
		// Broadcasts the logout action, which is also among the actions this activity's receiver
		// registers for.
		this.sendBroadcast(new Intent("chexiaopang.broadcast_command_logout")); 
	}
	
	@JavascriptInterface
	public void __web__pay(int paytype,double amo,int periodnum,int periodunit,String title,String body){
		 // Script values are boxed in order into the task's parameter array, and requestPay reads
		 // them back by position, so paytype must stay first and amo second as a Double.
		 new PayTask().execute(paytype,amo,periodnum,periodunit,title,body);
	}
	
	
	/**
	 * 
	 * @param type:1-本页面跳转，2-打开另外一个页面
	 */
	@JavascriptInterface
	public void  __web__jsopenurl(int type,String url,String title,String callback){	
		boolean istitle = TextUtils.isEmpty(title) ? false : true;   //是否有标题参数
		if(type == 1){  //本页面跳转,不设置页面标题
			final String pageUrl = url;
			// Bridge calls arrive off the UI thread, so the WebView load is posted with
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				public void run() {
					web.loadUrl(pageUrl);
				}
			});
		}else{
			//对title文本进行编码
			if(!TextUtils.isEmpty(title)){
				try {
					// Appends the encoded title after the marker for openUrl to split off. For url
					// p and title "A B" the result is p__titletab__:A+B, which openUrl turns back
					// into p and "A B".
					url += "__titletab__:" + URLEncoder.encode(title, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}			
		    // Every type other than 1 opens a separate page.
		    openUrl(url,callback);
	    }			
	}
	
	/**
	 * Serves both bridge calls and rewritten newtab links: removes every newtab: prefix, splits
	 * off a title after the marker, then keeps same-site pages in a new WebAppActivity and hands
	 * other sites to AppUtils.openUrl.
	 */
	void openUrl(String url,String callback){
		Intent intent = new Intent(this,WebAppActivity.class);		
		url = url.replace("newtab:", ""); 
		String title = "";
		if(url.indexOf("__titletab__:") >= 0){
			String[] arr = url.split("__titletab__:");
			url = arr[0];
			try {
				// Titles from rewritten links arrive unencoded, so a stray percent sign makes
				// decoding throw; the exception is caught and the page opens with an empty title.
				title = URLDecoder.decode(arr[1], "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// 其他站点的网页在浏览器中打开, 不带接口
		if(!AppUtils.isSameSite(url, startUrl)){
			AppUtils.openUrl(this, url);
			return;
		}
		intent.putExtra("__extra_web_url", url);
        if(!TextUtils.isEmpty(title)){
			intent.putExtra("__extra_web_title", title);
		}
        
        if(!TextUtils.isEmpty(callback)){  //如果存在回调标记,则使用startActivityForResult,并将回调标记返回
			intent.putExtra("__extra_callback", callback);
			// Same request code as the promotion and trade pages, so the result passes through the
			// 10033 branch of onActivityResult.
			startActivityForResult(intent, 10033);
		}else{
			startNewActivity(intent);
		}
	}
	
	/**
	 * 打电话
	 * @param phone
	 */
	@JavascriptInterface
	public void __web__tel(String phone){
		AppUtils.callPhone(this, phone, 0);
	}
	
	@JavascriptInterface
	public void __web__client__callback(String value){
		// Returns the value and callbacktag to the activity that started this one, then closes;
		// this replaces any result set earlier.
		Intent intent = new Intent();
		intent.putExtra("__extra_callback_value", value);
		intent.putExtra("__extra_callback_tag", callbacktag);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	
	@JavascriptInterface
	public void __web__confirm_dialog(final String title,final String message,final String callback){
		// Dialog building must run on the UI thread; the same callback string is handed to both
		// the yes and the no listener.
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ManageMyCarActivity.this); 	
				builder.setTitle(title).setMessage(message)
					.setPositiveButton(R.string.btn_ok_txt, new JsCallbackYesListener(ManageMyCarActivity.this,callback))
					.setNegativeButton(R.string.btn_cancel_txt,new JsCallbackNoListener(ManageMyCarActivity.this,callback));
				builder.create().show();
			}
		});
	}

	
   //--------------------加载网页--------------------
    private class CarWebViewClient extends WebViewClient{
    	
    	@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Always returns true, so the WebView never follows a link by itself: tel: and
			// appjs::cmd: links are consumed without action, newtab: links go to openUrl, other
			// sites leave the app, and only same-site links load here.
			if(url.startsWith("tel:")){
			}else if(url.startsWith("appjs::cmd:")){
				
			}else if(url.startsWith("newtab:")){
				openUrl(url,"");
			}else if(!AppUtils.isSameSite(url, startUrl)){
				// 其他站点的网页在浏览器中打开, 不带接口和会话
				AppUtils.openUrl(ManageMyCarActivity.this, url);
			}else{
				setLoadDialogMsg("数据加载...");
				
				// Links carrying the marker parameter get the session appended; for example a link
				// ending in ?a=1 becomes ?a=1&mid=<id>&sessionid=<session>, and one without a
				// query gets ? instead of &.
				if(url.contains("owner15=solsavo")){
					if(url.indexOf("?") > 0){
						url += "&";
					}else{ 
						url += "?";
					}
					url+="mid="+user.id+"&sessionid="+user.sessionid;
				}
				view.loadUrl(url);	
			}	
			return true;			
		}
    	
    	@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
    		loadingError = true;
    	}
    	
    	@Override
    	public void onPageFinished(WebView view, String url) {
    		if(loadingError){
    			web.setVisibility(View.GONE);
    			ll_error.setVisibility(View.VISIBLE);
    		}else{
    			// On every successful finish the injected script turns each target=_blank link
    			// into a same-frame newtab: link with its title appended unencoded after the
    			// marker, so shouldOverrideUrlLoading routes it through openUrl.
    			web.setVisibility(View.VISIBLE);
    			ll_error.setVisibility(View.GONE);
    			//将target为_blank的链接改为newtab:方式打开,并附带标题
    			view.loadUrl( 
    					"javascript: " +
    					"var allLinks = document.getElementsByTagName('a'); " +
    					"if (allLinks) {"+ 
    					"var i;" +
    					"for (i=0; i<allLinks.length; i++) {" +
    					"var link = allLinks[i];" +
    					"var target = link.getAttribute('target'); "+
    					"var title = link.getAttribute('title'); "+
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
			super.onPageStarted(view, url, favicon);
		}
		
	} 
    
    
   
    
    void loadPage(String url){
    	
		// Order matters: startUrl is set before the client is installed and the load starts,
		// because every link check compares against it, and loadingError is reset so an earlier
		// failure does not hide the new page.
		openLoadDialog("数据加载...");
		startUrl = url;
		loadingError = false;
		web.setWebChromeClient(new LoadProgressChromeClient(this));
		web.setDownloadListener(new DownloadStartListener(this));
		web.setOnLongClickListener(new ConsumeLongClickListener(this));
		
		web.setWebViewClient(new CarWebViewClient());
		// Exposes this activity to script as appjs; only methods marked @JavascriptInterface are
		// reachable from script.
		web.addJavascriptInterface(this, "appjs");		
		web.loadUrl(url);
	}
    
    
    //---------------------支付---------------------	
	class PayTask extends AsyncTask{
		
		/**
		 * Filled from the parameter array in requestPay on the background thread and read again in
		 * onPayResult to pick the payment handler.
		 */
		int payType; 
		Double amount;
		int periodNum;
		int periodUnit;
		String orderSubject;
		String orderBody;
		
			@Override
			protected void onPreExecute() {			
				super.onPreExecute();
				ManageMyCarActivity.this.openLoadDialog(ManageMyCarActivity.this.getString(R.string.loading_check_pay));
			}

			@Override
			protected void onCancelled() {			
				super.onCancelled();
			}

			@Override
			protected Object doInBackground(Object... params) {								
				return requestPay(params);
			}
			
			@Override
			protected void onPostExecute(Object result) {			
				onPayResult((SingleResultData)result);
			}
			
			protected SingleResultData requestPay(Object... arr){
				payType = (Integer)arr[0];
				amount = (Double)arr[1];
				periodNum = (Integer)arr[2];
				periodUnit = (Integer)arr[3];
				orderSubject = (String)arr[4];
				orderBody = (String)arr[5];
				return client.prePay(user.id, user.sessionid,  payType, orderSubject, amount.doubleValue(), periodNum, periodUnit, ManageMyCarActivity.this);
			}
			
			protected void onPayResult(SingleResultData result){
				// The loading dialog closes first, so a null result ends with no message. A
				// non-zero code shows the server text; with code 0, payType 1, 2 or 3 picks the
				// handler and any other value does nothing.
				ManageMyCarActivity.this.closeLoadDialogMsg();
				if(result != null){
					
					if(result.status.code == 0){				
						
						PayPreData payData = (PayPreData)result.value;								
						if(payType == 1){   //支付宝
							 alipay(payData);
						}else if(payType == 2){ //微信
							 weixinpay(payData);
						}else if(payType == 3){ //LLPay
							llpay(payData);
						}
									
					}else{
						showToastInfo(result.status.text);
					}
				}
				
			}
	}
	
	
	void alipay(PayPreData payData){
		// AlipayPay and LLPay get the shared handler, which passes their outcome to
		// PayResultHandler; WeixinPay gets no handler, and the registered receiver listens for the
		// weixin pay state broadcast.
		AlipayPay alipay = new AlipayPay(this,handler,payData);		
		alipay.pay();
	}

	void weixinpay(PayPreData payData){
		WeixinPay weixin = new WeixinPay(this,payData);
		weixin.pay();	
	}
	
	void llpay(PayPreData payData){		
		LLPay pay = new LLPay(this,handler,payData,user.id);
		pay.pay();			
	}
	
    /**
     * Created during construction on the main thread, so its messages are handled on the UI
     * thread.
     */
    Handler handler = new Handler(new PayResultHandler(this));
    
    
    //--------------删除车辆---------------
    class DeleteCarTask extends AsyncTask{
    	
		/**
		 * Holds the car passed to execute; the result intent still reports the activity's car.
		 */
		CarInfoData car;
		
			@Override
			protected void onPreExecute() {			
				super.onPreExecute();
				ManageMyCarActivity.this.openLoadDialog(ManageMyCarActivity.this.getString(R.string.load_action));
			}

			@Override
			protected Object doInBackground(Object... params) {								
				return requestCarDelete((CarInfoData[])params);
			}
			
			@Override
			protected void onPostExecute(Object result) {			
				onDeleteResult((SingleResultData)result);
			}
			
			protected SingleResultData requestCarDelete(CarInfoData... arr){
				// Deletion is an update that sets isdel to 1 on the car in arr[0].
				car = arr[0];						
				Map<String,String> params = new HashMap<String,String>();
				params.put("isdel","1");
				return client.updateCarInfo(car.id,params, user.id, user.sessionid,ManageMyCarActivity.this);
			}
			
			protected void onDeleteResult(SingleResultData result){
				ManageMyCarActivity.this.closeLoadDialogMsg();
				if(result != null){
					if(result.status.code == 0){				
						// On success the caller gets the car plus __extra_delete true and the
						// screen closes; a false value keeps the screen open with a failure toast.
						boolean ret = (Boolean)result.value;
						if(ret){
							Intent intent = new Intent(); 
							intent.putExtra("__extra_carinfo", ManageMyCarActivity.this.car);
							intent.putExtra("__extra_delete", true);
							setResult(RESULT_OK, intent);
							
							ManageMyCarActivity.this.showToastInfo(getString(R.string.delete_success));
							ManageMyCarActivity.this.finish();
						}else{
							ManageMyCarActivity.this.showToastInfo(ManageMyCarActivity.this.getString(R.string.action_fail));
						}
					}else{
						ManageMyCarActivity.this.showToastInfo(result.status.text);
					}
				}
				
			}
	}
    
  //--------------退回保证金---------------
    class RefundTask extends AsyncTask{
    	
		CarInfoData car;
		
			@Override
			protected void onPreExecute() {			
				super.onPreExecute();
				ManageMyCarActivity.this.openLoadDialog(ManageMyCarActivity.this.getString(R.string.load_action));
			}

			@Override
			protected Object doInBackground(Object... params) {								
				return requestRefund((String[])params);
			}
			
			@Override
			protected void onPostExecute(Object result) {			
				onRefundResult((SingleResultData)result);
			}
			
			protected SingleResultData requestRefund(String... arr){					
				// Ignores its parameters and refunds the trade of the activity's current car.
				return client.refundTrade(user.id, user.sessionid, ManageMyCarActivity.this.car.id,ManageMyCarActivity.this);
			}
			
			protected void onRefundResult(SingleResultData result){
				ManageMyCarActivity.this.closeLoadDialogMsg();
				if(result != null){
					if(result.status.code == 0){				
						boolean ret = (Boolean)result.value;
						if(ret){
							Intent intent = new Intent(); 
							// A successful refund resets trademoney and tradestate to 0 before
							// rebinding, so the trade row returns to its default branch and the
							// refund link hides.
							ManageMyCarActivity.this.car.trademoney = 0;
							ManageMyCarActivity.this.car.tradestate = 0; 
							intent.putExtra("__extra_carinfo", ManageMyCarActivity.this.car);
							setResult(RESULT_OK, intent);
							
							bindTrade();
							ManageMyCarActivity.this.showToastInfo(getString(R.string.manage_trade_refund_success));  
						}else{
							ManageMyCarActivity.this.showToastInfo(ManageMyCarActivity.this.getString(R.string.action_fail));
						}
					}else{
						ManageMyCarActivity.this.showToastInfo(result.status.text);
					}
				} 
				
			}
	}
    
	

	
	
	
   
	/**
	 * Listens for the close-all, logout and weixin pay state actions once initViews registers it.
	 */
	private BroadcastReceiver receiver = new WeixinPayReceiver(this);
	 
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("chexiaopang.close_all_page");
		myIntentFilter.addAction("chexiaopang.broadcast_command_logout");
		myIntentFilter.addAction("chexiaopang.weixin_pay_state");
		registerReceiver(receiver, myIntentFilter);
		
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy; this matches the single registration made in
		// initViews.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	

	

		   
 
    
}
