/*
 * Shows a paged list of urgent-sale cars: either the full list or one filtered by the user's saved
 * custom conditions, chosen by an intent extra. On creation it first shows the in-memory cached
 * first page, then asks the server for page 1. For the full list it skips that request when the
 * cache is still fresh. SaleListLoadTask fetches a page off the main thread, and for page 1 it
 * stores the query time and the items in preferences and in the app-level cache. handleResult then
 * updates the paging state, and applyList replaces or appends adapter rows and adds or drops the
 * load-more footer. A broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.UrgentSaleAdapter;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.DateFormatter;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.CustomItem;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.ResponseData;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CustomConditionDao;
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class UrgentSaleListActivity extends BaseActivity {

	UrgentSaleAdapter adapter;
	PullToRefreshListView listView;
	ProgressBar progressBar;
	LinearLayout emptyLayout, errorLayout;
	int currentPage = 1, totalPages = 1;
	boolean hasMore = true, loading = false, urgentAll = false;
	View footerView;
	TextView reloadText;
	String lastUpdateTime = "";
	UserInfoData user;
	City city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This flag selects the cache, the cache key, the broadcast action, and whether custom
		// province and city filters go into the request.
		urgentAll = getIntent().getBooleanExtra("__extra_urgent_all", false);
		adapter = new UrgentSaleAdapter(this);
		user = share.getUserInfo();
		city = RegionData.getCityById(user.cid);
		// 1989898 / 1989899 are the cache keys for the "all" and "custom" lists
		lastUpdateTime = urgentAll ? share.getQueryTimeFormatted(user.id,
				1989898, "yyyy-MM-dd HH:mm:ss") : share
				.getQueryTimeFormatted(user.id, 1989899, "yyyy-MM-dd HH:mm:ss");
		setContentView(R.layout.urgent_sale_list);
		// The views must exist before showCachedList and loadInitial touch listView, progressBar
		// and emptyLayout.
		initViews();
		showCachedList(true);
		loadInitial();
		registerRefreshReceiver();
	}
	
	/**
	 * The custom list always reloads page 1. The full list reloads only when no load is running
	 * and the cache is empty, has no recorded time, or is older than 0.05 hours. For example, a
	 * last update at 10:00:00 checked at 10:04:00 gives about 0.067 hours, so it reloads. Any
	 * exception while reading the cache or parsing the time falls back to loading page 1.
	 */
	void loadInitial(){
		try{
			if(urgentAll){
				if (!loading) {
					List<CarInfoData> list = App.getInstance().loadCachedItemsK(user.id);
					// reload when there are no cached rows or the cache is older than 0.05 hours
					if(list == null || list.isEmpty() || TextUtils.isEmpty(lastUpdateTime) || 
							AppUtils.hoursBetween(lastUpdateTime, AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")) > 0.05){
						loadPage(1);
					}
				}
			}else{
				loadPage(1);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			loadPage(1);
		}
	}

	void openChat(UserInfoData user) {
		Intent intent = new Intent(this, PersonalActivity.class);
		intent.putExtra("__extra_chat_user",
				App.getInstance().createUserFromInfo(user));
		this.startActivity(intent);
	}

	void initViews() {
		// This stays the literal text "null" when lastUpdateTime cannot be parsed, so the label
		// then ends in "null".
		String dateStr = "null";
		try {
			dateStr = DateFormatter.formatFriendly(
					DateFormatter.parseDate(lastUpdateTime,
							"yyyy-MM-dd HH:mm:ss"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		listView.setLastUpdatedLabel(getString(R.string.update_by) + dateStr);
		listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_ll);
		progressBar.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_none);
		emptyLayout.setVisibility(View.GONE);
		// These clicks are routed to onClick, which reloads page 1 for the empty and error
		// layouts.
		emptyLayout.setOnClickListener(this);
		errorLayout = (LinearLayout) findViewById(R.id.ll_loading_err);		
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(this);
		reloadText = (TextView) findViewById(R.id.txt_reload);
		reloadText.setVisibility(View.GONE);
		reloadText.setOnClickListener(this);
		listView.a(new ListRefreshListener(this));
		listView.setClickable(true);
		listView.setFocusable(true);
		listView.a(new ListScrollListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	/**
	 * Resets paging to page 1 before showing cached rows. When there are no cached rows, hasCache
	 * true shows the progress bar while a load is awaited, and false shows the empty layout
	 * instead.
	 */
	void showCachedList(boolean hasCache) {
		currentPage = 1;
		totalPages = 1;
		hasMore = true;
		List<CarInfoData> list = null;
		if(urgentAll){
			list = App.getInstance().loadCachedItemsK(user.id);
		}else{
			list = App.getInstance().loadCachedItemsL(user.id);
		}
		if (list != null && list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			applyList(list, 1);
		} else {
			listView.setVisibility(View.GONE);
			if(!hasCache){
				emptyLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Used for a fresh first-page load: it sets loading and updates the pull-to-refresh view
	 * before starting the task.
	 */
	void loadPage(int pageNo) {
		loading = true;
		listView.c(true);
		new SaleListLoadTask().execute(new Integer[] { pageNo });
	}

	/**
	 * Starts the task without touching loading; loadMore sets that flag itself before calling
	 * this.
	 */
	void fetchPage(int pageNo) {
		new SaleListLoadTask().execute(new Integer[] { pageNo });
	}

	/**
	 * The footer is inflated only while footerView is null. applyList nulls it once paging ends,
	 * so a later first-page load can build a new one.
	 */
	void addFooter() {
		ListView list = (ListView) listView.getRefreshableView();
		if (footerView == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			footerView = inflater.inflate(R.layout.listview_footer, null);
			footerView.findViewById(R.id.ll_more).setOnClickListener(
					new LoadMoreClickListener(this));
			((TextView) footerView.findViewById(R.id.txt_list_footer_title))
					.setText(R.string.loading_more);
			list.addFooterView(footerView);
		}
	}

	/**
	 * Requests the page after currentPage, so after page 2 it fetches page 3. It is ignored while
	 * another load is running, which prevents duplicate page requests.
	 */
	void loadMore() {
		if (!loading) {
			((TextView) footerView.findViewById(R.id.txt_list_footer_title))
					.setText(R.string.loading_data);
			footerView.findViewById(R.id.progress_more).setVisibility(
					View.VISIBLE);
			loading = true;
			fetchPage(currentPage + 1);
		}
	}

	/**
	 * Page 1 replaces the adapter rows and refreshes the label from lastUpdateTime, which
	 * requestPage has just set on a successful first-page fetch. Later pages are appended.
	 */
	void applyList(List<CarInfoData> list, int currPage) {
		if (currPage == 1) {
			String dateStr = "null";
			try {
				dateStr = DateFormatter.formatFriendly(
						DateFormatter.parseDate(lastUpdateTime,
								"yyyy-MM-dd HH:mm:ss"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			listView.setLastUpdatedLabel(getString(R.string.update_by) + dateStr);
			listView.setVisibility(View.VISIBLE);
			adapter.setCars(list);
			if(list != null && list.size() >0){
				emptyLayout.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			adapter.addCars(list);
		}
		ListView listViewCars = (ListView) listView.getRefreshableView();
		if (!hasMore) {
			if (footerView != null) {
				listViewCars.removeFooterView(footerView);
			}
			footerView = null;
		} else {
			addFooter();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_none:
		case R.id.ll_loading_err:
			loadPage(1);
			break;
		}
	}

	/**
	 * Returns a list holding one map. fid is the user id, and fids joins the friends' ids with
	 * commas: friends 12 and 34 give "12,34", and no friends gives "". It is called from
	 * requestPage, so these database reads run on the background thread.
	 */
	List<Map<String, String>> buildRequestParams() {
		String fids = "";
		List<TalkUser> friends = TalkUserDao.getInstance(this).getFriends(user.id);
		List<Map<String, String>> reqParams = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("fid", String.valueOf(user.id));
		if (friends != null && friends.size() > 0) {
			fids = "";
			for (TalkUser u : friends) {
				if (u.getUser() != null) {
					fids += (TextUtils.isEmpty(fids) ? String.valueOf(u
							.getUser().id) : ("," + String.valueOf(u.getUser().id)));
				}
			}
		}
		map.put("fids", fids);
		// For the custom list, each condition's province and city id strings are joined with "#":
		// "1,2" and "5" give "1,2#5". pid and cid are left out when nothing was collected.
		if (!urgentAll) {
			String pids = "", cids = "";
			List<CustomItem> items = CustomConditionDao.getInstance(this)
					.findByUid(user.id);
			if (items != null && items.size() > 0) {
				pids = "";
				cids = "";
				for (CustomItem item : items) {
					if (!TextUtils.isEmpty(item.provinceIds)) {
						pids += (TextUtils.isEmpty(pids) ? item.provinceIds : ("#" + item.provinceIds));
					}
					if (!TextUtils.isEmpty(item.cityIds)) {
						cids += (TextUtils.isEmpty(cids) ? item.cityIds : ("#" + item.cityIds));
					}
				}
			}
			if (!TextUtils.isEmpty(pids)) {
				map.put("pid", pids);
			}
			if (!TextUtils.isEmpty(cids)) {
				map.put("cid", cids);
			}
		}
		reqParams.add(map);
		return reqParams;
	}

	/**
	 * Only receives the action matching the list kind; see registerRefreshReceiver.
	 */
	private BroadcastReceiver refreshReceiver = new UrgentRefreshReceiver(this);

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		if (urgentAll) {
			filter.addAction("chexiaopang.urgent_all");
		} else {
			filter.addAction("chexiaopang.urgent_custom");
		}
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	class SaleListLoadTask extends AsyncTask {

		String pageTag = "";

		@Override
		protected Object doInBackground(Object... params) {
			return requestPage((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((PagedResult) result);
		}

		@Override
		protected void onPreExecute() {
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			if (adapter.getCount() == 0) {
				progressBar.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		/**
		 * Runs on the background thread. Only a successful page-1 response updates the caches.
		 */
		protected PagedResult requestPage(Integer... params) {
			PagedResult response = client.getUrgentSaleList(CounterDefaults.DEFAULT_COUNT,
					params[0], buildRequestParams(), UrgentSaleListActivity.this);
			if (response != null && response.result != null
					&& response.result.code == 0) {
				// Only the first page is cached.
				if (response.currentPage == 1) {
					share.saveQueryTime(user.id,
							urgentAll ? 1989898 : 1989899);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					lastUpdateTime = sdf.format(System.currentTimeMillis());
					List<CarInfoData> data = response.items;
					ResponseData rd = new ResponseData();
					rd.code = urgentAll ? 1989898 : 1989899;
					rd.data = data;
					share.saveCarListItem(user.id, rd);
					if(urgentAll){
						App.getInstance().setCachedItemsK(data);
					}else{
						App.getInstance().setCachedItemsL(data);
					}
					// For the full list, it records the first car's id as the max id and resets
					// the unread count to 0. The broadcast action differs from both refresh
					// actions, so it does not trigger this activity's own receiver.
					if(urgentAll){
						if(data != null && data.size() > 0){
							CarInfoData car = data.get(0);
							share.setUrgentSaleMaxId(car.id);
						}
						share.setUrgentSaleUnreadNum(0);
						Intent intent = new Intent("chexiaopang.broadcast_command_urgentinfo");
						sendBroadcast(intent);
					}
				}
			}
			return response;
		}

		/**
		 * Always hides the spinner, resets the footer text, clears loading and ends the
		 * pull-to-refresh state, whatever the outcome.
		 */
		protected void handleResult(PagedResult result) {
			progressBar.setVisibility(View.GONE);
			if (footerView != null) {
				((TextView) footerView.findViewById(R.id.txt_list_footer_title))
						.setText(R.string.loading_more);
				footerView.findViewById(R.id.progress_more).setVisibility(
						View.GONE);
			}
			loading = false;
			listView.onRefreshComplete();
			if (result != null && result.result != null) {
				if (result.result.code == 0) {
					// Page 2 of 3 keeps hasMore true, and a null item list ends paging.
					currentPage = result.currentPage;
					totalPages = result.totalPages;
					List<CarInfoData> list = result.items;
					if (list != null && currentPage < totalPages) {
						hasMore = true;
					} else {
						hasMore = false;
					}
					applyList(list, result.currentPage);
				} else {
					// On a server error or a null response, the error layout appears only when no
					// rows are shown, so rows already on screen stay visible.
					showToastInfo(result.result.text);
					if (adapter.getCount() == 0) {
						errorLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
					}
				}
			} else if (adapter.getCount() == 0) {
				errorLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}

}
