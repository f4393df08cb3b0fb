/*
 * Shows the user's cars in a paged pull-to-refresh list, loading them with client.getCarList
 * filtered only by the user's id. loadPage marks loading and starts LoadCarSelectorTask. The
 * task's reply updates the paging fields and passes the rows to showResult. showResult replaces or
 * appends rows and keeps or drops a single load-more footer. Row taps, pull-to-refresh and footer
 * clicks go to listener classes that each receive this activity.
 */
package com.solsavo.chexiaopang.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CarListAdapter2;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCarSelectorActivity extends BaseActivity {
	
	UserInfoData userInfo;
	CarListAdapter2 carAdapter;
	PullToRefreshListView listView;
	View footerView;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = share.getUserInfo();
		setContentView(R.layout.my_car_selector);
		// placeholder image for every state, rounded corners of 5
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.user_logo)
		.showImageForEmptyUri(R.drawable.user_logo)
		.showImageOnFail(R.drawable.user_logo)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(5))
        .build();
		imageLoader = ImageLoaderUtil.initImageLoader(this);
		carAdapter = new CarListAdapter2(this, true);
		initViews();
		loadPage(1);
	}
	
	void initViews(){
		super.initPublicControl();
		this.top_btn_left.setVisibility(View.VISIBLE);
		this.top_title.setVisibility(View.VISIBLE);
		this.top_title.setText("我的车源");
		
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setAdapter(carAdapter);
		listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		
		listView.a(new MyCarSelectorRefreshListener(this));
		
		listView.setClickable(true);
		listView.setFocusable(true);
		listView.setOnItemClickListener(new MyCarSelectorItemClickListener(this));
	}
	
	int currentPage = 1;
	int totalPages = 1;
	/**
	 * handleResult writes these paging fields from each reply. loading is set in loadPage and
	 * cleared in handleResult.
	 */
	boolean hasMore = false;
	boolean loading = false;
	
	void loadPage(int p){
		this.loading = true;
		this.listView.c(true);
		new LoadCarSelectorTask().execute(new Integer[]{p});
	}
	
	/**
	 * Skips the loading flag and the list view call that loadPage makes.
	 */
	void loadPageQuietly(int p){
		new LoadCarSelectorTask().execute(new Integer[]{p});
	}
	
	/**
	 * total holds the reply's page number: 1 replaces the adapter's cars and any other value
	 * appends. When no more pages remain, the footer is removed and footerView is set to null. A
	 * later reply with more pages then inflates a fresh footer.
	 */
	void showResult(List<CarInfoData> cars, int total){
		if(total == 1)
			carAdapter.setCars(cars);
		else
			carAdapter.addCars(cars);
		
		ListView view = (ListView)listView.getRefreshableView();
		if(!hasMore){
			if(footerView != null){
				view.removeFooterView(footerView);
			}
			footerView = null;
		}else{
			showFooter();
		}
	}

	/**
	 * Adds the footer only when none is attached, so consecutive pages with more results keep one
	 * footer instead of stacking copies.
	 */
	void showFooter() {
		ListView view = (ListView) listView.getRefreshableView();
		if (footerView == null) {
			footerView = LayoutInflater.from(this).inflate(
					R.layout.listview_footer, null);
			footerView.findViewById(R.id.ll_more).setOnClickListener(
					new MyCarSelectorFooterClickListener(this));
			((TextView) footerView.findViewById(R.id.txt_list_footer_title))
					.setText(R.string.loading_more);
			view.addFooterView(footerView);
		}
	}
	
	@Override public void onClick(View v) {

	}
	
	/**
	 * Only the user's id is sent, with no state or time filters.
	 */
	List<Map<String, String>> buildParams(){
		List<Map<String, String>> parameters = new ArrayList<Map<String, String>>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", String.valueOf(userInfo.id));
		parameters.add(params);
		return parameters;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	class LoadCarSelectorTask extends AsyncTask{

		@Override
		protected void onPreExecute() {
			// The dialog opens for every load, including refreshes and later pages.
			openLoadDialog("加载数据...");
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... p) {
			return fetchPage((Integer[])p);
		}

		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((PagedResult<CarInfoData>)result);
		}
		
		protected PagedResult<CarInfoData> fetchPage(Integer... p) {
			return client.getCarList(CounterDefaults.DEFAULT_COUNT, p[0].intValue(), buildParams(), MyCarSelectorActivity.this);
		}
		
		protected void handleResult(PagedResult<CarInfoData> result){
			// Whatever the reply, the footer is reset to the loading_more text with progress_more
			// hidden before the reply is checked.
			if(footerView != null){
				((TextView) footerView.findViewById(R.id.txt_list_footer_title)).setText(R.string.loading_more);
				footerView.findViewById(R.id.progress_more).setVisibility(View.GONE);
			}
			loading = false;
			listView.onRefreshComplete();
			closeLoadDialogMsg();
			if (result != null) {
				if (result.result.code == 0) {
					currentPage = result.currentPage;
					totalPages = result.totalPages;
					List<CarInfoData> items = result.items;
					// A null items list ends paging even when more pages are reported. For page 2
					// of 5 with items, hasMore is true.
					if(items != null
							&& currentPage < totalPages){
						hasMore= true;
					}else{
						hasMore= false;
					}
					showResult(items, result.currentPage);
				} else {
					// On a server error only a toast appears, and the rows and footer stay as they
					// were.
					showToastInfo(result.result.text);
				}
			}
		}
	}
}
