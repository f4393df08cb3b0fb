/*
 * Shows a user's credit history as a paged list under a header with that user's credit level,
 * traded cars and rating. The user comes from the TalkUser passed under "__extra_chat_user".
 * initViews builds the header and the list, and loadFirstPage starts LoadCreditTask for page 1.
 * Each result sets currentPage, totalPages and hasMore. showCredits then replaces or appends the
 * rows, and updateFooter chooses the footer, adding a load-more listener when more pages exist.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CreditListAdapter;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;
import com.solsavo.chexiaopang.data.ScoreRecordData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 车友信誉度用户列表
 */
public class CreditListActivity extends BaseActivity {

	UserInfoData user;
	TalkUser talkUser;

	PullToRefreshListView listView;
	CreditListAdapter creditAdapter;

	View footerView, headerView;
	TextView emptyText, creditLevelText, tradeCarsText, rateText;

	/**
	 * Set by handleCreditResult; it decides whether updateFooter adds the load-more footer.
	 */
	boolean hasMore = false;
	boolean loading = false;
	int currentPage = 1;
	int totalPages = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		talkUser = (TalkUser) getIntent().getParcelableExtra(
				"__extra_chat_user");
		// The header and every request read this user's fields, so getUser must return a user
		// here.
		user = talkUser.getUser();

		creditAdapter = new CreditListAdapter(this);
		setContentView(R.layout.credit_list);

		initViews();

		loadFirstPage(1);
	}

	void initViews() {
		super.initPublicControl();

		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setText(getString(R.string.credit_history_list));
		top_right_title.setVisibility(View.VISIBLE);
		top_right_title.setText("\u8bf4\u660e");
		top_right_title.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// The header is added before setAdapter, which ListView required for header views on older
		// Android versions.
		addHeader();

		listView.setAdapter(creditAdapter);
		listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);

		// 刷新listview数据
		listView.a(new CreditListRefreshListener(this));
	}

	void addHeader() {
		ListView actualListView = (ListView) listView.getRefreshableView();

		LayoutInflater inflater = LayoutInflater.from(this);

		headerView = inflater.inflate(R.layout.credit_header, null);
		creditLevelText = (TextView) headerView
				.findViewById(R.id.txt_creditlevel);
		tradeCarsText = (TextView) headerView.findViewById(R.id.txt_tradecars);
		rateText = (TextView) headerView.findViewById(R.id.txt_rate);
		creditLevelText.setText(String.format(
				getString(R.string.creditlevel_value), user.creditlevel));

		// Zero or fewer traded cars shows the empty-credit text instead of a count.
		if (user.tradecars > 0) {
			// 成交爱车
			tradeCarsText.setText(String.format(
					getString(R.string.tradecars_value), user.tradecars));
		} else {
			tradeCarsText.setText(R.string.credit_isnull);
		}

		if (!TextUtils.isEmpty(user.rate)) {
			// 信誉评分
			rateText.setText(user.rate);
		} else {
			rateText.setText(R.string.credit_isnull);
		}

		actualListView.addHeaderView(headerView);
	}

	// 根据是否还有更多数据切换列表底部视图
	void updateFooter() {
		ListView actualListView = (ListView) listView.getRefreshableView();

		LayoutInflater inflater = LayoutInflater.from(this);

		// The old footer is removed first so that repeated calls never stack footers.
		if (footerView != null && actualListView.getFooterViewsCount() >= 0)
			actualListView.removeFooterView(footerView);
		// No more pages and no rows shows the empty-history footer. More pages shows the load-more
		// footer. Rows with no more pages get no footer at all.
		if ((!hasMore) && (creditAdapter != null)
				&& (creditAdapter.getCount() == 0)) {

			footerView = inflater.inflate(R.layout.listview_isnull, null);
			emptyText = (TextView) footerView.findViewById(R.id.txt_isnull);
			emptyText.setText(R.string.credit_history_list_null);
			actualListView.addFooterView(footerView);
		} else if (hasMore) {
			footerView = inflater.inflate(R.layout.listview_footer, null);
			footerView.findViewById(R.id.ll_more).setOnClickListener(
					new CreditListLoadMoreListener(this));
			((TextView) footerView.findViewById(R.id.txt_list_footer_title))
					.setText(R.string.loading_more);
			actualListView.addFooterView(footerView);
		}
	}

	void loadFirstPage(int pageNo) {
		loading = true;
		// Only the first-page load sets loading and calls c(true); loadNextPage just starts the
		// task.
		listView.c(true);

		new LoadCreditTask().execute(pageNo);
	}

	void loadNextPage(int pageNo) {
		new LoadCreditTask().execute(pageNo);
	}

	void showCredits(List<ScoreRecordData> list, int position) {
		// Page 1 clears the adapter first, so a refresh replaces the rows, while other pages
		// append. A null or empty list adds nothing, but on page 1 the clear still empties the
		// list.
		if (position == 1) {
			creditAdapter.clear();

			if ((list != null) && (list.size() > 0)) {

				creditAdapter.setItems(list);
			}
		} else {
			if ((list != null) && (list.size() > 0)) {

				creditAdapter.addItems(list);
			}
		}

		updateFooter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_title:
			// 信用说明
			Intent webIntent = new Intent(this, WebAppActivity.class);
			webIntent.putExtra("__extra_web_url",
					"http://m.service.example/app_change/levellist.php");
			startActivity(webIntent);
			break;

		}
	}

	class LoadCreditTask extends AsyncTask<Integer, Integer, PagedResult> {

		protected void onPreExecute() {
			// The dialog appears only when no rows are shown, so loading later pages shows no
			// dialog.
			if ((creditAdapter == null) || (creditAdapter.getCount() <= 0)) {
				// 如果没有数据，则显示加载进度条
				openLoadDialog(getString(R.string.loading_data));
			}
			super.onPreExecute();
		};

		@Override
		protected PagedResult doInBackground(Integer... params) {
			return fetchCredits(params);
		}

		protected PagedResult fetchCredits(Integer... params) {
			// Requests page params[0] for this user, with CounterDefaults.DEFAULT_COUNT rows per
			// page.
			return client.getCreditList(user.id,
					CounterDefaults.DEFAULT_COUNT, params[0],
					CreditListActivity.this);
		}

		protected void onPostExecute(PagedResult result) {
			handleCreditResult(result);
		}

		protected void handleCreditResult(PagedResult result) {
			// Once rows exist, this resets the footer text and hides its progress view, whatever
			// the result.
			if (footerView != null && creditAdapter != null
					&& creditAdapter.getCount() > 0) {
				((TextView) footerView.findViewById(R.id.txt_list_footer_title))
						.setText(R.string.loading_more);
				footerView.findViewById(R.id.progress_more).setVisibility(
						View.GONE);
			}
			loading = false;
			listView.onRefreshComplete();
			closeLoadDialogMsg();
			// A null result only ends the loading state; the page counters and rows stay as they
			// were.
			if (result != null) {
				if (result.result.code == 0) {
					currentPage = result.currentPage;
					totalPages = result.totalPages;

					List<ScoreRecordData> list = (List<ScoreRecordData>) result.items;
					// For example, currentPage 2 of totalPages 3 sets hasMore to true. Page 3 of
					// 3, or a null list, sets it to false, and the next updateFooter drops the
					// load-more footer.
					if ((list != null)
							&& (currentPage < totalPages))
						hasMore = true;
					else
						hasMore = false;

					// Passes the server's page number, so page 1 replaces the list and later pages
					// append to it.
					showCredits(list, result.currentPage);
				} else {
					showToastInfo(result.result.text);
				}
			}
		}
	}
}
