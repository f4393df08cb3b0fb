/*
 * Shows a pull-to-refresh list of urgent-sale cars with two tabs: a nationwide feed and one
 * filtered by the user's saved province and city conditions. Selecting a tab first shows that
 * tab's in-memory cached list, then starts a SaleListTask unless the nationwide cache is still
 * fresh. The task builds its request parameters on the UI thread, fetches one page in the
 * background and, for a successful first page, stores the query time, cache and unread state
 * before handleResult renders the page. The shared fields pageIndex, hasMore, loading and the
 * footer view tie paging together, and a broadcast receiver reloads the subtitle and first page
 * when the saved conditions change.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.UrgentSaleAdapter;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.DateFormatter;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.CustomItem;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.ResponseData;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CustomConditionDao;
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat") public class UrgentSaleList2xActivity extends BaseActivity {
	/**
	 * Page number of the most recently rendered server page; loadNextPage requests pageIndex + 1.
	 */
	int pageIndex = 1;
	int pageCount = 1;
	boolean hasMore = true;
	/**
	 * Set before a task starts and cleared in handleResult; while true, loadNextPage and the
	 * nationwide freshness check start no new request.
	 */
	boolean loading = false;
	UrgentSaleAdapter saleAdapter;
	com.solsavo.chexiaopang.data.City cityInfo;
	TextView noCityText;
	RadioButton allRadio;
	LinearLayout errorLayout;
	LinearLayout emptyLayout;
	TextView reloadText;
	ProgressBar loadingBar;
	PullToRefreshListView pullList;
	View footerView;
	/**
	 * Which tab is active: true for the nationwide tab, false for the condition-filtered tab. Each
	 * SaleListTask keeps its own copy taken when it is created.
	 */
	boolean nationwide = false;
	RadioButton areaRadio;
	/**
	 * Time of the last successful first-page fetch, as "yyyy-MM-dd HH:mm:ss"; an empty value makes
	 * refreshIfStale reload.
	 */
	String lastUpdateTime = "";
	RadioGroup columnGroup;
	UserInfoData userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		share = new com.solsavo.chexiaopang.comm.PrefsCache(this);
		userInfo = share.getUserInfo();
		saleAdapter = new UrgentSaleAdapter(this);
		cityInfo = com.solsavo.chexiaopang.comm.RegionData.getCityById(userInfo.cid);
		// The key passed here must match the one requestSaleList passes to saveQueryTime for the
		// same tab, or the stored time is never read back.
		if(nationwide) lastUpdateTime = share.getQueryTimeFormatted(userInfo.id, 1989898, "yyyy-MM-dd HH:mm:ss");
		else lastUpdateTime = share.getQueryTimeFormatted(userInfo.id, 1989899, "yyyy-MM-dd HH:mm:ss");
		setContentView(R.layout.urgent_sale_list_2x);
		initViews();
		// The subtitle is set before the first selectTab. If the user has no saved conditions,
		// updateSubtitle itself switches to tab 0.
		List<CustomItem> list = CustomConditionDao.getInstance(this).findByUid(userInfo.id);
		updateSubtitle(list);
		selectTab(0);
		// Registered last and unregistered in onDestroy, so it must be registered exactly once per
		// instance.
		registerCustomChangeReceiver();
	}
	
	void initViews(){
		super.initPublicControl();
		this.top_title.setVisibility(View.VISIBLE);
		this.top_title.setText(R.string.foot_urgent);
		this.allRadio = (RadioButton)findViewById(R.id.rdb_all);
		this.allRadio.setText("全国");
		this.areaRadio = (RadioButton)findViewById(R.id.rdb_area);
		this.noCityText = (TextView)findViewById(R.id.txt_no_city);
		this.noCityText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UrgentSaleList2xActivity.this, CustomActivity.class));
			}
		});
		this.columnGroup = (RadioGroup)findViewById(R.id.columns);
		this.columnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two radio buttons are checked here: any state other than "all" is
				// treated as the area tab.
				if(UrgentSaleList2xActivity.this.allRadio.isChecked()) UrgentSaleList2xActivity.this.selectTab(0);
				else UrgentSaleList2xActivity.this.selectTab(1);
			}
		});
		this.pullList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		this.pullList.setVisibility(View.GONE);
		this.pullList.setAdapter(saleAdapter);
		this.pullList.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		this.loadingBar = (ProgressBar)findViewById(R.id.progress_ll);
		this.loadingBar.setVisibility(View.GONE);
		this.emptyLayout = (LinearLayout)findViewById(R.id.ll_none);
		this.emptyLayout.setVisibility(View.GONE);
		this.emptyLayout.setOnClickListener(this);
		this.errorLayout = (LinearLayout)findViewById(R.id.ll_loading_err);
		this.errorLayout.setVisibility(View.GONE);
		this.errorLayout.setOnClickListener(this);
		this.reloadText = (TextView)findViewById(R.id.txt_reload);
		this.reloadText.setVisibility(View.GONE);
		this.reloadText.setOnClickListener(this);
		this.pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String labelLastUpdated = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(labelLastUpdated);
				// A pull always reloads page 1 of the current tab, whatever the cache age.
				refreshFirstPage(1);
			}
		});
		this.pullList.setClickable(true);
		this.pullList.setFocusable(true);
		this.pullList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = (int)id;
				// Header and footer rows of the wrapped ListView report a negative id, so taps on
				// them are ignored here.
				if(index < 0) return ;
				CarInfoData car = (CarInfoData)parent.getItemAtPosition(position);
				if( car != null ){
					Intent intent = new Intent(UrgentSaleList2xActivity.this, CarInfoActivity.class);
					intent.putExtra("__extra_carinfo", car);
					startActivity(intent); overridePendingTransition(0, 0);
				}
			}
			
		});
		this.pullList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
			@Override
			public void onLastItemVisible() {
				// hasMore is set by handleResult from the page counts, so scrolling to the end
				// stops requesting once the last page is shown.
				if(UrgentSaleList2xActivity.this.hasMore) 
					UrgentSaleList2xActivity.this.loadNextPage();
			}
		});
	}
	/**
	 * Reloads the first page unless the nationwide cache is still fresh.
	 */
	void refreshIfStale() {
		try {
			if(this.nationwide) {
				if(!loading){
					// The nationwide tab reloads at once when it has no cached list or no recorded
					// update time. Otherwise it refetches only when AppUtils.hoursBetween reports
					// more than 0.05 since lastUpdateTime.
					List<CarInfoData> list = App.getInstance().loadCachedItemsK(userInfo.id);
					if (list == null || TextUtils.isEmpty(lastUpdateTime)) {
						refreshFirstPage(1);
					} else {
						double dif = AppUtils.hoursBetween(lastUpdateTime, AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
						if (dif > 0.05) {
							refreshFirstPage(1);
						} 
					}
				}
			}
			else refreshFirstPage(1);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while parsing or comparing times falls back to a full reload.
			this.refreshFirstPage(1);
		}
	}
	void showCachedList(boolean isInit) {
		String update = "null";
		try {
			// If lastUpdateTime is empty or unparsable, the label keeps the literal "null".
			update = DateFormatter.formatFriendly(DateFormatter.parseDate(lastUpdateTime, "yyyy-MM-dd HH:mm:ss"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.pullList.setLastUpdatedLabel(getString(R.string.update_by) + update);
		List<CarInfoData> list = null;
		if(nationwide) list = App.getInstance().loadCachedItemsK(userInfo.id);
		else list = App.getInstance().loadCachedItemsL(userInfo.id);
		if (list != null && list.size() > 0) {
			this.pullList.setVisibility(View.VISIBLE);
			this.emptyLayout.setVisibility(View.GONE);
			// Cached data always stands for page 1, so paging restarts and the footer is kept
			// until the server reports the real page count.
			this.pageIndex = 1;
			this.hasMore = true;
			this.showSaleList(list, 1);
		} else {
			this.pullList.setVisibility(View.GONE);
			// On the first display with no cache, a spinner is shown instead of the empty view,
			// because a fetch is about to follow.
			if (!isInit) {
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.loadingBar.setVisibility(View.GONE);
			} else {
				this.emptyLayout.setVisibility(View.GONE);
				this.loadingBar.setVisibility(View.VISIBLE);
			}
		}
	}
	void refreshFirstPage(int pageNo) {
		// Unlike loadPage, this sets loading itself, so callers such as pull-to-refresh and the
		// retry views need no guard.
		loading = true;
		this.pullList.c(true);
		SaleListTask task = new SaleListTask();
		task.execute(new Integer[]{pageNo});
	}
	/**
	 * Callers must set loading first; loadNextPage does this before calling here.
	 */
	void loadPage(int pageNo) {
		SaleListTask task = new SaleListTask();
		task.execute(new Integer[]{pageNo});
	}
	void ensureLoadMoreFooter() {
		ListView listView = (ListView)this.pullList.getRefreshableView();
		// The footer is inflated and added at most once. showSaleList nulls footerView when it
		// removes the footer, so a later call creates a fresh one.
		if (footerView == null) {
			footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
			footerView.findViewById(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UrgentSaleList2xActivity.this.loadNextPage();
				}
			});
			TextView title = (TextView)footerView.findViewById(R.id.txt_list_footer_title);
			title.setText(R.string.loading_more);
			listView.addFooterView(footerView);
		}
	}
	void loadNextPage() {
		// Relies on footerView already existing; showSaleList adds it whenever hasMore is true.
		if (!loading) {
			((TextView)footerView.findViewById(R.id.txt_list_footer_title)).setText(R.string.loading_data);
			footerView.findViewById(R.id.progress_more).setVisibility(View.VISIBLE);
			loading = true;
			loadPage((pageIndex + 1));
		}
	}
	/**
	 * total is the server's current page number: page 1 replaces the adapter contents and updates
	 * the "updated" label, and any other page is appended.
	 */
	void showSaleList(List<CarInfoData> list, int total) {
		if(total == 1){
			String update = "null";
			try {
				update = DateFormatter.formatFriendly(DateFormatter.parseDate(lastUpdateTime, "yyyy-MM-dd HH:mm:ss"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			pullList.setLastUpdatedLabel(getString(R.string.update_by) + update );
			pullList.setVisibility(View.VISIBLE);
			saleAdapter.setCars(list);
			if(list == null || list.size() == 0){
				emptyLayout.setVisibility(View.VISIBLE);
			}
			else{
				emptyLayout.setVisibility(View.GONE);
			}
		}
		else{
			saleAdapter.addCars(list);
		}
		ListView listView = (ListView)this.pullList.getRefreshableView();
		// With no more pages the footer is removed and forgotten. Otherwise it is ensured, so a
		// later page can be requested by tapping it or by scrolling to the end.
		if (!hasMore) {
			if (footerView != null) {
				listView.removeFooterView(footerView);
			}
			footerView = null;
		} else {
			this.ensureLoadMoreFooter();
		}
	}
	void updateSubtitle(List<CustomItem> list){
		String subtitle = "";
		if(list != null && list.size() > 0){
			String provinces = "";
			String cities = "";
			// Names from every saved condition are joined with "#" first, so multi-name fields and
			// separate items can be split the same way below.
			for(CustomItem item : list){
				if(!TextUtils.isEmpty(item.provinceNames)){ // 省份名称
					provinces += (TextUtils.isEmpty(provinces) ? item.provinceNames : ("#" + item.provinceNames));
				}
				if(!TextUtils.isEmpty(item.cityNames)){ // 城市名称
					cities += (TextUtils.isEmpty(cities) ? item.cityNames : ("#" + item.cityNames));
				}
			}
			int index = 0;
			// The map removes duplicates across provinces and cities, and its size counts the
			// distinct names. For example, provinces "A#B" and "B" plus cities "C#D" give names A,
			// B, C, D, shown as "A B C..." because four names exceed three.
			Map<String, String> map = new HashMap<String, String>();
			if(!TextUtils.isEmpty(provinces)){
				String[] array = provinces.split("#");
				for(String area : array){
					if(!map.containsKey(area)){
						map.put(area, area);
						if(index < 3){ // 仅显示前三个
							subtitle += (TextUtils.isEmpty(subtitle) ? area : (" " + area)); // 多个参数之间以空格隔开
							index++;
						}
					}
				}
			}
			if(!TextUtils.isEmpty(cities)){
				String[] array = cities.split("#");
				for(String area : array){
					if(!map.containsKey(area)){
						map.put(area, area);
						if(index < 3){ // 仅显示前三个
							subtitle += (TextUtils.isEmpty(subtitle) ? area : (" " + area));
							index++;
						}
					}
				}
			}
			if(map.size() > 3) subtitle += "...";
		}
		if(!TextUtils.isEmpty(subtitle)){
			this.noCityText.setVisibility(View.GONE);
			this.areaRadio.setVisibility(View.VISIBLE);
			this.areaRadio.setText(subtitle);
		}
		else{ // 搜索条件为空
			this.noCityText.setVisibility(View.VISIBLE);
			this.areaRadio.setVisibility(View.GONE);
			// With no conditions the area tab has nothing to filter on, so the view falls back to
			// the nationwide tab.
			selectTab(0);
		}
	}
	/**
	 * 根据选中栏目，刷新数据
	 * @param index 选中栏目索引
	 */
	final void selectTab(int index){
		if(index == 1){
			this.areaRadio.setChecked(true);
			this.nationwide = false;
		}
		else{
			this.allRadio.setChecked(true);
			this.nationwide = true;
		}
		// The cache is shown before the staleness check, so the list appears at once and a network
		// result later replaces page 1.
		this.showCachedList(true);
		this.refreshIfStale();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the empty or error view retries from page 1.
		case R.id.ll_none:case R.id.ll_loading_err:
			this.refreshFirstPage(1);
			break;
		default:
			break;
		}
	}	

	
	List<Map<String, String>> buildRequestParams(){
		// Builds a single parameter map wrapped in a list. fid is the user id, and fids holds the
		// friend ids joined by commas, skipping friends without a user: friends 5 and 9 give
		// "5,9".
		List<TalkUser> list = TalkUserDao.getInstance(this).getFriends(userInfo.id);
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
		// 当前用户id
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("fid", String.valueOf(userInfo.id));
		// 好友id集合
		String friendIds = "";
		if(list != null && list.size() > 0){
			for(TalkUser friend : list){
				if(friend.getUser() != null){
					friendIds += (TextUtils.isEmpty(friendIds) ? String.valueOf(friend.getUser().id) : ("," + String.valueOf(friend.getUser().id)));
				}
			}
		}
		map1.put("fids", friendIds);
		// Only the area tab sends pid and cid, each joined by "#" across saved conditions and left
		// out when empty. The nationwide request carries no region filter.
		if(!nationwide){
			String province = "";
			String cities = "";
			List<CustomItem> clist = CustomConditionDao.getInstance(this).findByUid(userInfo.id);
			if(clist != null && clist.size() > 0){
				for(CustomItem item : clist){
					if(!TextUtils.isEmpty(item.provinceIds)){ // 省份ID
						province += (TextUtils.isEmpty(province) ? item.provinceIds : ("#" + item.provinceIds));
					}
					if(!TextUtils.isEmpty(item.cityIds)){ // 城市ID
						cities += (TextUtils.isEmpty(cities) ? item.cityIds : ("#" + item.cityIds));
					}
				}
			}
			if(!TextUtils.isEmpty(province)) map1.put("pid", province);
			if(!TextUtils.isEmpty(cities)) map1.put("cid", cities);
		}
		params.add(map1);
		return params;
	}
	class SaleListTask extends AsyncTask<Object, Integer, Object>{
		String tag = "";
		/**
		 * These initializers run when the task is constructed on the UI thread, so the tab flag
		 * and parameters are fixed before the background work starts.
		 */
		boolean nationwide = UrgentSaleList2xActivity.this.nationwide;
		List<Map<String, String>> params = buildRequestParams();
		@Override
		protected Object doInBackground(Object... args) {
			return requestSaleList((Integer[])args);
		}
		@Override
		protected void onPostExecute(Object result) {
			handleResult((PagedResult)result);
		}
		@Override
		protected void onPreExecute() {
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			// The full-screen spinner appears only when nothing is listed yet; later pages show
			// progress in the footer instead.
			if(saleAdapter.getCount() == 0){
				loadingBar.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}
		protected PagedResult requestSaleList(Integer...args){
			PagedResult result = client.requestPagedList(CounterDefaults.DEFAULT_COUNT, args[0], params, UrgentSaleList2xActivity.this);
			// Only a successful page 1 updates the stored query time, lastUpdateTime, the saved
			// list and the in-memory cache for this task's tab, all from the background thread.
			if(result != null && result.result != null && (result.result.code == 0) && result.currentPage == 1){ // 获取成功
				share.saveQueryTime(userInfo.id, (nationwide ? 1989898 : 1989899));
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				lastUpdateTime = dateFormat.format(System.currentTimeMillis());
				List<CarInfoData> list = result.items;
				ResponseData response = new ResponseData();
				response.code = (nationwide ? 1989898 : 1989899);
				response.data = list;
				share.saveCarListItem(userInfo.id, response); // save cached data
				if(nationwide) App.getInstance().setCachedItemsK(list);
				else App.getInstance().setCachedItemsL(list);
				// 置空未读数量
				if(nationwide){
					// For the nationwide feed, the first item's id is stored as the max id and the
					// unread count is reset to 0. The broadcast then tells listeners that this
					// count changed.
					if(list != null && list.size() > 0){
						CarInfoData car = list.get(0);
						share.setUrgentSaleMaxId(car.id);
					}
					share.setUrgentSaleUnreadNum(0);
					final Intent intent = new Intent("chexiaopang.broadcast_command_urgentinfo"); // 紧急销售
					sendBroadcast(intent);
				}
			}
			return result;
		}
		protected void handleResult(PagedResult result){
			loadingBar.setVisibility(View.GONE);
	        // The footer, loading flag and pull indicator are reset before the tab check, so a
	        // result for a tab the user has left still frees the list for new requests.
	        if(footerView != null){
	        	((TextView)footerView.findViewById(R.id.txt_list_footer_title)).setText(R.string.loading_more);
				footerView.findViewById(R.id.progress_more).setVisibility(View.GONE);
			}
	        loading = false;
			pullList.onRefreshComplete();
			// Results fetched for the other tab are dropped, so they never overwrite the list now
			// on screen.
			if (nationwide != UrgentSaleList2xActivity.this.nationwide) return;
			if (result != null) {
				// hasMore is false when the items are null or the current page has reached the
				// count.
				if (result.result.code == 0) {
					pageIndex = result.currentPage;
					pageCount = result.totalPages;
					List<CarInfoData> list = result.items;
					// For example, currentPage 3 with totalPages 3 leaves hasMore false, which
					// removes the footer in showSaleList.
					if(list == null || pageIndex >= pageCount) hasMore = false;
					else hasMore = true;
					showSaleList(list, result.currentPage);
				} else {
					showToastInfo(result.result.text);
					// After a failed load the error view appears only if the list is empty; with
					// existing rows, the toast is the only feedback.
					if(saleAdapter.getCount() == 0) {
						errorLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						loadingBar.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	@Override
    protected void onDestroy() { 
	  	unregisterReceiver(customChangeReceiver);
        super.onDestroy();
    }
	private void registerCustomChangeReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("chexiaopang.custom_change");
        registerReceiver(customChangeReceiver, localIntentFilter);
    }
	private BroadcastReceiver customChangeReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && "chexiaopang.custom_change".equals(intent.getAction())){
				// Saved conditions changed elsewhere: the area subtitle is rebuilt and page 1 of
				// the current tab is reloaded.
				List<CustomItem> list = CustomConditionDao.getInstance(UrgentSaleList2xActivity.this).findByUid(userInfo.id);
				updateSubtitle(list);
				refreshFirstPage(1);
			}
		}
	};
}
