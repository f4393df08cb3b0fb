/*
 * Shows the signed-in user's urgent purchase entries in a pull-to-refresh list, first from the
 * locally cached copy and then from the server. onCreate renders the cache through showList and
 * starts UrgentListLoadTask, whose success path saves the query time and the fresh list before
 * rendering again. A long press offers delete, run by UrgentDeleteTask, or update, which opens
 * UrgentBuyActivity and refreshes when it returns with RESULT_OK. The loading flag is raised by
 * refreshList and cleared when a load ends or is cancelled, and while it is set the context menu
 * offers nothing. The list, progress bar, empty and error views are toggled together to reflect
 * each state.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.UrgentListAdapter;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserDetailData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Urgent purchase list
 */
public class MyUrgentListActivity extends BaseActivity {

	/**
	 * Read once in onCreate; its id and sessionid key the cache and both server calls, so it must
	 * be set before initViews and any task runs.
	 */
	UserInfoData user;
	PullToRefreshListView listView;
	UrgentListAdapter adapter;
	ProgressBar loadingBar;
	LinearLayout emptyLayout;
	LinearLayout errorLayout;
	TextView reloadText;

	/**
	 * True from refreshList until the load task finishes or is cancelled; onCreateContextMenu
	 * checks it.
	 */
	boolean loading = false;

	// key under which the list's update time is stored
	int cacheExpireMillis = 11000;

	/**
	 * Handed to UrgentListAdapter in onCreate; its messages go to UrgentListHandlerCallback, built
	 * with this activity.
	 */
	Handler handler = new Handler(new UrgentListHandlerCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		user = share.getUserInfo();
		// The adapter must exist before initViews, which attaches it to the list view.
		adapter = new UrgentListAdapter(this, handler);

		setContentView(R.layout.my_urgent_list);
		initViews();
		// The cached copy is drawn first so rows appear at once, then refreshList replaces it with
		// server data.
		loadCachedList();
		refreshList();
	}

	/**
	 * delete current item
	 * 
	 * @param urgentItem
	 */
	public void delete(UserDetailData urgentItem) {
		// Only asks for confirmation; the delete itself is left to
		// UrgentListDeleteConfirmListener, which receives the item.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.btn_delete_txt)
				.setMessage(R.string.delete_desc)
				.setPositiveButton(R.string.btn_ok_txt,
						new UrgentListDeleteConfirmListener(this, urgentItem))
				.setNegativeButton(R.string.btn_cancel_txt,
						new UrgentListCancelClickListener(this));
		builder.create().show();
	}

	/**
	 * Initialize views
	 */
	void initViews() {
		super.initPublicControl();

		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.me_buy);

		top_btn_right.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setVisibility(View.GONE);
		listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		loadingBar = (ProgressBar) findViewById(R.id.progress_ll);
		loadingBar.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_none);
		emptyLayout.setVisibility(View.GONE);
		errorLayout = (LinearLayout) findViewById(R.id.ll_loading_err);
		errorLayout.setVisibility(View.GONE);
		reloadText = (TextView) findViewById(R.id.txt_reload);
		reloadText.setOnClickListener(this);

		// Long presses on list rows then reach onCreateContextMenu and onContextItemSelected.
		this.registerForContextMenu(listView);
		listView.setAdapter(adapter);
		listView.a(new UrgentListRefreshListener(this));
		listView.setClickable(true);
		listView.setFocusable(true);

		emptyLayout.setOnClickListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (info != null) {
			// During a refresh no items are inflated, so the menu has no delete or update entries
			// until loading is false again.
			if (!loading) {
				menu.setHeaderTitle(this.getString(R.string.operation));
				MenuInflater inflater = this.getMenuInflater();
				inflater.inflate(R.menu.my_urgent, menu);
			}
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (menuInfo != null) {
			// The menu position is one ahead of the adapter index: the row at menu position 1 is
			// adapter item 0.
			UserDetailData urgentItem = (UserDetailData) adapter
					.getItem(menuInfo.position - 1);

			switch (item.getItemId()) {
			case R.id.menu_delete:
				new UrgentDeleteTask().execute(urgentItem);
				break;
			case R.id.menu_update:
				Intent intent = new Intent(MyUrgentListActivity.this,
						UrgentBuyActivity.class);
				intent.putExtra("__extra_urgent", urgentItem);
				// The request code 10020 is the one onActivityResult checks before refreshing.
				this.startActivityForResult(intent, 10020);
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Load the list from the cache
	 */
	void loadCachedList() {
		int uid = user.id;
		List<UserDetailData> list = share.getMyUrgentList(uid);
		showList(list);
	}

	/**
	 * To view the list
	 */
	void showList(List<UserDetailData> list) {
		// A null or empty list shows the empty layout, which is clickable and retries through
		// onClick.
		if (list != null && list.size() > 0) {
            // Reads the time with the same user id and cacheExpireMillis pair that onListFetched
            // passes to saveQueryTime, so the two must stay in step.
            listView.setLastUpdatedLabel(getString(R.string.update_by)
                    + share.getQueryTime(user.id, cacheExpireMillis));
			listView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);

			adapter.setItems(list);
		} else {
			listView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Refresh the list, get data from the server
	 */
	void refreshList() {
		// Set before the task starts so the context menu is suppressed for the whole request.
		loading = true;
		listView.c(true);
		new UrgentListLoadTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the empty layout and the reload text retry the server load.
		case R.id.ll_none:
		case R.id.txt_reload:
			refreshList();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed edit leaves the list untouched; only RESULT_OK for request 10020
		// reloads.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10020:
				refreshList();
				break;
			}
		}
	}

	/**
	 * Asynchronous task that loads the list
	 */
	class UrgentListLoadTask extends AsyncTask<String, Void, SingleResultData> {

		@Override
		protected void onPreExecute() {
			// When rows are already shown they stay visible during the refresh; only an empty
			// adapter gets the full-screen progress bar.
			if (adapter.getCount() > 0) {
				listView.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
			}
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			// Clearing the flag here matters: otherwise a cancelled load would leave the context
			// menu empty.
			loading = false;
			listView.onRefreshComplete();
		}

		@Override
		protected SingleResultData doInBackground(String... params) {
			return fetchList(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			onListFetched(result);
		}

		/**
		 * Runs on the background thread through doInBackground, so it must not touch views.
		 */
		protected SingleResultData fetchList(String... params) {
			return client.getMyUrgentList(user.id, user.sessionid,
					MyUrgentListActivity.this);
		}

		protected void onListFetched(SingleResultData result) {
			// The flag and the pull-to-refresh state are reset before the result is examined, so
			// they clear on success and failure alike.
			loading = false;
			listView.onRefreshComplete();

			// Status code 0 means success; only then are the query time and the cache overwritten.
			if (result.status.code == 0) {
				share.saveQueryTime(user.id, cacheExpireMillis);
				List<UserDetailData> list = (List<UserDetailData>) result.value;
				// save cache
				share.saveMyUrgentList(user.id, list);
				showList(list);
			} else {
				showToastInfo(result.status.text);

				// On failure existing rows are kept; the error layout replaces the view only when
				// nothing is shown yet.
				if (adapter.getCount() == 0) {
					errorLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					loadingBar.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Deletes one entry on the server behind a load dialog, then removes it from the adapter and
	 * rewrites the cache.
	 */
	class UrgentDeleteTask extends AsyncTask<UserDetailData, Void, SingleResultData> {

		/**
		 * Remembers the item sent in doInBackground so onDeleted removes the same object from the
		 * adapter.
		 */
		UserDetailData urgentItem;

		@Override
		protected void onPreExecute() {
			openLoadDialog(getString(R.string.delete_info));
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			loading = false;
			listView.onRefreshComplete();
		}

		@Override
		protected SingleResultData doInBackground(UserDetailData... params) {
			return deleteUrgent(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			onDeleted(result);
		}

		protected SingleResultData deleteUrgent(UserDetailData... params) {
			// Only the first argument is used; execute is called with a single item.
			this.urgentItem = params[0];
			return client.deleteUrgent(this.urgentItem.id, user.id, user.sessionid,
					MyUrgentListActivity.this);
		}

		protected void onDeleted(SingleResultData result) {
			closeLoadDialogMsg();
			if (result.status.code == 0) {
				// A successful call can still report false in its value, which is shown as a
				// delete failure and leaves the list as it was.
				if ((Boolean) result.value) {
					showToastInfo(getString(R.string.delete_success));
					adapter.removeItem(urgentItem);
					// The cache is rebuilt from the adapter's remaining items so the next
					// loadCachedList no longer shows the deleted entry.
					share.saveMyUrgentList(user.id, adapter.getItems());
				} else {
					showToastInfo(getString(R.string.delete_failure));
				}
			} else {
				showToastInfo(result.status.text);
			}
		}
	}
}
