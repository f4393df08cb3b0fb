/*
 * Shows the signed-in user's orders, optionally filtered by order type. OrderListTask requests a
 * page using the user id and session id from cached user info and the selected type id, with 0
 * when none is chosen. A successful result updates the paging state, replaces the list of order
 * types from result.data and passes the items to showPage. showPage replaces or appends rows and
 * rebuilds the footer. Tapping the title opens a type popup built from those types. A chosen type
 * and an OK result from the web detail page both reload page 1.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.AppConstants;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.OrderAdapter;
import com.solsavo.chexiaopang.data.NamedItemData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.OrderData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
	TextView selectTitle;
	OrderTypePopup typePopup;
	/**
	 * Null means no filter, and type id 0 is then sent.
	 */
	NamedItemData selectedType = null;
	UserInfoData userInfo;
	/**
	 * This is filled only by a successful response, so until then tapping the title opens no
	 * popup.
	 */
	ArrayList<NamedItemData> orderTypes = null;
	OrderAdapter orderAdapter;
	PullToRefreshListView pullRefreshList;
	View footerView, foregroundView;
	TextView emptyText;
	int currentPage = 1, totalPages = 1;
	boolean hasMore = false;
	boolean isLoading = false;
	OrderData clickedOrder = null;
	/**
	 * Shared by the adapter and the type popup.
	 */
	Handler handler = new Handler(new OrderListHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = share.getUserInfo();
		orderAdapter = new OrderAdapter(this, handler);
		setContentView(R.layout.order_list);
		initViews();
		loadPage(1);
	}

	void initViews() {
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		selectTitle = (TextView) findViewById(R.id.top_title_select);
		selectTitle.setVisibility(View.VISIBLE);
		// This label stays until updateSelectedType shows a chosen type's name.
		selectTitle.setText("全部订单");
		selectTitle.setOnClickListener(this);
		
		foregroundView = findViewById(R.id.foreground_view);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.setAdapter(orderAdapter);
		pullRefreshList.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		pullRefreshList.a(new OrderListRefreshListener(this));
	}

	/**
	 * Any existing footer is removed first, so at most one footer is attached afterwards. An empty
	 * adapter with no more pages gets the empty-order message, more pages get the load-more
	 * footer, and anything else gets none. For example, a last page with rows ends with no footer.
	 */
	void updateFooter() {
		ListView listView = (ListView) pullRefreshList.getRefreshableView();
		LayoutInflater inflater = LayoutInflater.from(this);
		if (footerView != null && listView.getFooterViewsCount() >= 0) {
			listView.removeFooterView(footerView);
		}
		if (!hasMore && orderAdapter != null && orderAdapter.getCount() == 0) {
			footerView = inflater.inflate(R.layout.listview_isnull, null);
			emptyText = (TextView) footerView.findViewById(R.id.txt_isnull);
			emptyText.setText(R.string.order_list_null);
			listView.addFooterView(footerView);
		} else if (hasMore) {
			footerView = inflater.inflate(R.layout.news_listview_footer, null);
			footerView.findViewById(R.id.ll_more).setOnClickListener(new OrderListLoadMoreListener(this));
			((TextView) footerView.findViewById(R.id.txt_list_footer_title)).setText(R.string.loading_more);
			listView.addFooterView(footerView);
		}
	}

	void loadPage(int pageNo) {
		isLoading = true;
		pullRefreshList.c(true);
		new OrderListTask().execute((Integer)pageNo);
	}

	/**
	 * Unlike loadPage, this leaves isLoading and the list's `c` call untouched.
	 */
	void requestPage(int pageNo) {
		new OrderListTask().execute((Integer)pageNo);
	}

	void showPage(List<OrderData> items, int pageNo) {
		// Page 1 clears the adapter even when items are null or empty, so an empty first page
		// empties the list. An empty later page leaves the rows as they are.
		if (pageNo == 1) {
			orderAdapter.clearItems();
			if (items != null && items.size() > 0) {
				orderAdapter.setItems(items);
			}
		} else {
			if (items != null && items.size() > 0) {
				orderAdapter.addItems(items);
			}
		}
		updateFooter();
	}

	void openOrderDetail(OrderData item) {
		// Orders without both a url and a title are ignored.
		if (item != null && !TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(item.title)) {
			clickedOrder = item;
			Intent intent = new Intent(this, WebAppActivity.class);
			// 附加用户 id 和会话 id 参数
			String html_url = item.url;
			// The user id and session id are appended with "&" when the url already has a query,
			// otherwise with "?". For example, "page?x=1" becomes
			// "page?x=1&mid=<id>&sessionid=<session>".
			html_url = html_url.indexOf("?") >= 0 ? html_url + "&mid=" + String.valueOf(userInfo.id) + "&sessionid=" + userInfo.sessionid : html_url + "?mid="
					+ String.valueOf(userInfo.id) + "&sessionid=" + userInfo.sessionid;
			intent.putExtra("__extra_web_url", html_url);
			intent.putExtra("__extra_web_title", item.title);
			startActivityForResult(intent, 10033);
		}
	}

	/**
	 * A null selection does nothing, so no reload happens.
	 */
	void updateSelectedType() {
		if (selectedType != null) {
			selectTitle.setText(selectedType.name);
			loadPage(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_select:
			// While a load runs, only a toast is shown. Otherwise any open popup is dismissed
			// before a new one is built with the current type id, or 0.
			if (!isLoading){
				if (orderTypes != null && orderTypes.size() > 0) {
					if (typePopup != null) {
						typePopup.dismiss();
					}
					typePopup = new OrderTypePopup(this, handler, orderTypes,
							selectedType != null ? selectedType.id : 0);
					typePopup.togglePopup(findViewById(R.id.rl_top));
				}
			}else{
				showToastInfo(getString(R.string.data_refresh));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK return reloads page 1.
		if (resultCode == RESULT_OK){
			loadPage(1);
		}
	}

	class OrderListTask extends AsyncTask<Integer, Void, PagedResult> {
		@Override
		protected void onPreExecute() {
			// The loading dialog appears only for an empty list. A pull-refresh over existing
			// orders shows none.
			if (orderAdapter == null || orderAdapter.getCount() <= 0){
				openLoadDialog(getString(R.string.loading_data));
			}
			super.onPreExecute();
		}

		@Override
		protected PagedResult doInBackground(Integer... params) {
			// The selected type is read on the worker thread when the task runs, not when it was
			// started.
			int type = selectedType == null ? 0
					: selectedType.id;
			return client.requestOrderList(
					userInfo.id, userInfo.sessionid, type,
					AppConstants.CounterDefaults.DEFAULT_COUNT, params[0], OrderListActivity.this);
		}

		@Override
		protected void onPostExecute(PagedResult result) {
			isLoading = false;
			pullRefreshList.onRefreshComplete();
			closeLoadDialogMsg();
			if (result != null) {
				if (result.result.code == 0) {
					currentPage = result.currentPage;
					totalPages = result.totalPages;
					List<OrderData> items = result.items;
					// result.data supplies the types offered by the next popup.
					orderTypes = (ArrayList<NamedItemData>)result.data;
					// For example, page 2 of 2 gives hasMore false, so updateFooter adds no
					// load-more footer.
					if (items != null && currentPage < totalPages){
						hasMore = true;
					}else{
						hasMore = false;
					}
					showPage(items, result.currentPage);
				} else {
					showToastInfo(result.result.text);
					// The footer is rebuilt with the previous hasMore value, so an empty list
					// still shows the empty-order message when no further pages were expected.
					updateFooter();
				}
			}
		}
	}
}
