/*
 * Shows the phone's contacts as a header-sorted list and matches them against registered users. On
 * create, LoadContactsTask reads the contacts with mobile numbers on a background thread and sends
 * the numbers to client.checkMobiles. It swaps in the matching server users and sorts by header,
 * then rebuilds the adapter on the main thread. The contacts list is shared: AddUserTask and
 * onActivityResult change the state of one matching entry and call updateAdapter to redraw it. The
 * SideBar is bound to the same list view.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.AddressListAdapter;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.widget.SideBar;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressListActivity extends BaseActivity {
	ListView listView;
	SideBar sideBar;
	List<TalkUser> contacts;
	UserInfoData currentUser;
	AddressListAdapter adapter;

	private static final int STATE_NONE = 0;
	private static final int STATE_ADDED = 1;

	/**
	 * The column order fixes the cursor indexes used in readContacts: 0 is the display name and 1
	 * is the number.
	 */
	private static final String[] CONTACT_PROJECTION = { Phone.DISPLAY_NAME,
			Phone.NUMBER, Photo.PHOTO_ID,

			Phone.CONTACT_ID };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUser = share.getUserInfo();
		setContentView(R.layout.address_list);

		initViews();

		// Passing a real String[] makes it the raw task's params array, so the String[] cast in
		// doInBackground succeeds.
		new LoadContactsTask().execute(new String[0]);
	}

	void initViews() {
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("手机通讯录");

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AddressItemClickListener(this));

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setListView(listView);
	}

	/**
	 * Called from doInBackground, off the main thread. Returns an empty list, never null, when the
	 * query yields no cursor.
	 */
	List<TalkUser> readContacts() {
		List<TalkUser> users = new ArrayList<TalkUser>();

		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				CONTACT_PROJECTION, null, null, null);
		if (cursor != null) {

			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String phoneNumber = cursor.getString(1);

				// Blank or whitespace-only names become the text "null", so the header code below
				// always has a first character to read.
				if (TextUtils.isEmpty(name)) {
					name = "null";
				} else {
					name = name.trim();
				}

				if (TextUtils.isEmpty(name)) {
					name = "null";
				}

				if (phoneNumber == null) {
					phoneNumber = "";
				}

				// Strips dashes, spaces and a "+86" prefix: "+86 138-0000-0000" becomes
				// "13800000000". Only numbers that AppUtils.isMobilePhone accepts produce a row;
				// the others are dropped.
				if (!TextUtils.isEmpty(phoneNumber)) {
					phoneNumber = phoneNumber.replace("-", "").replace(" ", "")
							.replace("+86", "");
				}

				if (AppUtils.isMobilePhone(phoneNumber)) {
					UserInfoData data = new UserInfoData();
					// Every contact starts with id 0 and state -1. A server match replaces the
					// whole record, AddUserTask sets state 1, and onActivityResult sets state 2.
					data.id = 0;
					data.state = -1;
					data.realname = name;
					data.mobile = phoneNumber;
					TalkUser user = App.getInstance().createUserFromInfo(data);

					// Every branch sets a header, so the comparator never meets a null header. A
					// name starting with a digit, such as "5 Star", gets "#", and so does a
					// conversion that throws.
					if (!TextUtils.isEmpty(name)
							&& !Character.isDigit(name.charAt(0))) {
						try {

							HanziToPinyin.Token token = HanziToPinyin
									.getInstance().get(name.substring(0, 1))
									.get(0);
							user.setHeader((token.target.substring(0, 1))
									.toUpperCase());
							char header = user.getHeader().toLowerCase()
									.charAt(0);
							// A converted first letter outside a–z leaves an empty header.
							if (header < 'a' || header > 'z') {
								user.setHeader("");
							}
						} catch (Exception e) {
							e.printStackTrace();
							user.setHeader("#");
						}

					} else
						user.setHeader("#");

					users.add(user);
				}
			}
			
			cursor.close();
			return users;
		} else {
			return users;
		}

	}

	class LoadContactsTask extends AsyncTask {

		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_addresslist));
		}

		@Override
		protected Object doInBackground(Object... params) {
			return syncContacts((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleSyncResult((SingleResultData) result);
		}

		protected SingleResultData syncContacts(String... parameters) {
			// The field is assigned on the background thread; the list is only drawn after
			// onPostExecute.
			contacts = readContacts();
			if (contacts != null && contacts.size() > 0) {
				// mobiles is parallel to contacts by index; a contact with no user leaves a null
				// slot.
				String[] mobiles = new String[contacts.size()];
				for (int i = 0; i < contacts.size(); i++) {
					UserInfoData user = contacts.get(i).getUser();
					if (user != null)
						mobiles[i] = user.mobile;
				}
				SingleResultData result = client.checkMobiles(currentUser.id,
						mobiles, AddressListActivity.this);
				// Sorting happens only after a successful check; on a failed check the unsorted
				// list stays and handleSyncResult toasts the status text.
				if (result != null && result.status != null
						&& result.status.code == 0) {
					List<UserInfoData> users = (List<UserInfoData>) result.value;

					if (users != null && users.size() > 0) {

						// replace each contact by the registered user with the same mobile, keeping the local name
						for (int i = 0; i < contacts.size(); i++) {
							UserInfoData user = contacts.get(i).getUser();
							if (user != null) {
								for (UserInfoData info : users) {
									// The first server user with the same mobile wins; the phone's
									// own name is copied onto it, so the row keeps the local name.
									if (info.mobile.equals(user.mobile)) {
										TalkUser talkUser = contacts.get(i);
										info.realname = talkUser.getUser().realname;
										talkUser.setUser(info);
										contacts.set(i, talkUser);
										break;
									}
								}
							}
						}
					}

					// String.compareTo orders by character code, so "" sorts before "#", and "#"
					// sorts before "A" through "Z".
					HeaderComparator hc = new HeaderComparator();
					Collections.sort(contacts, hc);
				}

				return result;
			}

			// With no usable contacts the task returns null; the dialog closes and the list stays
			// empty.
			return null;
		}

		protected void handleSyncResult(SingleResultData result) {
			closeLoadDialogMsg();

			if (result != null) {
				if (result.status.code == 0) {
					updateAdapter();
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

	class AddUserTask extends AsyncTask {
		UserInfoData user;
		TalkUser talkUser;

		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_add_friend));
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestAddUser((TalkUser[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleAddResult((SingleResultData) result);
		}

		/**
		 * Also edits the shared contacts list from the background thread before the main thread
		 * redraws it.
		 */
		protected SingleResultData requestAddUser(TalkUser... parameters) {
			SingleResultData result = null;

			talkUser = parameters[0];
			user = talkUser.getUser();

			result = client.addFriend(currentUser.id, user.id,
					currentUser.sessionid, AddressListActivity.this);

			if (result != null && result.status != null
					&& result.status.code == 0) {
				boolean isSuccess = (Boolean) result.value;
				if (isSuccess) {
					for (int i = 0; i < contacts.size(); i++) {
						TalkUser contact = contacts.get(i);
						// All three of id, name and mobile must be equal, so entries that share an
						// id are told apart.
						if (talkUser.getUser().id == contact.getUser().id
								&& talkUser.getUser().realname
										.equals(contact.getUser().realname)
								&& talkUser.getUser().mobile
										.equals(contact.getUser().mobile)) {
							UserInfoData info = contact.getUser();
							info.state = 1;
							contact.setUser(info);
							contacts.set(i, contact);
							break;
						}
					}

				}
			}

			return result;
		}

		protected void handleAddResult(SingleResultData result) {
			closeLoadDialogMsg();

			if (result != null) {
				if (result.status.code == 0) {
					// The contact's state was already set in the background step; this only picks
					// the toast and triggers the redraw.
					boolean isSuccess = (Boolean) result.value;
					if (isSuccess) {
						updateAdapter();

						showToastInfo(getString(R.string.add_friend_success));
					} else {
						showToastInfo(getString(R.string.add_friend_failure));
					}
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

	/**
	 * A raw comparator that casts both arguments to TalkUser; it orders by header only, so
	 * contacts with the same header keep their relative order under Collections.sort.
	 */
	class HeaderComparator implements Comparator {
		public int compare(Object u1, Object u2) {
			int flag = compareByHeader((TalkUser) u1, (TalkUser) u2);
			return flag;
		}

		public int compareByHeader(TalkUser u1, TalkUser u2) {
			return u1.getHeader().compareTo(u2.getHeader());
		}
	}

	public void onClick(View view) {
		int id = view.getId();

		switch (id) {
		case R.id.top_right_title:
			startActivity(new Intent(this, AddFriendActivity.class));
			break;
		}
	}

	void updateAdapter() {
		// Builds a new adapter on each call instead of notifying the old one; an empty list leaves
		// any earlier adapter in place.
		if (contacts != null && contacts.size() > 0) {
			adapter = new AddressListAdapter(this, R.layout.addresslist_item,
					contacts);

			listView.setAdapter(adapter);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only request code 10027 with RESULT_OK. It reads the TalkUser extra, finds the
		// entry with the same id, name and mobile, and sets its state to 2.
		if (resultCode == RESULT_OK && requestCode == 10027) {
			TalkUser user = data.getParcelableExtra("__extra_user");
			for (int i = 0; i < contacts.size(); i++) {
				TalkUser talkUser = contacts.get(i);
				if (user.getUser().id == talkUser.getUser().id
						&& user.getUser().realname.equals(talkUser.getUser().realname)
								&& user.getUser().mobile.equals(talkUser.getUser().mobile)) {
					UserInfoData info = talkUser.getUser();
					info.state = 2;
					talkUser.setUser(info);
					contacts.set(i, talkUser);
					break;
				}
			}
			
			updateAdapter();
		}
	}

}
