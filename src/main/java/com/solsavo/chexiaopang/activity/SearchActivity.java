/*
 * Runs a keyword search over car listings and keeps a saved keyword history. Typing in the search
 * box switches back to the history list and empties the results. search() records the keyword,
 * saves the history and starts SearchTask for page 1. SearchTask builds the region and keyword
 * parameters, fetches one page in the background, updates the page counters and passes the items
 * to showResults, which swaps the history list for the pull-to-refresh result list. The
 * loadingMore flag is shared by requestPage, loadNextPage and SearchTask so that only one
 * next-page request runs at a time.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CarListAdapter2;
import com.solsavo.chexiaopang.adapter.KeywordAdapter;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.widget.DeletableTagView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {
	EditText searchEdit;
	View footerView;
	View historyFooter;
	ListView listView;

	PullToRefreshListView pullRefreshList;

	UserInfoData userInfo;

	LayoutInflater inflater;

	/**
	 * Both counters are overwritten from each successful response, and the next-page request asks
	 * for currentPage + 1.
	 */
	int currentPage = 1, pageCount = 1;
	boolean hasNextPage = false;
	boolean pendingQuery = false;
	/**
	 * True while a request is in flight. requestPage and loadNextPage set it, and
	 * SearchTask.handleResult clears it whatever the outcome, so loadNextPage ignores calls until
	 * the current request returns.
	 */
	boolean loadingMore = false;
	/**
	 * The last submitted keyword, sent as "k" by buildParams for every page of the same search.
	 */
	String keyword = "";

	KeywordAdapter historyAdapter;
	CarListAdapter2 searchAdapter;
	ArrayList<String> historyList = new ArrayList<String>();
	int maxHistory = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userInfo = share.getUserInfo();

		inflater = LayoutInflater.from(this);

		searchAdapter = new CarListAdapter2(this, true);

		// The stored history may be null when nothing has been saved yet; it is replaced by an
		// empty list so the history adapter and search() can always use it.
		historyList = share.getSearchKeyHistory();

		if (historyList == null)
			historyList = new ArrayList<String>();

		setContentView(R.layout.search);

		// initViews must run before showHistory, which uses listView and pullRefreshList.
		this.initViews();
		this.showHistory();
	}

	void initViews() {
		super.initPublicControl();

		this.top_btn_left.setVisibility(View.VISIBLE);
		this.top_right_title.setVisibility(View.VISIBLE);
		this.top_title.setVisibility(View.VISIBLE);
		this.top_title.setText(R.string.search);

		this.searchEdit = (EditText) findViewById(R.id.search);

		listView = (ListView) findViewById(R.id.listview);
		
		// The header is added here, before showHistory sets the history adapter on the same list.
		View header = inflater.inflate(R.layout.search_header, null);
		listView.addHeaderView(header);
		
		listView.setOnItemClickListener(new SearchHistoryItemClickListener(
				this));

		// The watcher receives the base activity's badge view as its clear button; if that is
		// null, no clear button is managed.
		searchEdit.addTextChangedListener(new SearchTextWatcher(searchEdit,
				super.getEditTextBadgeView(searchEdit)));

		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
				this));

		// 列表
		this.pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		this.pullRefreshList.setAdapter(searchAdapter);
		this.pullRefreshList.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		this.pullRefreshList.setClickable(true);
		this.pullRefreshList.setFocusable(true);

		this.pullRefreshList.a(new SearchRefreshListener(this));
		this.pullRefreshList
				.setOnItemClickListener(new SearchResultItemClickListener(this));
		this.pullRefreshList.a(new SearchScrollListener(this));
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Empty input only shows a prompt toast. Otherwise the keyword moves to the front of the
	 * history: an existing copy is removed first so it is not duplicated, and the list is cut back
	 * to maxHistory before it is persisted.
	 */
	void search(String k) {
		if (TextUtils.isEmpty(k)) {
			this.showToastInfo(this.getString(R.string.search_pinpai));
		} else {
			// Setting the text fires SearchTextWatcher, which shows the history and clears the
			// results; this happens before requestPage, so the new results are not wiped
			// afterwards.
			this.searchEdit.setText(k);
			this.searchEdit.setSelection(k.length());

			if (this.historyList.contains(k))
				this.historyList.remove(k);

			this.historyList.add(0, k);

			// Example with maxHistory 5: after a sixth keyword is added the size is 6, the loop
			// starts at i = 4 and removes index 5, the size drops to 5 and the loop ends, leaving
			// the five newest keywords.
			if (this.historyList.size() > this.maxHistory) {
				for (int i = this.maxHistory - 1; i < this.historyList.size(); i++) {
					this.historyList.remove(i + 1);
				}
			}

			this.keyword = k;

			share.saveSearchKeyHistory(historyList);

			// A new search always restarts at page 1, so showResults replaces the shown cars
			// instead of appending to them.
			this.requestPage(1);
		}
	}

	/**
	 * 显示历史记录
	 */
	void showHistory() {
		
		
		this.listView.setVisibility(View.VISIBLE);
		this.pullRefreshList.setVisibility(View.GONE);

		// A fresh adapter is built over the current historyList each time, so changes made by
		// search() or by clearing show up when the history is displayed again.
		this.historyAdapter = new KeywordAdapter(this,
				R.layout.search_droplist_item, this.historyList);
		this.listView.setAdapter(this.historyAdapter);

		// The clear-history footer stays only while there are keywords; an empty history removes
		// it if it had been added.
		if (this.historyList != null && this.historyList.size() > 0) {
			this.showHistoryFooter();
		} else {
			if (this.historyFooter != null
					&& this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(this.historyFooter);
			}
		}
		
		
	}

	/**
	 * 显示搜索结果
	 * 
	 * @param list
	 */
	void showResults(List<CarInfoData> list, int total) {
		this.listView.setVisibility(View.GONE);
		this.pullRefreshList.setVisibility(View.VISIBLE);

		if (this.pullRefreshList.getVisibility() == View.GONE) {
			this.pullRefreshList.setVisibility(View.VISIBLE);
		}

		// Page 1 replaces the adapter contents, and any later page is appended to what is already
		// shown.
		if (this.currentPage == 1) {
			this.searchAdapter.setCars(list);
		} else {
			this.searchAdapter.addCars(list);
		}

		ListView realListView = (ListView) this.pullRefreshList.getRefreshableView();

		// When no further page exists, the load-more footer is removed and forgotten, so
		// ensureLoadMoreFooter inflates a new one if a later search has more pages.
		if (!this.hasNextPage) {
			if (this.footerView != null) {
				realListView.removeFooterView(this.footerView);
			}

			this.footerView = null;
		} else {
			this.ensureLoadMoreFooter();
		}
	}

	/**
	 * 第一次搜索
	 * 
	 * @param page
	 */
	void requestPage(int page) {
		// Marks a request as in flight before the task starts, so scroll-triggered loadNextPage
		// calls are ignored until the first page arrives.
		loadingMore = true;
		pullRefreshList.c(true);

		new SearchTask().execute(page);
	}

	/**
	 * 加载更多时调用
	 * 
	 * @param page
	 */
	void fetchPage(int page) {
		// Leaves loadingMore untouched; loadNextPage sets it before calling.
		new SearchTask().execute(page);
	}
	
	void loadNextPage(){
		// Skipped while a request is running. Otherwise the footer is created if missing and
		// switched to its loading text with the progress visible, and handleResult restores it
		// afterwards.
		if(!loadingMore){
			this.ensureLoadMoreFooter();
			
			TextView tv_footer = (TextView) footerView.findViewById(R.id.txt_list_footer_title);
			tv_footer.setText(R.string.loading_data);
			footerView.findViewById(R.id.progress_more).setVisibility(View.VISIBLE);
			
			loadingMore = true;
			
			fetchPage(currentPage+1);
		}
	}

	/**
	 * 初始化“更多”布局 只执行一次
	 */
	void ensureLoadMoreFooter() {
		ListView realListView = (ListView) this.pullRefreshList.getRefreshableView();

		// The footer is inflated once and reused until showResults drops it; its "more" area is
		// wired to SearchReloadClickListener.
		if (this.footerView == null) {
			this.footerView = inflater
					.inflate(R.layout.listview_footer, null);

			this.footerView.findViewById(R.id.ll_more).setOnClickListener(
					new SearchReloadClickListener(this));

			TextView tv_footer = (TextView) footerView
					.findViewById(R.id.txt_list_footer_title);
			tv_footer.setText(R.string.loading_more);

			realListView.addFooterView(this.footerView);
		}
	}

	void showHistoryFooter() {
		if (this.historyFooter == null) {
			this.historyFooter = inflater.inflate(
					R.layout.search_footer, null);
		}

		// A new click listener is set on every call, but the footer view is inflated once and
		// added only while the list has no footer.
		this.historyFooter.setOnClickListener(new SearchFilterClickListener(
				this));

		if (this.historyFooter != null
				&& this.listView.getFooterViewsCount() <= 0) {
			this.listView.addFooterView(this.historyFooter);
		}
	}

	/**
	 * 清除所有的搜索历史（先弹出确认框）
	 */
	public void confirmClearHistory() {
		// The positive button is handled by SearchClearHistoryListener and the negative one by
		// SearchCancelListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.prompt)
				.setMessage("您确定要清除搜索历史？")
				.setPositiveButton(R.string.btn_ok_txt,
						new SearchClearHistoryListener(this))
				.setNegativeButton(R.string.btn_cancel_txt,
						new SearchCancelListener(this));

		builder.create().show();
	}

	public class SearchTextWatcher implements TextWatcher {
		final EditText editText;

		DeletableTagView clearButton;

		public SearchTextWatcher(final EditText textView,
				DeletableTagView clearButton) {
			editText = textView;

			if (clearButton != null) {
				this.clearButton = clearButton;
				this.clearButton
						.setOnClickListener(new ClearTextOnClickListener(
								this.editText));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The trimmed text decides the clear button, so input made only of spaces counts as
			// empty and hides it.
			String str = editText.getText().toString().trim();

			if (clearButton != null) {
				if (!TextUtils.isEmpty(str)) {
					clearButton.show();
				} else {
					clearButton.hide();
				}
			}
			
			// Any edit, including the setText call in search(), returns to the history list and
			// empties the search results.
			showHistory();
			
			searchAdapter.clear();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		class ClearTextOnClickListener implements View.OnClickListener {
			EditText editText;

			public ClearTextOnClickListener(EditText editText) {
				this.editText = editText;
			}

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged again, which hides this button and shows
				// the history.
				editText.setText("");
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	class SearchTask extends AsyncTask<Integer, Integer, PagedResult> {
		@Override
		protected void onPreExecute() {
			// The blocking dialog appears only when no results are shown, as on a first search;
			// next pages rely on the footer's progress indicator instead.
			if(searchAdapter.getCount() == 0)
				SearchActivity.this.openLoadDialog(getString(R.string.loading_data));
			
			super.onPreExecute();
		}

		@Override
		protected PagedResult doInBackground(Integer... arg0) {
			return this.fetchData(arg0);
		}

		@Override
		protected void onPostExecute(PagedResult result) {
			this.handleResult(result);
		}

		protected PagedResult fetchData(Integer... args) {
			// Only the first argument is used, as the page number.
			int page = args[0].intValue();

			List<Map<String, String>> params = buildParams();

			// Requests CounterDefaults.DEFAULT_COUNT items for the given page, with the single
			// parameter map from buildParams.
			return client.getPagedList(CounterDefaults.DEFAULT_COUNT, page, params,
					SearchActivity.this);
		}

		protected void handleResult(PagedResult result) {
			// This UI reset runs for every outcome, including a null result or an error code, so
			// the dialog, footer and refresh state never stay in their loading state.
			SearchActivity.this.closeLoadDialogMsg();
			
			if (footerView != null) {
				TextView tv_footer = (TextView) footerView
						.findViewById(R.id.txt_list_footer_title);
				tv_footer.setText(R.string.loading_more);
				footerView.findViewById(R.id.progress_more)
						.setVisibility(View.GONE);
			}

			loadingMore = false;
			
			pullRefreshList.onRefreshComplete();

			if (result != null) {
				// Only code 0 changes the counters and the list; other codes and null results
				// leave everything shown as it was.
				if (result.result.code == 0) {
					currentPage = result.currentPage;
					pageCount = result.totalPages;

					List<CarInfoData> list = result.items;

					if (list != null) {
						// Example: currentPage 2 of totalPages 3 gives hasNextPage true; page 3 of
						// 3, or a null item list, gives false, and showResults then removes the
						// footer.
						if (currentPage < pageCount) {
							hasNextPage = true;
						} else {
							hasNextPage = false;
						}
					} else {
						hasNextPage = false;
					}

					SearchActivity.this.showResults(list, result.currentPage);

				}
			}
			

		}
	}

	List<Map<String, String>> buildParams() {
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();

		Map<String, String> provinceParam = new HashMap<String, String>();

		String pid = super.getMyProvinceIds(userInfo);
		String cid = super.getMyCityIds(userInfo);

		// The province id is left out when it is empty or equal to "-100"; the city id is left out
		// only when it is empty.
		if (!TextUtils.isEmpty(pid) && !pid.equals(String.valueOf(-100))) {
			provinceParam.put("pid", pid);
		}

		if (!TextUtils.isEmpty(cid)) {
			provinceParam.put("cid", cid);
		}

		// The keyword is always sent, even when it is empty.
		provinceParam.put("k", this.keyword);

		params.add(provinceParam);

		return params;
	}

}
