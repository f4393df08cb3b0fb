/*
 * Shows one chat contact's profile header above a paged list of that member's cars, with chat,
 * phone, add-friend and complaint actions. onCreate reads the contact and an optional group from
 * the intent, starts a background profile refresh, builds the views, checks the local friend table
 * and asks for page 1. Three AsyncTasks make the `client` calls off the main thread and apply the
 * results on it. Page results drive the adapter and the load-more footer, a fresh profile replaces
 * `user` and rebinds the header, and a successful add switches the add-friend button off.
 * currentPage, totalPages and hasMore are written by the page task and read by showPage.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CarListAdapter2;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.ChatGroupDao;
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.solsavo.chexiaopang.database.UserInfoDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalActivity extends BaseActivity {
	
	/**
	 * Overwritten from each successful page result; both start at 1 before any data arrives.
	 */
	int currentPage = 1;
	int totalPages = 1;
	/**
	 * True only when the last page result had items and currentPage was below totalPages; showPage
	 * uses it to keep or drop the footer.
	 */
	boolean hasMore = false;
	/**
	 * Set by loadPage and cleared in onPageLoaded whether or not the request succeeded.
	 */
	boolean loading = false;
	
	/**
	 * Starts as the chat user's profile and is replaced by the LoadUserTask result; stays null
	 * when the intent carries no chat user.
	 */
	UserInfoData user;
	PullToRefreshListView listView;
	
	LinearLayout footTalkLayout;
	LinearLayout footTelLayout;
	LinearLayout addFriendLayout;
	TextView addFriendText;
	ImageView addFriendImage;
	LinearLayout bottomBar;
	
	View footerView;
	View headerView;
	ImageView bgImage;  //背景
	TextView realnameText; //姓名
	ImageView logoImage; //头像
	ImageView sexImage; //性别
	TextView areaText; //区域
	TextView levelText; //等级
	LinearLayout creditLayout;
	TextView companyText; //公司
	TextView creditLevelText; //信用等级
	TextView tradecarsText; //成交车
	TextView rateText; //好评率
	ImageView personCertImage; //个人认证
	ImageView companyCertImage;// 公司认证
	
	UserInfoData currentUser;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	CarListAdapter2 adapter;
	/**
	 * Set only when a group id extra is present; its presence is what shows the complaint button.
	 */
	ChatGroupData group;
	TalkUser talkUser;
	/**
	 * Looked up from user.cid each time user changes; when null, bindUser leaves the area text
	 * unset.
	 */
	City cityInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUser = share.getUserInfo();
		talkUser = getIntent().getParcelableExtra("__extra_chat_user");
		String groupId = getIntent().getStringExtra("__extra_groupid");
		if(!TextUtils.isEmpty(groupId)){
			group = ChatGroupDao.getInstance(this).getByGroupId(groupId);
		}
		if(talkUser != null){
			// Opening your own profile swaps in the logged-in user's data, so the header shows
			// local values before the network refresh returns.
			if(App.getInstance().parseUserId(talkUser.getUsername()) == currentUser.id){
				//查看自己的资料时使用当前登录用户的数据
				talkUser.setUser(currentUser);
			}
			user = talkUser.getUser();
			cityInfo = RegionData.getCityById(user.cid);
			// Started before setContentView, but onPostExecute runs on the main thread only after
			// onCreate returns, so the views bindUser needs already exist.
			new LoadUserTask().execute(user.id);
		}
		// Must come before initViews, because every findViewById there depends on this layout.
		setContentView(R.layout.personal_page);
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.user_logo)
		.showImageForEmptyUri(R.drawable.user_logo)
		.showImageOnFail(R.drawable.user_logo)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
		imageLoader = ImageLoaderUtil.initImageLoader(this);
		// Created before initViews, which attaches it to the list.
		adapter = new CarListAdapter2(this,false);
		initViews();
		// Runs after initViews because it changes the add-friend views found there.
		checkFriendship();
		loadPage(1);
	}
	
	void initViews() {
		
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.personal_detail);
		// The complaint action exists only when the screen was opened from a group.
		if(group != null){
			top_right_title.setVisibility(View.VISIBLE);
			top_right_title.setText(R.string.complain);
			top_right_title.setOnClickListener(this);
		}
		
		bottomBar = (LinearLayout) findViewById(R.id.ll_bottom);
		footTalkLayout = (LinearLayout)findViewById(R.id.ll_foot_talk);
		footTelLayout = (LinearLayout)findViewById(R.id.ll_foot_tel);
		addFriendLayout = (LinearLayout) findViewById(R.id.ll_add_friend);
		footTalkLayout.setOnClickListener(this);
		footTelLayout.setOnClickListener(this);
		addFriendImage = (ImageView) findViewById(R.id.img_addfriend);
		addFriendText = (TextView) findViewById(R.id.txt_addfriend);
		
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The header is added before setAdapter, which older ListView versions require for
		// addHeaderView.
		initHeader();
		listView.setAdapter(adapter);
		listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		listView.a(new PersonalRefreshListener(this));
		listView.setClickable(true);
		listView.setFocusable(true);
		
		listView.setOnItemClickListener(new PersonalItemClickListener(this));
		
	}
	
	/**
	 * Unlike requestPage, this marks loading and calls listView.c(true) before the task starts.
	 */
	void loadPage(int page){
		loading = true;
		listView.c(true);
		new LoadPageTask().execute(page);
	}
	
	void requestPage(int page){
		new LoadPageTask().execute(page);
	}
	
	/**
	 * The second argument is the page number from the result: page 1 replaces the list, any other
	 * page appends. For example, page 1 of 3 replaces the list and keeps a footer, while page 3 of
	 * 3 appends and removes it.
	 */
	void showPage(List<CarInfoData> cars,int total){
		if(total == 1){
			adapter.setCars(cars);
		}else{
			adapter.addCars(cars);
		}
		ListView listView2 = (ListView) listView.getRefreshableView();
		if(!hasMore){
			if(footerView != null){
				listView2.removeFooterView(footerView);
			}
			// Cleared so that a later addLoadMoreFooter inflates and attaches a fresh footer.
			footerView = null;
		}else{
			addLoadMoreFooter();
		}
	}
	
	void initHeader(){
		ListView listView2 = (ListView) listView.getRefreshableView();
		headerView = LayoutInflater.from(this).inflate(R.layout.personal_listview_header, null);
		bgImage = (ImageView) headerView.findViewById(R.id.bgimg);
		bgImage.setImageBitmap(AppUtils.decodeRawResource(this, R.drawable.me_bgimg));
		realnameText = (TextView) headerView.findViewById(R.id.txt_realname);
		companyText = (TextView) headerView.findViewById(R.id.txt_company);
		areaText = (TextView) headerView.findViewById(R.id.txt_area);
		sexImage = (ImageView) headerView.findViewById(R.id.img_sex);
		logoImage = (ImageView) headerView.findViewById(R.id.img_logo);
		logoImage.setOnClickListener(this);
		levelText = (TextView) headerView.findViewById(R.id.txt_level);
		levelText.setVisibility(View.GONE);
		personCertImage = (ImageView) headerView.findViewById(R.id.certification_person);
		companyCertImage = (ImageView) headerView.findViewById(R.id.certification_company);
		personCertImage.setOnClickListener(this);
		companyCertImage.setOnClickListener(this);
		creditLevelText = (TextView) headerView.findViewById(R.id.txt_creditlevel);
		tradecarsText = (TextView)headerView.findViewById(R.id.txt_tradecars);
		rateText = (TextView) headerView.findViewById(R.id.txt_rate);
		creditLayout = (LinearLayout) headerView.findViewById(R.id.ll_xy);
		creditLayout.setOnClickListener(this);
		// Binds before the header is attached; when user is null the fields stay empty until
		// LoadUserTask calls bindUser again.
		bindUser();
		listView2.addHeaderView(headerView);
	}
	
	void bindUser(){
		if(user != null){
			
			// The talk, phone and add-friend bar is hidden on your own profile.
			if(user.id == currentUser.id){
				bottomBar.setVisibility(View.GONE);
			}else{
				bottomBar.setVisibility(View.VISIBLE);
			}
			
			imageLoader.displayImage(user.pic, logoImage, displayOptions);
			realnameText.setText(user.realname);
			if(TextUtils.isEmpty(user.company)){
				companyText.setVisibility(View.GONE);
				
			}else{
				companyText.setVisibility(View.VISIBLE);
				companyText.setText(user.company);
			}
			// A sex of -1 hides the icon; 0 shows the woman icon and any other value the man icon.
			if(user.sex == -1){
				sexImage.setVisibility(View.GONE);
			}else{
				sexImage.setVisibility(View.VISIBLE);
				sexImage.setImageResource(user.sex== 0 ? R.drawable.woman:R.drawable.man);
			}

			if(cityInfo != null){
				// Direct-controlled regions show only the area; others show province followed by
				// area.
				String desc = getString(R.string.city) +"："  ;
					desc += RegionData.isDirectControlled(cityInfo.pid)==true ? cityInfo.area : 
						cityInfo.province+cityInfo.area;
				
				areaText.setText(desc);
			}
			// Filled even though initHeader hides this view.
			levelText.setText(String.format(getString(R.string.chexiaopang_level),String.valueOf(user.creditlevel)));
			// Only a certification value of 2 shows a badge; every other value hides it. The
			// company badge below works the same way.
			if(user.certification_person == 2){
				personCertImage.setVisibility(View.VISIBLE);
			}else{
				personCertImage.setVisibility(View.GONE);
			}
			if(user.certification_company == 2){
				companyCertImage.setVisibility(View.VISIBLE);
			}else{
				companyCertImage.setVisibility(View.GONE);
			}
			
			creditLevelText.setText(String.format(getString(R.string.creditlevel_value),user.creditlevel));
			// Zero or negative counts show the same placeholder used for an empty rate.
			if(user.tradecars > 0){
				tradecarsText.setText(String.format(getString(R.string.tradecars_value), user.tradecars));
			}else{
				tradecarsText.setText(R.string.credit_isnull);
			}

			if(!TextUtils.isEmpty(user.rate)){
				rateText.setText(user.rate);
			}else{
				rateText.setText(R.string.credit_isnull);
			}
		
		}
	}
	
	void addLoadMoreFooter(){
		ListView listView2 = (ListView) listView.getRefreshableView();
		// Does nothing while a footer is attached, so repeated calls add only one footer.
		if(footerView == null){
			footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
			footerView.findViewById(R.id.ll_more).setOnClickListener(new PersonalLoadMoreListener((this)));
			TextView text = (TextView) footerView.findViewById(R.id.txt_list_footer_title);
			text.setText(R.string.loading_more);
			
			listView2.addFooterView(footerView);
		}
	}
	
	void checkFriendship(){
		// Checks only the local friend table for this user pair, without asking the server.
		if(TalkUserDao.getInstance(this).getFriend(currentUser.id, user.id) != null){
			setFriendState(true);
		}else{
			setFriendState(false);
		}
	}
	
	void setFriendState(boolean isfriend){
		if(isfriend){
			// The click listener is attached only in the non-friend branch, so a layout that
			// starts as a friend never gets one.
			addFriendLayout.setEnabled(false);
			addFriendImage.setImageResource(R.drawable.chat_icon_unaddfriend);
			addFriendText.setTextAppearance(this, R.style.disabled_txt);
		}else{
			addFriendLayout.setEnabled(true);
			addFriendLayout.setOnClickListener(this);
			addFriendImage.setImageResource(R.drawable.chat_icon_addfriend);
			addFriendText.setTextAppearance(this, R.style.carinfo_bottom_txt);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_foot_talk:
			// The contacts broadcast is sent only when saving the profile locally reports success;
			// the chat opens either way.
			if(UserInfoDao.getInstance(this).saveOrUpdate(user)){
				sendBroadcast(new Intent("chexiaopang.broadcast_command_chat_contacts"));
			}
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("__extra_autosendmsg", getString(R.string.auto_send_chat));
			// Passes talkUser, which LoadUserTask keeps in step with the refreshed profile.
			intent.putExtra("__extra_chat_user", talkUser);
			startActivity(intent);
			break;
			
		case R.id.ll_foot_tel:
			AppUtils.callPhone(this, user.mobile, 0);
			break;
		case R.id.certification_person:
		case R.id.certification_company:
			Intent intent5 = new Intent(this, WebActivity.class);
			intent5.putExtra("__extra_web_url", "http://m.carmate.example/verification/verification.html");
			startActivity(intent5);
			break;
		case R.id.ll_xy:
			Intent intent2 = new Intent(this, CreditListActivity.class);
			intent2.putExtra("__extra_chat_user", App.getInstance().createUserFromInfo(user));
			startActivity(intent2);
			break;
		// Reachable only when group is set, since initViews shows this button only then.
		case R.id.top_right_title:
			Intent intent3 = new Intent(this,TousuActivity.class);
			intent3.putExtra("__extra_group", App.getInstance().createGroupUser(group));
			intent3.putExtra("__extra_user", talkUser);
			startActivity(intent3);
			break;
		case R.id.img_logo:
			Intent intent4 = new Intent(this,ImagePagerActivity.class);
			// Opens the pager on a one-item array holding the avatar URL, with user_logo as the
			// fallback image.
			intent4.putExtra("__extra_images", new String[]{user.pic});
			intent4.putExtra("__extra_image_position", 0);
			intent4.putExtra("__extra_image_default", R.drawable.user_logo);
			startActivity(intent4);
			break;
		case R.id.ll_add_friend:
			new AddFriendTask().execute();
			break;
		}
	}
	
	/**
	 * Builds a single parameter map with "mid" set to the shown user's id, so the car list is
	 * limited to that member.
	 */
	List<Map<String,String>> buildRequestParams(){
		List<Map<String,String>> parameters = new ArrayList<Map<String,String>>();
		Map<String,String> param = null;
		param = new HashMap<String,String>();
		param.put("mid", String.valueOf(user.id));
		parameters.add(param);
		return parameters;
	}
	
	class LoadPageTask extends AsyncTask<Integer,Void,PagedResult>{

		@Override
		protected PagedResult doInBackground(Integer... params) {
			return fetchPage(params); 
		}
		
		@Override
		protected void onPostExecute(PagedResult result) {
			onPageLoaded(result);
		}
		
		@Override
		protected void onPreExecute() {
			// Every page request, including ones from requestPage, opens the loading dialog.
			openLoadDialog("加载数据...");
			super.onPreExecute();
		}
		
		protected PagedResult fetchPage(Integer... params){
			// params[0] is the page number; the page size is the shared default count.
			return client.getCarList(CounterDefaults.DEFAULT_COUNT, 
					params[0], buildRequestParams(), PersonalActivity.this);
		}
		
		protected void onPageLoaded(PagedResult result){
			// Resets the footer text and hides its spinner before the result is examined.
			if(footerView != null){
				TextView title = (TextView)footerView.findViewById(R.id.txt_list_footer_title);
				title.setText(R.string.loading_more);
				footerView.findViewById(R.id.progress_more).setVisibility(View.GONE);
			}
			loading = false;
			// Refresh state and dialog are cleared before the result is checked, so a null result
			// ends loading without a toast.
			listView.onRefreshComplete();
			closeLoadDialogMsg();
			if(result != null){
				if(result.result.code == 0){
					currentPage = result.currentPage;
					totalPages = result.totalPages;
					List<CarInfoData> cars = result.items;
					
					// For example, page 2 of 5 with items sets hasMore; page 5 of 5, or a null
					// item list, clears it.
					if(cars != null && currentPage < totalPages){
						hasMore = true;
					}else{
						hasMore = false;
					}
					showPage(cars,result.currentPage);
				}else{
					// A non-zero code shows the server's text and leaves the list as it was.
					showToastInfo(result.result.text);
				}
			}
		}
	}
	
	class LoadUserTask extends AsyncTask<Integer,Void,SingleResultData>{
		
		@Override
		protected SingleResultData doInBackground(Integer... params) {
			return fetchUser(params);
		}
		
		@Override
		protected void onPostExecute(SingleResultData result) {
			onUserLoaded(result);
		}
		
		protected SingleResultData fetchUser(Integer... params){
			return client.getUserInfo(params[0], PersonalActivity.this);
		}
		
		protected void onUserLoaded(SingleResultData result){
			// Only a successful result changes anything; a failure keeps the profile shown so far,
			// with no message.
			if(result != null && result.status.code == 0){
				UserInfoData userInfo = (UserInfoData)result.value;
				// Updates talkUser as well, so intents built later from it carry the refreshed
				// profile.
				talkUser.setUser(userInfo);
				user = userInfo;
				cityInfo = RegionData.getCityById(user.cid);
				bindUser();
			}
		}
	}
	
	class AddFriendTask extends AsyncTask<String,Void,SingleResultData>{
		
		@Override
		protected SingleResultData doInBackground(String... params) {
			return doAddFriend(params);
		}
		
		@Override
		protected void onPostExecute(SingleResultData result) {
			onAddFriendResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_add_friend));
		}
		
		protected SingleResultData doAddFriend(String... params){
			// Ignores the task's parameters and sends both user ids with the current session id.
			return client.addFriend(currentUser.id, user.id, currentUser.sessionid, PersonalActivity.this);
		}
		
		protected void onAddFriendResult(SingleResultData result){
			closeLoadDialogMsg();
			
			if(result != null){
				if(result.status.code == 0){
					// Assumes the value is a Boolean: true switches the button to friend state,
					// false only shows the failure toast.
					if((Boolean)result.value){
						showToastInfo(getString(R.string.add_friend_success));
						setFriendState(true);
					}else{
						showToastInfo(getString(R.string.add_friend_failure));
					}
				}else{
					// A null result closes the dialog and shows nothing.
					showToastInfo(result.status.text);
				}
			}
		}
	}
	
}
