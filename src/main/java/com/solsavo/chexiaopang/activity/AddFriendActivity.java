/*
 * Screen for finding and adding friends. It fills a UserAdapter with the current user's friends
 * from TalkUserDao, wires a search box, and opens the address-list and group-list screens. Typing
 * in the box shows or hides the clear badge, and empties the results when the box is blank.
 * SearchFriendTask and AddFriendTask call the shared client on a background thread. Back on the
 * main thread they close the load dialog and then show results, reload friends or toast the
 * server's status text, using the currentUser read in onCreate.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.UserAdapter;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.solsavo.chexiaopang.widget.DeletableTagView;

import java.util.List;

public class AddFriendActivity extends BaseActivity {
	EditText searchEdit;
	ListView listView;
	LinearLayout addressListLayout;
	LinearLayout groupListLayout;
	LinearLayout emptyLayout;
	UserInfoData currentUser;
	UserAdapter adapter;
	/**
	 * Wraps an AddFriendHandler around this activity and is passed into the adapter in onCreate,
	 * so the adapter has a handler to post to.
	 */
	Handler handler = new Handler(new AddFriendHandler(this));

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// currentUser must be non-null here because its id is read at once for the friend query,
		// and later by reloadFriends and both tasks.
		currentUser = share.getUserInfo();
		// The adapter is built before the layout is set and only attached to the list view later,
		// in initViews.
		adapter = new UserAdapter(this, TalkUserDao.getInstance(this)
				.getFriends(currentUser.id), handler);
		setContentView(R.layout.add_friend);

		initViews();
	}

	void initViews() {
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_right_title.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.add_friend);

		searchEdit = (EditText) findViewById(R.id.search);
		DeletableTagView badgeView = this.getEditTextBadgeView(searchEdit);

		searchEdit.addTextChangedListener(new SearchTextWatcher(searchEdit,
				badgeView));
		searchEdit.setOnEditorActionListener(new AddFriendEditorActionListener(
				this));
		searchEdit.clearFocus();

		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);

		emptyLayout = (LinearLayout) findViewById(R.id.ll_none);
		addressListLayout = (LinearLayout) findViewById(R.id.ll_addresslist);
		addressListLayout.setOnClickListener(this);
		addressListLayout.setFocusable(true);

		groupListLayout = (LinearLayout) findViewById(R.id.ll_grouplist);
		groupListLayout.setOnClickListener(this);
		groupListLayout.setFocusable(true);
	}

	void showResults(List<UserInfoData> data) {
		// A null or empty list just swaps in the empty layout; the adapter keeps its previous
		// users behind the hidden list.
		if (data != null && data.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			adapter.setUsers(data);
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	void finishWithResult() {
		setResult(RESULT_OK, new Intent());
	}

	void reloadFriends() {
		adapter.setTalkUsers(TalkUserDao.getInstance(this).getFriends(
				currentUser.id));
	}

	public void onClick(View view) {
		int id = view.getId();

		switch (id) {
		case R.id.ll_addresslist:
			startActivity(new Intent(this, AddressListActivity.class));
			break;
		case R.id.ll_grouplist:
			startActivity(new Intent(this, GroupListActivity.class));
			break;
		}
	}

	public class SearchTextWatcher implements TextWatcher {
		final EditText editText;
		DeletableTagView badgeView;

		public SearchTextWatcher(EditText editText,
				DeletableTagView badgeView) {
			this.editText = editText;

			if (badgeView != null) {
				this.badgeView = badgeView;
				this.badgeView.setOnClickListener(new ClearClickListener(
						editText));
			}
		}

		class ClearClickListener implements View.OnClickListener {
			EditText editText;

			public ClearClickListener(EditText editText) {
				this.editText = editText;
			}

			public void onClick(View v) {
				this.editText.setText("");
			}
		}

		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * Re-reads the whole trimmed text, not the changed span, so input like "   " counts as
		 * empty. Without a badge the watcher does nothing at all.
		 */
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String text = editText.getText().toString().trim();
			if (badgeView != null) {
				editText.requestFocus();
				if (!TextUtils.isEmpty(text)) {
					badgeView.show();
				} else {
					// Also reached when the badge's ClearClickListener sets the text to "", so
					// tapping the badge drops old search results as well as hiding the badge.
					adapter.clearUsers();

					badgeView.hide();
				}
			}
		}
	}

	class SearchFriendTask extends AsyncTask {

		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_search_friend));
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast works only if execute received a String[] as its varargs array, and
			// requestSearch reads element 0, so at least one query string must be passed.
			return requestSearch((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleSearchResult((SingleResultData) result);
		}

		protected SingleResultData requestSearch(String... parameters) {
			String name = parameters[0];
			// Runs on the background thread; the client's result may be null, which
			// handleSearchResult tolerates.
			SingleResultData result = client.searchFriend(currentUser.id, name,
					AddFriendActivity.this);

			return result;
		}

		protected void handleSearchResult(SingleResultData result) {
			closeLoadDialogMsg();

			// A null result only closes the dialog, with no message shown.
			if (result != null) {
				// Code 0 means value holds the list of matching users; any other code shows the
				// server's status text instead.
				if (result.status.code == 0) {
					List<UserInfoData> users = (List<UserInfoData>) result.value;
					showResults(users);
				} else {
					showToastInfo(result.status.text);
				}
			}
		}

	}

	class AddFriendTask extends AsyncTask {
		UserInfoData user;

		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_add_friend));
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestAddFriend((UserInfoData[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleAddResult((SingleResultData) result);
		}

		protected SingleResultData requestAddFriend(
				UserInfoData... parameters) {
			// Kept in the field so the task still holds the chosen user after the request returns.
			user = parameters[0];
			SingleResultData result = client.addFriend(currentUser.id, user.id,
					currentUser.sessionid, AddFriendActivity.this);

			return result;
		}

		protected void handleAddResult(SingleResultData result) {
			closeLoadDialogMsg();

			if (result != null) {
				if (result.status.code == 0) {
					// The value is unboxed as a success flag; on success the friend list is read
					// again from the database and handed to the adapter.
					boolean isSuccess = (Boolean) result.value;
					if (isSuccess) {
						showToastInfo(getString(R.string.add_friend_success));
						reloadFriends();
					} else {
						showToastInfo(getString(R.string.add_friend_failure));
					}
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

}
