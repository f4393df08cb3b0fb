/*
 * Hosts the app's five bottom tabs in a TabHost and ties the signed-in session to the chat SDK,
 * location updates and push service. onCreate first handles a restored or incoming login-conflict
 * or account-removed state, then loads the stored user, starts the background tasks and location
 * setup, builds the tabs and registers the chat, contact, group and broadcast listeners. Tab
 * choice flows from button taps and intent extras through showTab and selectTab, which keep
 * currentTab and the highlighted button in step. Chat events and contact changes become app
 * broadcasts and unread-count messages posted to handler. onDestroy removes the connection and
 * group listeners and the receiver.
 */
package com.solsavo.chexiaopang.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.AppConstants;
import com.solsavo.chexiaopang.HXHelper;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.ChatGroupDao;
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.solsavo.chexiaopang.service.ChatGroupTask;
import com.solsavo.chexiaopang.service.FriendsListTask;
import com.solsavo.chexiaopang.service.LoginChatTask;
import com.solsavo.chexiaopang.service.NearbyQueryTask;
import com.solsavo.chexiaopang.service.OpenLookTask;
import com.solsavo.chexiaopang.widget.DeletableTagView;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;

import java.util.Iterator;
import java.util.List;

public class MainActivity extends TabActivity implements AppConstants, EMEventListener {
	/**
	 * Static, so the last fix is shared by every instance and survives activity recreation.
	 * onPause clears it, so the first fix after resuming always counts as new.
	 */
	static BDLocation lastLocation = null;
	LinearLayout auctionLayout;
	DeletableTagView progressDialog;
	Toast toast;
	Toast centeredToast;

	LocationClient locationClient;

	android.app.AlertDialog.Builder conflictDialogBuilder;
	/**
	 * Set as soon as the conflict dialog is attempted, so a repeated conflict intent does not open
	 * a second one. isConflict is set only once the dialog has actually been shown.
	 */
	private boolean conflictShown;

	PrefsCache userSession;
	SolsavoApi chatDataStore;
	UserInfoData userInfo;

	// 当前标签: 0 home, 1 carlist, 2 talk, 3 me, 6 auction
	int currentTab;

	TabHost tabHost;
	RadioGroup columnGroup;

	RadioButton homeRadio, carlistRadio, talkRadio, meRadio, auctionRadio;
	TextView homeLabel, carlistLabel, talkLabel, meLabel, auctionLabel;

	LinearLayout homeLayout, carlistLayout, talkLayout, meLayout;

	/**
	 * Saved in onSaveInstanceState and checked in onCreate on restore. While it is true, onResume
	 * skips the unread and contacts refresh.
	 */
	private boolean isConflict = false;
	private boolean accountRemoved = false;

	private GroupEventListener groupListener;

	/**
	 * One listener is shared by every tab layout, radio button and label wired in initViews.
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * sendUnreadBadge sends it message 839 carrying the unread count. The first back press sends
	 * it message 840 after five seconds.
	 */
	Handler handler = new UnreadCountHandler(this);
	/**
	 * Set to true by the first back press. A second back press while it is still true finishes the
	 * activity.
	 */
	boolean exitPending = false;

	/**
	 * Starts on tab 0. onCreate overwrites it from the intent extras before the tabs are built.
	 */
	public MainActivity() {
		currentTab = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A saved state with either flag set means the activity was recreated after an account
		// removal or a login conflict. In that case the session is logged out and the user is sent
		// to the guide or login screen instead of rebuilding the tabs.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("account_removed", false)) {
			App.getInstance().logout();
			finish();
			startActivity(new Intent(this, GuideActivity.class));
			return;
		} else if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			App.getInstance().logout();
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}

		userSession = new PrefsCache(this);
		userInfo = userSession.getUserInfo();

		// Without a stored user, the method returns before any content view, tab or listener is
		// set up. Everything below needs userInfo, including the auction URL built from its id and
		// sessionid.
		if (userInfo == null)
			return;

		chatDataStore = new SolsavoApi();
		// Runs before setContentView. It also creates locationClient, which onResume then starts.
		startBackgroundTasks();

		// The chat extra wins over the new-car extra. With both set, currentTab is 2; with only
		// the new-car extra it is 1; otherwise it is 0 (home).
		currentTab = getIntent().getBooleanExtra("__extra_chat", false) ? 2
				: (getIntent().getBooleanExtra("__extra_newcar", false) ? 1
						: 0);

		setContentView(R.layout.activity_main);

		initViews();

		// 处理冲突
		if (getIntent().getBooleanExtra("conflict", false) && !conflictShown) {
			showConflictDialog();
		} else if (getIntent().getBooleanExtra("account_removed", false)) {
			App.getInstance().logout();
			finish();
			startActivity(new Intent(this, GuideActivity.class));
			return;
		}

		EMContactManager.getInstance().setContactListener(
				new ContactChangeListener());
		EMChatManager.getInstance().addConnectionListener(
				connectionListener);
		// 注册群聊相关的listener
		groupListener = new GroupEventListener();
		EMGroupManager.getInstance().addGroupChangeListener(
				groupListener);
		EMChat.getInstance().setAppInited();
		registerLogoutReceiver();

		// Lifts StrictMode's thread restrictions on API levels above 9, so disk or network calls
		// on the main thread are not reported. This runs after the background tasks and views have
		// already been created.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	/**
	 * Every task started here gets the same session, API object and user. The daily check-in task
	 * starts only when needed, and location setup and the push service start last.
	 */
	void startBackgroundTasks() {
		new ChatGroupTask(this, userSession, chatDataStore, userInfo)
				.execute();

		new FriendsListTask(this, userSession, chatDataStore, userInfo)
				.execute();

		new LoginChatTask(MainActivity.this).execute(userInfo);

		// 每日打卡
		if (!userSession.isEverydayOpenToday()) {
			// The check-in task starts only when PrefsCache reports no check-in yet today.
			new OpenLookTask(this, userSession, chatDataStore, userInfo)
					.execute("open", "每日打卡");
		}

		refreshChatTab();

		// 获取当前位置
		initLocation();

		// 百度推送
		Frontia.init(getApplicationContext(), "YOUR_BAIDU_PUSH_API_KEY");
		Frontia.getPush().start();
	}

	/**
	 * Each tab's layout, radio button and label get the shared click listener, so a tap anywhere
	 * on a tab cell reaches it.
	 */
	void initViews() {
		homeLayout = (LinearLayout) findViewById(R.id.ll_home);
		homeRadio = (RadioButton) findViewById(R.id.main_home);
		homeLabel = (TextView) findViewById(R.id.main_home_txt);
		homeLayout.setOnClickListener(tabClickListener);
		homeRadio.setOnClickListener(tabClickListener);
		homeLabel.setOnClickListener(tabClickListener);

		carlistLayout = (LinearLayout) findViewById(R.id.ll_carlist);
		carlistRadio = (RadioButton) findViewById(R.id.main_carlist);
		carlistLabel = (TextView) findViewById(R.id.main_carlist_txt);
		carlistLayout.setOnClickListener(tabClickListener);
		carlistRadio.setOnClickListener(tabClickListener);
		carlistLabel.setOnClickListener(tabClickListener);

		talkLayout = (LinearLayout) findViewById(R.id.ll_talk);
		talkRadio = (RadioButton) findViewById(R.id.main_talk);
		talkLabel = (TextView) findViewById(R.id.main_talk_txt);
		talkLayout.setOnClickListener(tabClickListener);
		talkRadio.setOnClickListener(tabClickListener);
		talkLabel.setOnClickListener(tabClickListener);

		meLayout = (LinearLayout) findViewById(R.id.ll_me);
		meRadio = (RadioButton) findViewById(R.id.main_me);
		meLabel = (TextView) findViewById(R.id.main_me_txt);
		meLayout.setOnClickListener(tabClickListener);
		meRadio.setOnClickListener(tabClickListener);
		meLabel.setOnClickListener(tabClickListener);

		auctionLayout = (LinearLayout) findViewById(R.id.ll_auction);
		auctionRadio = (RadioButton) findViewById(R.id.main_auction);
		auctionLabel = (TextView) findViewById(R.id.main_auction_txt);
		auctionLayout.setOnClickListener(tabClickListener);
		auctionRadio.setOnClickListener(tabClickListener);
		auctionLabel.setOnClickListener(tabClickListener);

		// If tab setup throws, the error is printed and showTab is never reached, so no tab is
		// selected.
		try {
			tabHost = this.getTabHost();
			tabHost.setup();

			TabSpec homeSpec = tabHost
					.newTabSpec("__tab__home")
					.setIndicator("__tab__home")
					.setContent(new Intent(MainActivity.this, HomeActivity.class));

			TabSpec carlistSpec = tabHost
					.newTabSpec("__tab__carlist")
					.setIndicator("__tab__carlist")
					.setContent(
							new Intent(MainActivity.this, CarListActivity.class));

			Intent auctionIntent = new Intent(MainActivity.this,
					WebAppActivity2.class);
			// The auction page receives the user's id and session id as query parameters. It is
			// built once per activity from the userInfo loaded in onCreate.
			auctionIntent.putExtra("__extra_web_url", String.format(
					"http://oo.app.example/c2bshow/list.php?mid=%d&sessionid=%s",
					userInfo.id, userInfo.sessionid));

			TabSpec auctionSpec = tabHost.newTabSpec("__tab__auction")
					.setIndicator("__tab__auction").setContent(auctionIntent);

			TabSpec talkSpec = tabHost
					.newTabSpec("__tab__talk")
					.setIndicator("__tab__talk")
					.setContent(new Intent(MainActivity.this, ChatMainActivity.class));

			TabSpec meSpec = tabHost
					.newTabSpec("__tab__me")
					.setIndicator("__tab__me")
					.setContent(new Intent(MainActivity.this, MeActivity.class));

			// Tabs are added in the order home, carlist, auction, talk, me. They are selected only
			// by tag, so positions need not match the currentTab codes: auction has code 6 but
			// sits at position 2.
			tabHost.addTab(homeSpec);
			tabHost.addTab(carlistSpec);
			tabHost.addTab(auctionSpec);
			tabHost.addTab(talkSpec);
			tabHost.addTab(meSpec);

			// Checked-state changes in the RadioGroup go to TabCheckedListener, in addition to the
			// per-view click listener.
			columnGroup = ((RadioGroup) findViewById(R.id.columns));
			columnGroup
					.setOnCheckedChangeListener(new TabCheckedListener(this));

			// Opens the tab chosen from the intent extras in onCreate.
			showTab(currentTab);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Only the back key's down event is consumed here. All other events, including the back
		// key's up event, go to the default dispatch.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			handleBackPress();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	/**
	 * First clears all five buttons and resets their labels to the normal colour. Then it checks
	 * and highlights the button matching id and records its code in currentTab. An unknown id
	 * leaves every tab unhighlighted and currentTab unchanged.
	 */
	void selectTab(int id) {
		homeRadio.setChecked(false);
		homeLabel.setTextColor(getResources().getColor(
				R.color.foot_fontcolor));
		homeRadio.setChecked(false);

		carlistRadio.setChecked(false);
		carlistLabel.setTextColor(getResources().getColor(
				R.color.foot_fontcolor));
		carlistRadio.setChecked(false);

		talkRadio.setChecked(false);
		talkLabel.setTextColor(getResources().getColor(
				R.color.foot_fontcolor));
		talkRadio.setChecked(false);

		meRadio.setChecked(false);
		meLabel.setTextColor(getResources().getColor(
				R.color.foot_fontcolor));
		meRadio.setChecked(false);

		auctionRadio.setChecked(false);
		auctionLabel.setTextColor(getResources().getColor(
				R.color.foot_fontcolor));
		auctionRadio.setChecked(false);

		switch (id) {
		case R.id.main_home:
			currentTab = 0;
			homeRadio.setChecked(true);
			homeLabel.setTextColor(getResources().getColor(
					R.color.foot_fontcolor_focus));
			break;

		case R.id.main_carlist:
			// Selecting the car list while it is already current sends a refresh broadcast. This
			// happens on a second tap on that tab, or when a new-car intent arrives while it is
			// open.
			if (currentTab == 1) {
				Intent intent = new Intent("chexiaopang.refresh_carlist");
				sendBroadcast(intent);
			}

			currentTab = 1;
			carlistRadio.setChecked(true);
			carlistLabel.setTextColor(getResources().getColor(
					R.color.foot_fontcolor_focus));
			break;

		case R.id.main_talk:
			currentTab = 2;
			talkRadio.setChecked(true);
			talkLabel.setTextColor(getResources().getColor(
					R.color.foot_fontcolor_focus));
			break;
		case R.id.main_me:
			currentTab = 3;
			meRadio.setChecked(true);
			meLabel.setTextColor(getResources().getColor(
					R.color.foot_fontcolor_focus));
			break;

		case R.id.main_auction:
			currentTab = 6;
			auctionRadio.setChecked(true);
			auctionLabel.setTextColor(getResources().getColor(
					R.color.foot_fontcolor_focus));
			break;
		}
	}

	/**
	 * Maps a currentTab code to its radio button, highlight and TabHost tag. Any code other than
	 * 1, 2, 3 or 6 falls back to home, so both 0 and unknown values show the home tab.
	 */
	void showTab(int index) {
		if (index == 1) {
			((RadioButton) findViewById(R.id.main_carlist)).setChecked(true);
			selectTab(R.id.main_carlist);
			tabHost.setCurrentTabByTag("__tab__carlist");
		} else if (index == 2) {
			((RadioButton) findViewById(R.id.main_talk)).setChecked(true);
			selectTab(R.id.main_talk);
			tabHost.setCurrentTabByTag("__tab__talk");
		} else if (index == 3) {
			((RadioButton) findViewById(R.id.main_me)).setChecked(true);
			selectTab(R.id.main_me);
			tabHost.setCurrentTabByTag("__tab__me");
		} else if (index == 6) {
			((RadioButton) findViewById(R.id.main_auction)).setChecked(true);
			selectTab(R.id.main_auction);
			tabHost.setCurrentTabByTag("__tab__auction");
		} else {
			((RadioButton) findViewById(R.id.main_home)).setChecked(true);
			selectTab(R.id.main_home);
			tabHost.setCurrentTabByTag("__tab__home");
		}
	}

	/**
	 * The first press shows the exit hint and posts message 840 to handler after 5000 ms. A second
	 * press while exitPending is still true finishes the activity.
	 */
	private void handleBackPress() {
		if (exitPending) {
			finish();
		} else {
			exitPending = true;
			showToast(getString(R.string.exit_msg));
			Message msg = new Message();
			msg.what = 840;

			handler.sendMessageDelayed(msg, 5000);
		}
	}

	/**
	 * Inflates a fresh layout on every call but reuses one Toast, so a new message replaces the
	 * view of the toast being shown. The text is parsed as HTML.
	 */
	void showToast(String msg) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.toast, null, true);

		TextView tv = (TextView) layout.findViewById(R.id.toast_txt);
		tv.setText(Html.fromHtml(msg));

		if (toast != null) {
			toast.setView(layout);
		} else {
			toast = new Toast(this);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
		}

		toast.show();
	}

	/**
	 * Works like showToast but shows literal text in its own Toast, centred and shifted 150 pixels
	 * down.
	 */
	void showPlainToast(String msg) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.toast, null, true);

		TextView tv = (TextView) layout.findViewById(R.id.toast_txt);
		tv.setText(msg);

		if (centeredToast != null) {
			centeredToast.setView(layout);
		} else {
			centeredToast = new Toast(this);
			centeredToast.setGravity(Gravity.CENTER, 0, 150);
			centeredToast.setDuration(Toast.LENGTH_SHORT);
			centeredToast.setView(layout);
		}

		centeredToast.show();
	}

	/**
	 * 显示帐号在别处登录dialog
	 */
	final void showConflictDialog() {
		// Logs out before building the dialog, so the session ends even if the activity is
		// finishing or the dialog fails to show.
		conflictShown = true;

		App.getInstance().logout();
		if (!this.isFinishing()) {
			try {
				// The builder is created once and reused for later conflict dialogs.
				if (conflictDialogBuilder == null)
					conflictDialogBuilder = new android.app.AlertDialog.Builder(
							this);
				conflictDialogBuilder.setTitle(R.string.offline_notice);
				conflictDialogBuilder.setMessage(R.string.connect_conflict);
				conflictDialogBuilder.setPositiveButton(R.string.btn_ok_txt,
						new LogoutDialogClickListener(this));
				// The dialog cannot be cancelled, so it closes only through its OK button, which
				// LogoutDialogClickListener handles.
				conflictDialogBuilder.setCancelable(false);
				conflictDialogBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onPause() {
		// Location updates run only while the activity is in the foreground; onResume restarts the
		// client.
		if (locationClient != null)
			locationClient.stop();

		// Clearing the shared fix makes the next received location count as a change, so it
		// reaches the upload check.
		lastLocation = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (locationClient != null)
			locationClient.start();

		super.onResume();

		// After a conflict the chat refresh is skipped, because showConflictDialog has already
		// logged the session out.
		if (!isConflict && !accountRemoved) {
			// 刷新聊天界面
			this.refreshUnread(false);
			sendContactsBroadcast();
			EMChatManager.getInstance().activityResumed();
		}

		((HXHelper) HXHelper.getInstance()).addActivity(this);
		// 注册新消息事件的listener
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null)
			locationClient.stop();

		// Also runs when onCreate returned early and never registered the receiver. The exception
		// this raises is caught inside unregisterLogoutReceiver.
		unregisterLogoutReceiver();

		EMChatManager.getInstance().removeConnectionListener(
				connectionListener);
		// groupListener is still null when onCreate returned before creating it.
		if (groupListener != null)
			EMGroupManager.getInstance().removeGroupChangeListener(
					groupListener);

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// The new-message listener is registered in every onResume and removed here. The activity
		// therefore receives chat events only between those two callbacks.
		EMChatManager.getInstance().unregisterEventListener(this);
		((HXHelper) HXHelper.getInstance()).removeActivity(this);
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// onCreate reads both flags back to send a recreated activity straight to the login or
		// guide screen.
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", accountRemoved);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the conflict and account-removed checks from onCreate for intents delivered to
		// the running activity. Here, account removal leads to the login screen rather than the
		// guide screen.
		if (intent.getBooleanExtra("conflict", false) && !conflictShown) {
			showConflictDialog();
		} else if (intent.getBooleanExtra("account_removed", false)) {
			App.getInstance().logout();
			finish();
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			// The chat extra is ignored while a conflict is active. When it is honoured, the chat
			// tab is also refreshed after switching.
			if (!isConflict
					&& intent.getBooleanExtra("__extra_chat", false)) {
				currentTab = 2;
				showTab(currentTab);

				refreshChatTab();
			}

			// This extra is checked independently of the chat extra. With both set, the car list
			// is shown last and stays selected, whereas onCreate picks the chat tab in that case.
			if (intent.getBooleanExtra("__extra_newcar", false)) {
				currentTab = 1;
				showTab(currentTab);
			}
		}
	}

	/**
	 * 百度定位参数设置
	 */
	private void initLocation() {
		locationClient = new LocationClient(this); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("gcj02");
		// 1000 × 60 × 60 × 6 = 21,600,000 ms, so the client requests a fix every six hours.
		option.setScanSpan(1000 * 60 * 60 * 6);
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		// The listener is registered here, but the client is started only in onResume.
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
	}

	/**
	 * Once registered, it receives logout, gold, unread-count and go-to-market broadcasts. After
	 * unregistering, the field is set to null so a second unregister is skipped.
	 */
	private BroadcastReceiver broadcastReceiver = new MainBroadcastReceiver(
			this);

	private void registerLogoutReceiver() {
		IntentFilter intentFilter = new IntentFilter();

		intentFilter
				.addAction("chexiaopang.broadcast_command_logout");
		intentFilter.addAction("chexiaopang.gold");
		intentFilter.addAction("chexiaopang.update_unread_num");
		intentFilter.addAction("chexiaopang.goto_market");

		// Registered on the application context, so unregistering must use the application context
		// too, as unregisterLogoutReceiver does.
		getApplicationContext().registerReceiver(broadcastReceiver,
				intentFilter);
	}

	private void unregisterLogoutReceiver() {
		try {
			if (broadcastReceiver != null) {
				getApplicationContext().unregisterReceiver(broadcastReceiver);
				broadcastReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts the given chat connection state as a boolean extra.
	 */
	void updateConnectionState(boolean connected) {
		Intent intent = new Intent(
				"chexiaopang.broadcast_command_chat_netconnection");
		intent.putExtra("__extra_chat_net_state", connected);
		sendBroadcast(intent);
	}

	final void sendContactsBroadcast() {
		Intent intent = new Intent(
				"chexiaopang.broadcast_command_chat_contacts");
		sendBroadcast(intent);
	}

	private void sendMessageBroadcast() {
		Intent intent = new Intent(
				"chexiaopang.broadcast_command_chat_message");
		sendBroadcast(intent);
	}

	/**
	 * Does nothing unless the chat helper reports a login. Otherwise it sends message 839 with the
	 * SDK's current unread total under __extra_unread_num.
	 */
	void sendUnreadBadge() {
		if (HXHelper.getInstance().isLogined()) {
			Message msg = new Message();
			msg.what = 839;
			Bundle data = new Bundle();
			data.putInt("__extra_unread_num", getUnreadCount());
			msg.setData(data);

			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取未读消息数
	 */
	public int getUnreadCount() {
		// Read from the chat SDK on every call, not cached.
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	/**
	 * 刷新未读消息数
	 */
	public void refreshUnread(boolean notifyMessages) {
		sendUnreadBadge();
		if (notifyMessages) {
			sendMessageBroadcast();
		}
	}

	void refreshChatTab() {
		// Runs only when logged in to chat. The refresh is posted to the UI thread with the same
		// runnable type and listener that onConnected uses.
		if (HXHelper.getInstance().isLogined()) {
			runOnUiThread(new MainRefreshRunnable(connectionListener));
		}
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// For a new message, the SDK notifier is told first and the chat-ban check runs on the
		// calling thread. The chat-ban and message broadcasts follow, and the unread badge is
		// updated last.
		switch (event.getEvent()) {
		case EventNewMessage: {
			EMMessage message = (EMMessage) event.getData();

			HXSDKHelper.getInstance().getNotifier()
					.onNewMsg(message);
			// the service account's messages may set or clear the chat ban
			new ChatBanChecker(this).run();
			sendBroadcast(new Intent("chexiaopang.chat_ban"));
			sendMessageBroadcast();
			refreshUnread(false);
			break;
		}

		case EventOfflineMessage: {
			sendMessageBroadcast();
			refreshUnread(false);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Created with the activity and shared by onCreate, onDestroy and refreshChatTab, so the
	 * instance removed is the same one that was added.
	 */
	final ConnectionStateListener connectionListener = new ConnectionStateListener();

	class ConnectionStateListener implements EMConnectionListener {
		/**
		 * Lets code that holds only this listener reach the enclosing activity.
		 */
		final MainActivity owner = MainActivity.this;

		private ConnectionStateListener() {
		}

		@Override
		public void onConnected() {
			// Both connection callbacks hand their work to the UI thread through runOnUiThread.
			MainActivity.this.runOnUiThread(new MainRefreshRunnable(this));
		}

		@Override
		public void onDisconnected(final int error) {
			MainActivity.this.runOnUiThread(new ErrorCodeHandler(this, error));
		}
	}

	class ContactChangeListener implements EMContactListener {
		final MainActivity owner = MainActivity.this;

		private ContactChangeListener() {
		}

		@Override
		public void onContactAdded(List<String> usernameList) {
			// Each added name gets its own UI-thread task. An exception for one name is printed
			// and the loop continues with the next.
			Iterator<String> iterator = usernameList.iterator();
			while (iterator.hasNext()) {
				try {
					final String userName = iterator.next();
					MainActivity.this.runOnUiThread(new ContactAddedHandler(this, userName));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The unread refresh runs once, after all names have been posted.
			MainActivity.this.refreshUnread(true);
		}

		@Override
		public void onContactDeleted(final List<String> usernameList) {
			// Deletes each removed contact from the local talk-user store for the current user id,
			// on the callback's thread, then refreshes once.
			Iterator<String> iterator = usernameList.iterator();
			while (iterator.hasNext()) {
				final String userName = iterator.next();
				TalkUserDao.getInstance(MainActivity.this).deleteByUsername(
						userInfo.id, userName);
			}

			MainActivity.this.refreshUnread(true);
		}

		@Override
		public void onContactInvited(String username, String reason) {

		}

		@Override
		public void onContactAgreed(String username) {

		}

		@Override
		public void onContactRefused(String username) {

		}

	}

	class GroupEventListener implements GroupChangeListener {
		final MainActivity owner = MainActivity.this;

		private GroupEventListener() {
		}

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {

		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onUserRemoved(final String groupId, final String groupName) {
			// The stored group record is looked up on the callback's thread before the UI-thread
			// notifier is posted.
			final ChatGroupData group = ChatGroupDao.getInstance(
					MainActivity.this).getByGroupId(groupId);

			MainActivity.this.runOnUiThread(new GroupRemovedNotifier(this, group));
		}

		@Override
		public void onGroupDestroy(final String groupId, final String groupName) {
			final ChatGroupData group = ChatGroupDao.getInstance(
					MainActivity.this).getByGroupId(groupId);

			MainActivity.this.runOnUiThread(new GroupDestroyedNotifier(this, group));
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {

		}

		@Override
		public void onApplicationAccept(String groupId, String accepter,
				String applyer) {

		}

		@Override
		public void onApplicationDeclined(String groupId, String decliner,
				String applyer, String reason) {

		}

	}

	// 内部类
	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix is handled only when no fix is stored yet or its latitude or longitude differs
			// from the last one. A repeat of the same coordinates is ignored.
			if (location != null) {
				if (lastLocation == null
						|| lastLocation.getLatitude() != location.getLatitude()
						|| lastLocation.getLongitude() != location
								.getLongitude()) {
					lastLocation = location;
					try {
						// Uploads are throttled. A nearby query is sent on the first fix, when
						// lastUploadTime is empty, or when AppUtils.hoursBetween the last upload
						// and now exceeds 0.5. The time is recorded before the task starts, so a
						// task that later fails still counts.
						if (TextUtils.isEmpty(lastUploadTime)
								|| AppUtils.hoursBetween(lastUploadTime,
										AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")) > 0.5) {
							lastUploadTime = AppUtils
									.getCurrentTime("yyyy-MM-dd HH:mm:ss");

							new NearbyQueryTask(MainActivity.this,
									userInfo.id, location.getLatitude(),
									location.getLongitude()).execute();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}
	}

	LocationListener locationListener = new LocationListener();
	/**
	 * Holds the time of the last nearby upload as yyyy-MM-dd HH:mm:ss. It is empty until the first
	 * upload and is not persisted, so it resets with each new activity instance.
	 */
	String lastUploadTime = "";
}
