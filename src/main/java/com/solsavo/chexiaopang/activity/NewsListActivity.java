/*
 * Shows a paged news list for one fixed news type. On creation the adapter is filled from the
 * first page cached in `share`, and then page 1 is requested through NewsListTask, which calls
 * `client.requestNewsList` off the main thread. onPostExecute stores the paging state, sets
 * hasMore and passes the items to showPage. showPage replaces and re-caches the list on page 1,
 * appends on later pages, and then adds or removes a load-more footer. The list, progress bar,
 * empty layout and error layout are shown or hidden at each of these steps.
 */
package com.solsavo.chexiaopang.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavo.chexiaopang.AppConstants;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.NewsAdapter;
import com.solsavo.chexiaopang.data.NewsItem;
import com.solsavo.chexiaopang.data.PagedResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class NewsListActivity extends BaseActivity {
	NewsAdapter newsAdapter; // 资讯适配器
	View footerView; // 列表尾部显示
	/**
	 * The same value selects the server list and the cache slot in `share`, and the value plus
	 * 1234 keys the stored refresh time read and written below.
	 */
	int newsType = 2;
	int currentPage = 1, totalPages = 1;
	/**
	 * True only when the last successful response had a non-null item list and its page was below
	 * totalPages; showPage uses it to decide whether the footer exists.
	 */
	boolean hasMore = false;
	/**
	 * Set by loadPage and cleared in onPostExecute.
	 */
	boolean isLoading = false;
	ProgressBar progressBar;
	LinearLayout emptyLayout;
	LinearLayout loadErrLayout;
	TextView reloadText;
	PullToRefreshListView pullRefreshList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsAdapter = new NewsAdapter(this);
		setContentView(R.layout.news_list);
		initViews();
		// The cache is read before the request with loading=true, so an empty cache shows the
		// progress bar instead of the empty layout while page 1 loads.
		loadFromCache(true);
		loadPage(1);
	}

	void initViews() {
		super.initPublicControl();
		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setText(getString(R.string.me_news));
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.setVisibility(View.GONE);
		pullRefreshList.setAdapter(newsAdapter);
		pullRefreshList.setLastUpdatedLabel(getString(R.string.update_by) + share.getQueryTime(8, (newsType + 1234)));
		pullRefreshList.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		progressBar = (ProgressBar) findViewById(R.id.progress_ll);
		progressBar.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_none);
		emptyLayout.setVisibility(View.GONE);
		loadErrLayout = (LinearLayout) findViewById(R.id.ll_loading_err);
		loadErrLayout.setVisibility(View.GONE);
		reloadText = (TextView) findViewById(R.id.txt_reload);
		reloadText.setVisibility(View.GONE);
		reloadText.setOnClickListener(this);
		pullRefreshList.a(new NewsListRefreshListener(this));
		pullRefreshList.setClickable(true);
		pullRefreshList.setFocusable(true);
		pullRefreshList.setOnItemClickListener(new NewsListItemClickListener(this));
	}

	/**
	 * A non-empty cached list is shown at once. Otherwise the list is hidden and either the empty
	 * layout (loading false) or the progress bar (loading true) is shown.
	 */
	void loadFromCache(boolean loading) {
		List<NewsItem> newsItems = share.getNewsList(newsType);
		if (newsItems != null && newsItems.size() > 0){
			pullRefreshList.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			newsAdapter.setItems(newsItems);
		}else{
			pullRefreshList.setVisibility(View.GONE);
			if (!loading){
				emptyLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Unlike requestPage, this also raises isLoading and calls `c(true)` on the list before
	 * starting the task.
	 */
	void loadPage(int pageNo) {
		isLoading = true;
		pullRefreshList.c(true);
		new NewsListTask().execute((Integer)pageNo);
	}

	void requestPage(int pageNo) {
		new NewsListTask().execute((Integer)pageNo);
	}

	/**
	 * The footer is inflated and attached only while footerView is null, so repeated calls leave a
	 * single footer until showPage drops it.
	 */
	void addFooter() {
		ListView listView = (ListView) pullRefreshList.getRefreshableView();
		if (footerView == null) {
			footerView = LayoutInflater.from(this).inflate(
					R.layout.news_listview_footer, null);
			footerView.findViewById(R.id.ll_more).setOnClickListener(
					new NewsListLoadMoreListener(this));
			((TextView) footerView.findViewById(R.id.txt_list_footer_title))
					.setText(R.string.loading_more);
			listView.addFooterView(footerView);
		}
	}

	void showPage(List<NewsItem> items, int pageNo) {
		// Page 1 replaces the whole list. It becomes the new cache and resets the refresh label,
		// and the empty layout shows when it has no items.
		if (pageNo == 1) {
			newsAdapter.clear();
			// 缓存第一页并记录刷新时间
			share.saveNewsList(newsType, items);
			share.saveQueryTime(8, newsType + 1234);
			pullRefreshList.setLastUpdatedLabel(getString(R.string.update_by) + share.getQueryTime(8, newsType + 1234));
			pullRefreshList.setVisibility(View.VISIBLE);
			newsAdapter.setItems(items);
			if (items != null && items.size() > 0){
				emptyLayout.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}else{
			// Later pages are appended without touching the cache.
			newsAdapter.addItems(items);
		}
		ListView listView = (ListView) pullRefreshList.getRefreshableView();
		// For example, with currentPage 3 of 3, hasMore is false, so the footer is detached and
		// nulled, and a later addFooter inflates a fresh one.
		if (!hasMore) {
			if (footerView != null){
				listView.removeFooterView(footerView);
			}
			footerView = null;
		} else {
			addFooter();
		}
	}

	@Override
	public void onClick(View v) {
	}

	class NewsListTask extends AsyncTask<Integer, Void, PagedResult> {
		@Override
		protected void onPreExecute() {
			// The progress bar appears only when nothing is listed, so a refresh over existing
			// items keeps them visible.
			emptyLayout.setVisibility(View.GONE);
			loadErrLayout.setVisibility(View.GONE);
			if (newsAdapter.getCount() == 0){
				progressBar.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		@Override
		protected PagedResult doInBackground(Integer... params) {
			// params[0] is the page number, and DEFAULT_COUNT is the page size sent to the server.
			return client.requestNewsList(newsType,
					AppConstants.CounterDefaults.DEFAULT_COUNT,
					params[0], NewsListActivity.this);
		}

		@Override
		protected void onPostExecute(PagedResult result) {
			// The footer label and its progress view are reset for every outcome, including a null
			// result.
			progressBar.setVisibility(View.GONE);
			if (footerView != null) {
				((TextView) footerView.findViewById(R.id.txt_list_footer_title))
						.setText(R.string.loading_more);
				footerView.findViewById(R.id.progress_more).setVisibility(
						View.GONE);
			}
			isLoading = false;
			pullRefreshList.onRefreshComplete();
			// A null result changes nothing beyond the reset views above.
			if (result != null) {
				if (result.result.code == 0) {
					currentPage = result.currentPage;
					totalPages = result.totalPages;
					List<NewsItem> items = result.items;
					// For example, page 1 of 4 with items gives hasMore true, while null items
					// give false on any page.
					if (items != null && currentPage < totalPages){
						hasMore = true;
					}else{
						hasMore = false;
					}
					showPage(items, result.currentPage);
				} else {
					showToastInfo(result.result.text);
					// The error layout replaces the list area only when nothing is displayed.
					// Otherwise the toast alone reports the failure.
					if (newsAdapter.getCount() == 0){
						loadErrLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
