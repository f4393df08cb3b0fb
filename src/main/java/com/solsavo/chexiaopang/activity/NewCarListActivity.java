/*
 * Lists cars matching the user's saved filter conditions, with a filter picker, a search button
 * and paged loading from the server. onCreate resets paging, picks the initial filter in
 * loadCustoms, draws cached cars in loadCarsFromCache and calls the server only when that step
 * sets hasCars. CarListLoadTask captures the selected filter and its request parameters when it is
 * built, caches a successful first page both in shared storage and in App's in-memory lists, and
 * on return ignores results for a filter that is no longer selected. Later pages are appended
 * through loadMore and a list footer that is added while more pages remain and removed on the last
 * one. A broadcast receiver registered in onCreate and unregistered in onDestroy reacts to filter
 * edits and selections.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CarListAdapter2;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.DateFormatter;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.CustomItem;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.ResponseData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CustomConditionDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * New car list view
 */
public class NewCarListActivity extends BaseActivity {
	UserInfoData user;
	LinearLayout customListLayout;
	TextView countText;
	TextView listCustomText;
	PullToRefreshListView listView;
	CarListAdapter2 adapter;
	LinearLayout emptyLayout;
	RelativeLayout listContainer;
	View footerView;
	View foregroundView;

	// Paging
	int page = 1;
	/**
	 * Paging state; page and totalPages are overwritten from each successful server reply.
	 */
	int totalPages = 1;
	/**
	 * Starts false but resetPaging sets it true before the first request; onCarsFetched recomputes
	 * it from each reply.
	 */
	boolean hasMore = false;
	/**
	 * Guards loadMore against overlapping page requests; loadPage and loadMore set it and
	 * onCarsFetched clears it.
	 */
	boolean loadingMore = false;

	// Whether the list has to be loaded from the server
	boolean hasCars = false;

	/**
	 * 0 means all filters combined, -1 means the user has no filters and nothing is loaded, any
	 * other value is one filter's id.
	 */
	int selectedCustomId = 0;

	/**
	 * Given to ListPopupMenu in onClick; its messages go to NewCarListHandlerCallback, built with
	 * this activity.
	 */
	Handler handler = new Handler(new NewCarListHandlerCallback(this));

	// Filter condition is updated
	private BroadcastReceiver customChangeReceiver = new NewCarCustomChangeReceiver(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		user = share.getUserInfo();
		adapter = new CarListAdapter2(this, true);

		setContentView(R.layout.new_carlist);
		initViews();
		// Order matters: loadCustoms sets selectedCustomId, which loadCarsFromCache needs to
		// choose cache key and cache list, and that step decides hasCars.
		resetPaging();
		loadCustoms();
		loadCarsFromCache();
		if (hasCars) {
			loadPage(1);
		}
		registerCustomReceiver();
	}

	/**
	 * Initialize paging variables
	 */
	void resetPaging() {
		page = 1;
		totalPages = 1;
		hasMore = true;
	}

	/**
	 * Initialize the view
	 */
	void initViews() {
		super.initPublicControl();

		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.foot_carlist);
		top_btn_right.setVisibility(View.VISIBLE);
		top_btn_right.setBackgroundResource(R.drawable.search_selector);
		top_btn_right.setOnClickListener(this);

		customListLayout = (LinearLayout) findViewById(R.id.ll_custom_list);
		customListLayout.setOnClickListener(this);
		countText = (TextView) findViewById(R.id.txt_custom_manage);
		countText.setOnClickListener(this);
		listCustomText = (TextView) findViewById(R.id.txt_custom_list);
		listCustomText.setOnClickListener(this);
		foregroundView = (View) findViewById(R.id.foreground);
		// hidden first
		foregroundView.setVisibility(View.GONE);

		listContainer = (RelativeLayout) findViewById(R.id.rl_list);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_none);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setAdapter(adapter);
		listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		listView.setClickable(true);
		listView.setFocusable(true);
		// The listeners are built with this activity and drive refresh, item clicks and scrolling;
		// loadMore is reached from them or from the footer.
		listView.a(new NewCarListRefreshListener(this));
		listView.setOnItemClickListener(new NewCarListItemClickListener(this));
		listView.a(new NewCarListScrollListener(this));
	}

	/**
	 * Load Filter
	 */
	void loadCustoms() {
		List<CustomItem> items = CustomConditionDao.getInstance(this)
				.findByUid(user.id);

		// More than one filter selects 0 (all), exactly one selects that filter's id, and none or
		// null selects -1.
		if (items != null && items.size() > 1)
			// All conditions
			selectedCustomId = 0;
		else if (items != null && items.size() == 1)
			// Default filter
			selectedCustomId = items.get(0).id;
		else
			// Do not load data
			selectedCustomId = -1;

		updateCustomCount(items);
	}

	/**
	 * Update the number of filter conditions
	 */
	void updateCustomCount(List<CustomItem> items) {
		int count = 0;
		if (items != null && items.size() > 0)
			count = items.size();

		// The count text is filled from a format string; for example three saved filters put 3
		// into it.
		countText.setText(String.format(
				getString(R.string.index_custom_manage), count));

		// With no filters the list container is hidden and the empty layout shown;
		// updateEmptyState is also called with adapter row counts elsewhere.
		updateEmptyState(count);
	}

	/**
	 * Updating Empty Status
	 */
	void updateEmptyState(int adapterCount) {
		if (adapterCount == 0) {
			listContainer.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			listContainer.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Load the car list from the cache
	 */
	void loadCarsFromCache() {
		Log.v("test", "------customid---->" + selectedCustomId);
		// With -1 (no filters) nothing is shown from cache and hasCars keeps its value, so
		// onCreate makes no server call.
		if (selectedCustomId > -1) {
			emptyLayout.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			hasCars = true;
			String dateString;
			try {

				// cache key: 1989896 for all filters, 2989897 + id for a single filter
				String date = share.getQueryTimeFormatted(user.id,
						selectedCustomId == 0 ? 1989896
								: 2989897
										+ selectedCustomId,
						"yyyy-MM-dd HH:mm:ss");
				Date compareDate = DateFormatter.parseDate(date, "yyyy-MM-dd HH:mm:ss");
				dateString = DateFormatter.formatFriendly(compareDate);
				// A stored time more than 0.5 apart from now, as computed by
				// AppUtils.hoursBetween, calls for a server reload; a newer one relies on the
				// cache alone.
				if (AppUtils.hoursBetween(date, AppUtils
						.getCurrentTime("yyyy-MM-dd HH:mm:ss")) > 0.5) {
					hasCars = true;
				} else {
					hasCars = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				dateString = "null";
				hasCars = true;
			}

			listView.setLastUpdatedLabel(getString(R.string.update_by)
					+ dateString);
			List<CarInfoData> items = null;
			// Filter 0 reads the combined in-memory list; any other id reads that filter's list,
			// matching what fetchCars stores.
			if (selectedCustomId == 0)
				items = App.getInstance().loadCachedItemsH(user.id);
			else
				items = App.getInstance().loadItemsByType(user.id,
						selectedCustomId);
			adapter.setCars(items);

			// An empty or missing cache always forces a server load, whatever the stored time
			// says.
			if (items == null || items.size() <= 0) {
				listView.setVisibility(View.GONE);
				hasCars = true;
			} else
				listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Load car information for a page
	 * 
	 * @param pageNo
	 */
	void loadPage(int pageNo) {
		// Unlike loadPageAsync, this also marks loading and calls c(true) on the list view;
		// loadMore sets the flag itself and uses the async variant.
		this.loadingMore = true;
		listView.c(true);
		new CarListLoadTask().execute(pageNo);
	}

	/**
	 * Load cars information for a page
	 * 
	 * @param pageNo
	 */
	void loadPageAsync(int pageNo) {
		new CarListLoadTask().execute(pageNo);
	}

	/**
	 * Load more vehicle information
	 */
	void loadMore() {
		// Skipped while any page request is running; otherwise asks for the page after the last
		// one received.
		if (!loadingMore) {
			addFooter();

			TextView txtLoadingMsg = (TextView) footerView
					.findViewById(R.id.txt_list_footer_title);
			txtLoadingMsg.setText(R.string.loading_data);
			footerView.findViewById(R.id.progress_more).setVisibility(
					View.VISIBLE);
			loadingMore = true;
			loadPageAsync(page + 1);
		}
	}

	/**
	 * Add the footer to the list
	 */
	void addFooter() {
		ListView list = (ListView) listView.getRefreshableView();
		// The footer is inflated and attached once; onCarsLoaded nulls it on removal so a later
		// call can attach a fresh one.
		if (footerView == null) {
			footerView = LayoutInflater.from(this).inflate(
					R.layout.listview_footer, null);
			footerView.findViewById(R.id.ll_more).setOnClickListener(
					new NewCarListLoadMoreClickListener(this));
			TextView txtLoadingMsg = (TextView) footerView
					.findViewById(R.id.txt_list_footer_title);
			txtLoadingMsg.setText(R.string.loading_more);
			list.addFooterView(footerView);
		}
	}

	/**
	 * Select the filter
	 * 
	 * @param customId
	 */
	void selectCustom(int customId) {
		// Reloads when a different filter is chosen, or the same one with no rows shown; choosing
		// the current filter while rows are shown does nothing.
		if (selectedCustomId != customId
				|| (selectedCustomId == customId && adapter.getCount() == 0)) {
			selectedCustomId = customId;
			resetPaging();
			loadCarsFromCache();
			if (hasCars)
				loadPage(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_custom_list:
		case R.id.txt_custom_list:
			// The popup receives the handler, the user's saved filters and the current selection.
			ListPopupMenu menu = new ListPopupMenu(this, handler,
					CustomConditionDao.getInstance(this).findByUid(user.id),
					selectedCustomId);
			menu.toggle(customListLayout);
			break;
		case R.id.txt_custom_manage:
			startActivity(new Intent(this, CustomActivity.class));
			break;
		case R.id.top_btn_right: {
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	/**
	 * Getting list of vehicles
	 * 
	 * @param items
	 * @param pageNo
	 */
	void onCarsLoaded(List<CarInfoData> items, int pageNo) {
		if (listView.getVisibility() == View.GONE) {
			listView.setVisibility(View.VISIBLE);
		}
		// Page 1 replaces the adapter's rows; any later page appends to them.
		if (pageNo == 1)
			adapter.setCars(items);
		else
			adapter.addCars(items);

		updateEmptyState(adapter.getCount());
		ListView list = (ListView) listView.getRefreshableView();
		// With no further pages the footer is removed; otherwise it is kept or added so the user
		// can request more.
		if (!hasMore) {
			if (footerView != null) {
				list.removeFooterView(footerView);
			}
			footerView = null;
		} else
			addFooter();

	}

	/**
	 * Create a filter that the service will need to use
	 * 
	 * @param item
	 */
	Map<String, String> buildFilterMap(CustomItem item) {
		Map<String, String> params = new HashMap<String, String>();
		// Values at -1 or below are left out; a range is sent as min and max joined by "#", so
		// priceMin 5 and priceMax 10 give "5#10".
		if (item.priceMin > -1)
			params.put("price",
					String.valueOf(item.priceMin) + "#" + String.valueOf(item.priceMax));
		if (item.nianxianMin > -1)
			params.put("cheling",
					String.valueOf(item.nianxianMin) + "#" + String.valueOf(item.nianxianMax));
		if (item.paifang > -1)
			params.put("paifang", String.valueOf(item.paifang));
		if (item.isCompany > -1)
			params.put("iscompany", String.valueOf(item.isCompany));
		// Id lists are sent only when non-empty.
		if (!TextUtils.isEmpty(item.pingpaiIds))
			params.put("pinpai", String.valueOf(item.pingpaiIds));
		if (!TextUtils.isEmpty(item.chexiIds))
			params.put("chexi", String.valueOf(item.chexiIds));
		if (!TextUtils.isEmpty(item.provinceIds))
			params.put("pid", String.valueOf(item.provinceIds));
		if (!TextUtils.isEmpty(item.cityIds))
			params.put("cid", String.valueOf(item.cityIds));
		return params;
	}

	/**
	 * Create filter array parameters for server calls
	 */
	List<Map<String, String>> buildFilterParams() {
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
		Map<String, String> param;
		// For "all", one map is built per saved filter, giving an empty list when the user has
		// none; otherwise a single map for the selected filter.
		if (selectedCustomId == 0) {
			// All
			List<CustomItem> customs = CustomConditionDao.getInstance(this)
					.findByUid(user.id);
			if (customs != null && customs.size() > 0) {
				for (CustomItem item : customs) {
					param = buildFilterMap(item);
					params.add(param);
				}
			}
		} else {
			CustomItem condition = CustomConditionDao.getInstance(this)
					.findByUidAndId(user.id, selectedCustomId);
			param = buildFilterMap(condition);
			params.add(param);
		}
		return params;
	}

	/**
	 * Register the filter to edit the receiver
	 */
	private void registerCustomReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("chexiaopang.custom_change");
		filter.addAction("chexiaopang.custom_selected");
		registerReceiver(customChangeReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(customChangeReceiver);
		super.onDestroy();
	}

	/**
	 * Asynchronous task that loads the list
	 */
	@SuppressLint("SimpleDateFormat")
	class CarListLoadTask extends
			AsyncTask<Integer, Void, PagedResult> {
		/**
		 * Both fields are set when the task is constructed on the UI thread, so the request and
		 * the cache key use the filter selected at that moment even if the user switches while it
		 * runs.
		 */
		final int customId = selectedCustomId;
		final List<Map<String, String>> filters = buildFilterParams();

		@Override
		protected void onPreExecute() {
			// The blocking dialog appears only when no rows are shown; onCarsFetched always closes
			// it.
			if (adapter.getCount() == 0)
				openLoadDialog(getString(R.string.loading_data));
			super.onPreExecute();
		}

		@Override
		protected PagedResult doInBackground(Integer... params) {
			return fetchCars(params);
		}

		@Override
		protected void onPostExecute(PagedResult result) {
			onCarsFetched(result);
		}

		protected PagedResult fetchCars(Integer... params) {
			// Paging
			PagedResult result = client
					.getCarList(CounterDefaults.DEFAULT_COUNT,
							params[0], filters,
							NewCarListActivity.this);

			// Cache only the first page
            if (result != null && result.result != null && result.result.code==0&&result.currentPage==1) {
				// Saves under the key loadCarsFromCache reads, so the half-hour freshness check
				// applies to this first page.
				share.saveQueryTime(user.id,
						customId == 0 ? 1989896
								: 2989897
										+ customId);
				List<CarInfoData> cars = result.items;

				// The stored response is tagged with the same key so the shared cache can tell the
				// filter lists apart.
				ResponseData response = new ResponseData();
				response.code = customId == 0 ? 1989896
						: 2989897
								+ customId;
				response.data = cars;
				share.saveCarListItem(user.id, response);

				// Cache
				if (customId == 0)
					App.getInstance().setCachedItemsH(cars);
				else
					App.getInstance().cacheItemsByType(customId, cars);
			}

			return result;
		}

		protected void onCarsFetched(PagedResult result) {
			// The footer, the loading flag and the pull-to-refresh state are reset before the
			// result is checked, so every reply, including a stale or null one, frees loadMore.
			closeLoadDialogMsg();
			if (footerView != null) {
				TextView txtLoadingMsg = (TextView) footerView
						.findViewById(R.id.txt_list_footer_title);
				txtLoadingMsg.setText(R.string.loading_more);
				footerView.findViewById(R.id.progress_more).setVisibility(
						View.GONE);
			}
			loadingMore = false;
			listView.onRefreshComplete();
			// A null result, or one for a filter no longer selected, changes nothing except the
			// reset above.
			if (result != null && customId == selectedCustomId) {
				if (result.result.code == 0) {
					String dateString = "null";
					try {
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String date = formatter.format(System
								.currentTimeMillis());
						Date compareDate = DateFormatter.parseDate(date,
								"yyyy-MM-dd HH:mm:ss");
						dateString = DateFormatter.formatFriendly(compareDate);
					} catch (Exception e) {
						e.printStackTrace();
					}
					listView.setLastUpdatedLabel(getString(R.string.update_by)
							+ dateString);
					// For example, page 3 of 3 sets hasMore to false and removes the footer.
					page = result.currentPage;
					totalPages = result.totalPages;
					List<CarInfoData> cars = result.items;
					if (cars == null || page >= totalPages)
						hasMore = false;
					else
						hasMore = true;
					// The first page replaces the rows rather than appending them.
					onCarsLoaded(cars, result.currentPage);
				} else {
					// On failure the rows already shown are kept and only the empty state is
					// recomputed from the adapter.
					showToastInfo(result.result.text);

					updateEmptyState(adapter.getCount());
				}
			}
		}
	}
}
