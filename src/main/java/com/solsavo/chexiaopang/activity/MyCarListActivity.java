/*
 * Lists the signed-in user's managed cars page by page in a pull-to-refresh list and lets the user
 * filter it. Filter indices arrive through the intent or come back from MyCarFilterActivity, and
 * buildParams turns them into request values. LoadCarListTask fetches a page off the main thread
 * and hands it to showResult and updateFooter. The loading flag, set by loadPage and cleared when
 * a reply arrives, stops the filter screen from opening mid-load. Results for request code 10033
 * update or remove a single row without reloading.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CarListAdapter;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class MyCarListActivity extends BaseActivity {

	UserInfoData userInfo;
	CarListAdapter carAdapter;
	View footerView;
	ImageView filterButton;
	TextView emptyText;

	PullToRefreshListView listView;
	/**
	 * Paging state is overwritten from each server reply. hasMore decides whether the load-more
	 * footer is shown.
	 */
	int currentPage = 1;
	int totalPages = 1;
	boolean hasMore = false;
	
	int filterStateIndex = 0;
	int filterTimeIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.filterStateIndex = getIntent().getIntExtra("__extra_filter_state", 0);
		this.filterTimeIndex = getIntent().getIntExtra("__extra_filter_time", 0);
		userInfo = share.getUserInfo();
		carAdapter = new CarListAdapter(this);
		setContentView(R.layout.my_car_list);
		initViews();
		loadPage(1);
	}

	void initViews() {
		super.initPublicControl();
		this.top_title.setVisibility(View.VISIBLE);
		this.top_btn_left.setVisibility(View.VISIBLE);
		this.top_title.setText(R.string.manage_mycar);
		
		this.top_btn_right.setBackgroundResource(R.drawable.top_filter_selector);
		this.top_btn_right.setVisibility(View.VISIBLE);
		this.top_btn_right.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setAdapter(carAdapter);
		listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		
		filterButton = (ImageView)findViewById(R.id.btn_filter);
		filterButton.setOnClickListener(this);
		filterButton.setVisibility(View.GONE);

		listView.a(new MyCarListRefreshListener(this));

		listView.setClickable(true);
		listView.setFocusable(true);
		listView.setOnItemClickListener(new MyCarListItemClickListener(this));
	}

	/**
	 * Marks a load in progress so filter taps are ignored until handleResult clears the flag.
	 */
	void loadPage(int pageNo) {
		loading = true;
		listView.c(true);
		new LoadCarListTask().execute(new Integer[]{pageNo});
	}

	/**
	 * Runs the same fetch without setting loading or touching the list view, so filter taps stay
	 * enabled during it.
	 */
	void loadPageQuietly(int pageNo) {
		new LoadCarListTask().execute(new Integer[]{pageNo});
	}
	
	/**
	 * Removes any previous footer first. It then adds the empty-list message when nothing more is
	 * coming and the adapter holds no rows, or the load-more footer when hasMore is true. With no
	 * more pages but rows present, no footer is added. footerView keeps pointing at the last
	 * inflated view, so the next call removes it again.
	 */
	void updateFooter(){
		ListView view = (ListView) listView.getRefreshableView();
		LayoutInflater inflater = LayoutInflater.from(this);

		if (footerView != null && view.getFooterViewsCount() >= 0) {
			view.removeFooterView(footerView);
		}
		
		if(!hasMore && carAdapter != null && carAdapter.getCount() == 0){
			footerView = inflater.inflate(R.layout.listview_isnull, null);
			emptyText = (TextView) footerView.findViewById(R.id.txt_isnull);
			emptyText.setText(R.string.mycar_list_null);
			view.addFooterView(footerView);
		}else if (hasMore) {
			footerView = inflater.inflate(R.layout.listview_footer, null);
			footerView.findViewById(R.id.ll_more).setOnClickListener(
					new MyCarListFooterClickListener(this));
			((TextView) footerView.findViewById(R.id.txt_list_footer_title))
					.setText(R.string.loading_more);
			view.addFooterView(footerView);
		}
	}

	/**
	 * Page 1 replaces the list, so a filter change or refresh that returns no rows leaves it
	 * empty. Later pages append, and a null or empty later page leaves existing rows untouched.
	 */
	void showResult(List<CarInfoData> items, int pageNo) {
		if(pageNo == 1){
			carAdapter.clear();
			if(items != null && items.size() > 0) 
				carAdapter.setItems(items);
		}else {
			if(items != null && items.size() > 0)
				carAdapter.addItems(items);
		}
		
		updateFooter();
	}
	
	boolean loading = false;

	@Override
	public void onClick(View v) {
		switch((v.getId())){
		case R.id.top_btn_right:
		case R.id.btn_filter:
			if(!loading){
				Intent intent = new Intent(this, MyCarFilterActivity.class);
				intent.putExtra("__extra_filter_state", this.filterStateIndex);
				intent.putExtra("__extra_filter_time", this.filterTimeIndex);
				startActivityForResult(intent, 10008);
			}
			break;
		}
	}
	
	/**
	 * Each filter index selects an entry of a value array, which is parsed as an integer. A
	 * negative entry leaves that key out of the request; for example, a state value of -1 at the
	 * chosen index sends only mid and possibly d. Each index must lie within its array.
	 */
	List<Map<String, String>> buildParams(){
		List<Map<String, String>> parameters = new ArrayList<Map<String, String>>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", String.valueOf(userInfo.id));
		String[] state = getResources().getStringArray(R.array.my_car_filter_state_value);
		int stateValue = Integer.parseInt(state[filterStateIndex]);
		if(stateValue >= 0)
			params.put("state", String.valueOf(stateValue));
		
		state = getResources().getStringArray(R.array.my_car_filter_time_value);
		int timeValue = Integer.parseInt(state[filterTimeIndex]);
		if(timeValue >= 0)
			params.put("d", String.valueOf(timeValue));
		
		parameters.add(params);
		return parameters;
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as leaving the filter screen by back, leaves the
		// list as it is.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 10008){
				this.filterStateIndex = data.getIntExtra("__extra_filter_state", 0);
				this.filterTimeIndex = data.getIntExtra("__extra_filter_time", 0);
				// New filters reload from page 1, which clears the current rows in showResult.
				loadPage(1);
			}else if(requestCode == 10033){
				// For this request the intent carries the car and whether it was deleted. A
				// missing delete flag counts as an update.
				boolean deleted = data.getBooleanExtra("__extra_delete", false);
				CarInfoData carinfo = (CarInfoData) data.getSerializableExtra("__extra_carinfo");
				if(deleted){
					carAdapter.removeItem(carinfo);
				}else{
					carAdapter.updateItem(carinfo);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	class LoadCarListTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			// The blocking dialog shows only when the list is empty, so refreshes and later pages
			// load behind the existing rows.
			if(carAdapter == null || carAdapter.getCount() <= 0)
				openLoadDialog(getString(R.string.loading_data));
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... objs) {
			return fetchPage((Integer[]) objs);
		}

		@Override
		protected void onPostExecute(Object obj) {
			handleResult((PagedResult<CarInfoData>) obj);
		}

		protected PagedResult<CarInfoData> fetchPage(Integer... p) {
			// Runs on the background thread with a page size of CounterDefaults.DEFAULT_COUNT.
			// buildParams reads the filter indices as they are at this moment.
			return client.getManagedCarList(CounterDefaults.DEFAULT_COUNT, p[0].intValue(), buildParams(), MyCarListActivity.this);
		}

		protected void handleResult(PagedResult<CarInfoData> result) {
			// Cleared before the result checks, so a null or failed reply still re-enables
			// filtering.
			loading = false;
			listView.onRefreshComplete();
			closeLoadDialogMsg();
			
			if (result != null) {
				if (result.result.code == 0) {
					// For example, page 2 of 5 gives hasMore true, and the rows are appended.
					currentPage = result.currentPage;
					totalPages = result.totalPages;
					List<CarInfoData> items = result.items;
					// hasMore needs a non-null item list and a page below the total. The last page
					// or a null list ends paging.
					if(items != null
							&& currentPage < totalPages){
						hasMore= true;
					}else{
						hasMore= false;
					}
					showResult(items, result.currentPage);
				} else {
					showToastInfo(result.result.text);
					// On a server error the rows stay, and the footer is rebuilt from the
					// unchanged hasMore.
					updateFooter();
				}
			}
		}
	}
}
