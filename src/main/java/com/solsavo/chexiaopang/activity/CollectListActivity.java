/*
 * Lists the current user's saved cars. It shows the locally stored copy at once, then replaces it
 * with the server's list. onCreate calls loadCollects, which reads FavoriteDao for the user, and
 * then refreshCollects, which runs LoadCollectTask. On success that task overwrites the user's
 * stored favorites in the background and shows the new list. While the task runs, the loading flag
 * blocks the long-press menu. Choosing delete in that menu runs UncollectTask, which removes the
 * car on the server and then from FavoriteDao and the adapter. showCollects and the tasks switch
 * between the list, progress, error and empty views.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CollectListAdapter;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.FavoriteDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectListActivity extends BaseActivity {

	/**
	 * Set to true by refreshCollects and cleared when LoadCollectTask finishes or is cancelled;
	 * while it is true the context menu gets no items.
	 */
	boolean loading = false;

	PullToRefreshListView listView;
	CollectListAdapter collectAdapter;

	UserInfoData user;

	Handler handler = new Handler(new CollectListHandlerCallback(this));

	ProgressBar progressBar;
	LinearLayout errorLayout, emptyLayout;
	TextView reloadText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be read before loadCollects and the tasks run, because all of them key their data
		// on user.id.
		user = share.getUserInfo();

		collectAdapter = new CollectListAdapter(this, handler);
		setContentView(R.layout.collect_list);

		initViews();

		// Local data goes first so the list fills before the network answers. During the refresh
		// those rows stay visible, because LoadCollectTask.onPreExecute shows the progress bar
		// only when the adapter is empty.
		loadCollects();
		refreshCollects();
	}

	void initViews() {
		super.initPublicControl();

		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setText(R.string.me_collect);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Starts hidden; showCollects or LoadCollectTask later decides which view appears.
		listView.setVisibility(View.GONE);
		listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);

		progressBar = (ProgressBar) findViewById(R.id.progress_ll);
		progressBar.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_none);
		emptyLayout.setVisibility(View.GONE);
		errorLayout = (LinearLayout) findViewById(R.id.ll_loading_err);
		errorLayout.setVisibility(View.GONE);
		reloadText = (TextView) findViewById(R.id.txt_reload);
		reloadText.setOnClickListener(this);

		listView.setAdapter(collectAdapter);

		// Registers the inner refreshable view, since that view is what raises the long-press
		// context menu.
		registerForContextMenu(listView.getRefreshableView());

		// 刷新listview数据
		listView.a(new CollectListRefreshListener(this));
		listView.setClickable(true);
		listView.setFocusable(true);
		// listview item事件
		listView.setOnItemClickListener(new CollectListItemClickListener(this));

		emptyLayout.setOnClickListener(this);
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View view,
			android.view.ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (info != null) {

			// While a refresh runs, only super is called, so no delete item is offered for rows
			// that may be replaced.
			if (!loading) {

				menu.setHeaderTitle(getString(R.string.operation));
				getMenuInflater().inflate(R.menu.collect, menu);
			}
			super.onCreateContextMenu(menu, view, menuInfo);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (info != null) {
			// The position from the refreshable view is taken as one ahead of the adapter index,
			// so position 1 maps to adapter item 0.
			CarInfoData car = (CarInfoData) collectAdapter
					.getItem(info.position - 1);
			switch (id) {
			case R.id.menu_delete:
				new UncollectTask().execute(car);
				break;
			}
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * 检测删除收藏二次确认
	 */
	public void delete(final CarInfoData car) {
		// This only shows the dialog; the car is handed to CollectDeleteConfirmListener, which
		// acts when the positive button is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.btn_cancel_txt)
				.setMessage(R.string.delete_collect_confirm)
				.setPositiveButton(R.string.btn_ok_txt,
						new CollectDeleteConfirmListener(this, car))
				.setNegativeButton(R.string.btn_cancel_txt,
						new CollectCancelListener(this));
		builder.create().show();
	}

	void loadCollects() {
		List<CarInfoData> list = FavoriteDao.getInstance(this).getByUser(
				user.id);
		showCollects(list);
	}

	void showCollects(List<CarInfoData> list) {

		// A null or empty list shows the empty layout and gives the adapter a new empty list, so
		// old rows do not linger.
		if ((list != null) && (list.size() > 0)) {
			// The label uses the time that handleCollectList stores with saveQueryTime, using the
			// same user and key number, after each successful fetch.
			listView.setLastUpdatedLabel(getString(R.string.update_by)
					+ share.getQueryTime(user.id, 1989901));
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);

			collectAdapter.setItems(list);
		} else {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

			collectAdapter.setItems(new ArrayList<CarInfoData>());
		}
	}

	void refreshCollects() {
		loading = true;

		listView.c(true);
		new LoadCollectTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_reload:
		// Tapping reload on the error view or tapping the empty view both start a fresh server
		// load.
		case R.id.ll_none:
			refreshCollects();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 10020:
			// For request code 10020, only a RESULT_OK answer refreshes the list; any other result
			// leaves it as it is.
			if (resultCode == RESULT_OK) {
				refreshCollects();
			}
			break;
		}
	}

	// 获取收藏
	class LoadCollectTask extends AsyncTask<String, Integer, SingleResultData> {

		@Override
		protected void onPreExecute() {
			// If rows are already shown, the list stays visible during the refresh; if there are
			// none, the progress bar takes its place.
			if (collectAdapter.getCount() > 0) {
				listView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
			}
			super.onPreExecute();
		}

		protected void onCancelled() {
			super.onCancelled();
			// Clears the flag so the context menu works again after a cancel.
			loading = false;
			listView.onRefreshComplete();
		}

		@Override
		protected SingleResultData doInBackground(String... params) {
			return fetchCollects(params);
		}

		protected SingleResultData fetchCollects(String... params) {
			SingleResultData result = client.getCollectList(user.id,
					CollectListActivity.this);
			// The local store is replaced only when the status code is 0, so a failed call leaves
			// the saved favorites untouched.
			if (result != null && result.status.code == 0)
				FavoriteDao.getInstance(CollectListActivity.this).replaceAll(
						(List<CarInfoData>) result.value, user.id);
			return result;
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			handleCollectList(result);
		}

		protected void handleCollectList(SingleResultData result) {
			loading = false;
			listView.onRefreshComplete();

			// On success the fetch time is saved before the list is shown, so showCollects labels
			// the list with this fetch's time.
			if (result.status.code == 0) {
				share.saveQueryTime(user.id, 1989901);
				List<CarInfoData> list = (List<CarInfoData>) result.value;

				showCollects(list);
			} else {
				showToastInfo(result.status.text);
				// The error layout appears only when nothing is on screen; otherwise the existing
				// rows stay after the toast.
				if (collectAdapter.getCount() == 0) {
					errorLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
				}
			}
		}

	}

	// 取消收藏
	class UncollectTask extends
			AsyncTask<CarInfoData, Integer, SingleResultData> {
		/**
		 * Kept in a field so that onPostExecute can delete this car from FavoriteDao and from the
		 * adapter.
		 */
		CarInfoData car;

		@Override
		protected void onPreExecute() {
			openLoadDialog(getString(R.string.load_uncollect));
			super.onPreExecute();
		}

		protected void onCancelled() {
			super.onCancelled();
			loading = false;
			listView.onRefreshComplete();
		}

		@Override
		protected SingleResultData doInBackground(CarInfoData... params) {
			return cancelCollect(params);
		}

		protected SingleResultData cancelCollect(CarInfoData... params) {
			car = params[0];

			return client.deleteCollect(car.id, user.id, CollectListActivity.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			handleUncollectResult(result);
		}

		protected void handleUncollectResult(SingleResultData result) {
			closeLoadDialogMsg();
			if (result.status.code == 0) {
				// A status of 0 with a value of false still shows the delete-failure toast; only a
				// value of true removes the car from the store and the list.
				if ((Boolean) result.value) {
					FavoriteDao.getInstance(CollectListActivity.this).delete(
							user.id, car.id);
					showToastInfo(getString(R.string.uncollect_success));
					collectAdapter.removeItem(car);
				} else {
					showToastInfo(getString(R.string.delete_failure));
				}
			} else {
				showToastInfo(result.status.text);
			}
		}
	}
}
