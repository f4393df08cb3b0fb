/*
 * Lists recent one-to-one chats. Conversations are loaded on a background thread into a
 * `ChatHistoryAdapter`, then attached to the list on the UI thread. A row opens a chat screen, and
 * the context menu or the clear button deletes one or all conversations along with their stored
 * new-friend records. A broadcast receiver registered in `onCreate` and an `onActivityResult` hook
 * trigger list refreshes. Empty conversations, group conversations and the service account's own
 * conversation are left out; a service row is appended only when that conversation has messages
 * and the current user is not the service account.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.ChatHistoryAdapter;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.NewFriendMsgDao;
import com.solsavo.chexiaopang.database.UserInfoDao;
import com.solsavo.chexiaopang.service.UserFetchTask;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatHistoryActivity extends BaseActivity {
	ListView listView;

	ChatHistoryAdapter adapter;
	/**
	 * True from `onPreExecute` of `LoadContactsTask` until its adapter is attached or the task is
	 * cancelled.
	 */
	boolean loading = false;
	/**
	 * Set after the first `loadContacts`, so later reloads add unknown users as placeholders
	 * without starting another `UserFetchTask`.
	 */
	boolean contactsLoaded = false;
	UserInfoData currentUser;
	/**
	 * Last list built by `loadContacts`; `DeleteContactsTask` iterates it, so clearing covers the
	 * rows from the latest load.
	 */
	List<EMContact> contacts = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a chat login id the screen closes before the layout is set or receivers are
		// registered. onDestroy unregisters the receiver only if it was registered.
		if (TextUtils.isEmpty(App.getInstance().getHxId())) {
			showToastInfo(getString(R.string.chat_not_login));
			this.finish();
			return;
		}
		
		currentUser = share.getUserInfo();
		setContentView(R.layout.chat_history);
		initViews();
		registerReceivers();
		new LoadContactsTask().execute(new String[0]);
	}

	/**
	 * Created as a field initializer, so it exists before `onCreate` hands it to the adapter.
	 */
	Handler handler = new Handler(new ChatHistoryMessageHandler(this));

	void initViews() {
		super.initPublicControl();
		super.initTalkNetErr();
		
		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		top_right_title.setVisibility(View.VISIBLE);
		top_right_title.setText(R.string.clear);
		top_right_title.setOnClickListener(this);
		top_title.setText(R.string.contacts_top_new);
		
		listView = (ListView) findViewById(R.id.listview);

		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				ChatHistoryActivity.this.getMenuInflater().inflate(
						R.menu.chat_history_contact_list_contextmenu, menu);
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TalkUser user = (TalkUser) adapter
						.getItem(position);
				// Rows of type -1 are not openable.
				if (user.getType() != -1) {
					openChat(user);
				}
			}

		});
	}

	void openChat(TalkUser user) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("__extra_chat_user", user);
		// Request code 10033 is matched in `onActivityResult` to refresh the list after the chat
		// screen returns `RESULT_OK`.
		startActivityForResult(intent, 10033);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		TalkUser user = (TalkUser) adapter.getItem(menuInfo.position);
		switch (item.getItemId()) {
		case R.id.menu_chat:
			if (user.getType() != -1) {
				openChat(user);
			}
			break;
		case R.id.menu_delete:// 删除单个用户
			// Removes the SDK conversation, the stored new-friend record and the adapter row. It
			// then broadcasts the chat-message action, which this screen's own receiver also
			// listens for.
			EMChatManager.getInstance().deleteConversation(user.getUsername());
			NewFriendMsgDao.getInstance(this).delete(user.getUsername(), currentUser.id);
			adapter.remove(user);
			Intent intent = new Intent("chexiaopang.broadcast_command_chat_message");
			sendBroadcast(intent);
			break;
		}
		return super.onContextItemSelected(item);
	}

	class DeleteContactsTask extends AsyncTask {

		CarInfoData contactData;

		@Override
		protected void onPostExecute(Object result) {
			onDeleteFinished((String) result);
		}

		@Override
		protected void onPreExecute() {
			openLoadDialog(getString(R.string.load_action));
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return deleteAllContacts((String[]) params);
		}

		/**
		 * Runs on a background thread; with a null or empty list nothing is deleted but the dialog
		 * still closes and the broadcast is still sent.
		 */
		protected String deleteAllContacts(String... params) {

			if (contacts != null && contacts.size() > 0) {
				for (EMContact conversation : contacts) {
					EMChatManager.getInstance().deleteConversation(conversation.getUsername());
					NewFriendMsgDao.getInstance(ChatHistoryActivity.this).delete(
							conversation.getUsername(), currentUser.id);
				}
			}
			return "";
		}

		protected void onDeleteFinished(String result) {
			closeLoadDialogMsg();
			Intent intent = new Intent("chexiaopang.broadcast_command_chat_message");
			sendBroadcast(intent);
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_title:
			showClearDialog();
			break;
		default:
			break;
		}
		
	}

	
	public void showClearDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt)
		    .setMessage(R.string.clear_confirm)
			.setPositiveButton(R.string.btn_ok_txt, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					new DeleteContactsTask().execute(new String[0]);
				}
			}).setNegativeButton(R.string.btn_cancel_txt, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		builder.create().show();
	}
	
	class LoadContactsTask extends AsyncTask {

		CarInfoData contactData;

		@Override
		protected void onPostExecute(Object result) {
			onAdapterReady((String) result);
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			openLoadDialog("加载数据...");
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			loading = false;
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return buildAdapter((String[]) params);
		}

		/**
		 * The adapter is built here on the background thread, but it is attached to the `ListView`
		 * only in `onAdapterReady` on the UI thread.
		 */
		protected String buildAdapter(String... params) {
			adapter = new ChatHistoryAdapter(ChatHistoryActivity.this,
					1, loadContacts(), handler);
			return "";
		}

		protected void onAdapterReady(String result) {
			listView.setAdapter(adapter);
			closeLoadDialogMsg();
			loading = false;
		}
	}
	
    public void refreshList() {
        try{
            // Posts the refresh to the UI thread so receivers and handlers can call it from
            // anywhere; any exception is only printed.
            runOnUiThread(new ChatHistoryRefreshRunnable(this));
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
	/**
	 * For example, conversations {empty, group, known user 5, unknown user 7} give rows for user 5
	 * and a placeholder for 7. On the first load a fetch for id 7 also starts. The list is then
	 * sorted and stored in the field.
	 */
	final List<EMContact> loadContacts() {
		List<EMContact> contacts = new ArrayList<EMContact>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getAllMessages().size() == 0)
				continue;
			if (conversation.getUserName().equals(AppInfo.getInstance().appKey))
				continue;
			if(conversation.isGroup()){
				continue;
			}else {
				UserInfoData chatUser = UserInfoDao.getInstance(this).getById(App.getInstance().parseUserId(conversation.getUserName()));
				if (chatUser != null) {
					contacts.add(App.getInstance().createUserFromInfo(chatUser));
				} else {
					contacts.add(App.getInstance().createUnknownUser(conversation.getUserName()));
					if (!contactsLoaded) {
						new UserFetchTask(this).execute(new Integer[]{Integer.valueOf(App.getInstance().parseUserId(conversation.getUserName()))});
					}
				}
			}
		}
		contactsLoaded = true;
		// A service account viewing its own history gets no service row. Any exception while
		// reading the service conversation is printed and the row is omitted.
		if (!App.getInstance().toUsername(currentUser.id).equals(AppInfo.getInstance().appKey)) {
			try {
				if (EMChatManager.getInstance().getConversation(AppInfo.getInstance().appKey).getMsgCount() > 0)
					contacts.add(App.getInstance().getServiceUser());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sortContacts(contacts);
		this.contacts = contacts;
		return contacts;
	}

	private void sortContacts(List<EMContact> contacts) {
		// Ordering is defined entirely by `RecentContactComparator`.
		Collections.sort(contacts, new RecentContactComparator(this));
	}
	
	private BroadcastReceiver receiver = new ChatHistoryEventReceiver(this);
	private boolean receiverRegistered = false;
	
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("chexiaopang.broadcast_command_chat_netconnection");
		intentFilter.addAction("chexiaopang.broadcast_command_chat_contacts");
		intentFilter.addAction("chexiaopang.broadcast_command_chat_message");
		// add messge group destroy
		intentFilter.addAction("chexiaopang.broadcast_command_chat_group_destroy");
		// remove from group event
		intentFilter.addAction("chexiaopang.broadcast_command_chat_group_userremoved");
		// Unregistered in onDestroy when receiverRegistered is set.
		registerReceiver(receiver, intentFilter);
		receiverRegistered = true;
	}
	
    @Override
    protected void onDestroy() {
    	// The early return in `onCreate` skips registration, so unregistering is guarded by this
    	// flag.
    	if(receiverRegistered){
    		unregisterReceiver(receiver);
    		receiverRegistered = false;
    	}
        super.onDestroy();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than `RESULT_OK` leaves the list as it is.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == 10033) {
			refreshList();
		}
	}
}
