/*
 * Shows the signed-in user's chat contact list and lets the user open a chat, delete a friend or
 * add one. loadTalkUsers builds one list from the local friend table, local group records and
 * fixed entries, and the adapter and side bar display it. Deletion and server sync run as
 * AsyncTasks that show a load dialog, write to the local DAOs on success and then call
 * refreshTalkList, which posts ChatMainRefreshTask to the UI thread. A broadcast receiver for five
 * chat actions is registered in onCreate and unregistered in onDestroy.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.TalkListAdapter;
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.ChatGroupDao;
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.solsavo.chexiaopang.database.UserInfoDao;
import com.solsavo.chexiaopang.widget.SideBar;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatMainActivity extends BaseActivity{
	ListView listView;
	TalkListAdapter adapter;
	UserInfoData userInfo;
	List<TalkUser> talkUsers;
	boolean isLoading=false;
	SideBar sideBar;
	View emptyView;
	/**
	 * Given to the adapter, so rows can post messages that ChatMainMessageHandler handles on this
	 * activity.
	 */
	Handler handler=new Handler(new ChatMainMessageHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userInfo must be set before loadTalkUsers, which reads userInfo.id for both the friend
		// query and the service-user check.
		userInfo=share.getUserInfo();
		setContentView(R.layout.main_talk);
		// The list is loaded before the adapter is built because the adapter is constructed with
		// talkUsers, and initViews then binds that adapter to the ListView.
		loadTalkUsers();
		adapter=new TalkListAdapter(this,R.layout.contacts_item,talkUsers,handler);
		initViews();
		registerContactsReceiver();
	}
	
	void initViews(){
		initPublicControl();
		initTalkNetErr();
		top_title.setVisibility(View.VISIBLE);
		top_btn_right.setVisibility(View.VISIBLE);
		top_right_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.foot_talk);
		top_btn_right.setBackgroundResource(R.drawable.addfriend_selector);
		top_btn_right.setOnClickListener(this);
		listView=(ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnCreateContextMenuListener(new ChatMainContextMenuListener(this));
		listView.setOnItemClickListener(new ChatMainItemClickListener(this));
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setListView(listView);
	}
	
	void openChat(TalkUser user){
		Intent chatIntent=new Intent(ChatMainActivity.this,ChatActivity.class);
		chatIntent.putExtra("__extra_chat_user", user);
		startActivity(chatIntent);
	}
	
	//according to context menu,handle user specify operations.
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// info.position is the clicked row's index into the adapter, so it also counts the fixed
		// entries that loadTalkUsers adds.
		TalkUser user=adapter.getTalkUser(info.position);
		switch(item.getItemId()){
		case R.id.menu_delete:
			new DeleteFriendTask().execute(new TalkUser[]{user});
			break;
		case R.id.menu_chat:
			openChat(user);
			break;
		}
		// The superclass result is returned even when a case above handled the item.
		return super.onContextItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_btn_right:
			startActivity(new Intent(this,AddFriendActivity.class));
			break;
		}
	}
	
	/**
	 * load friends list from database.
	 */
	void loadTalkUsers(){
		try{
			isLoading=true;
			if(talkUsers!=null)
				talkUsers.clear();
			// Replaces the field with the list the DAO returns, which may be null; the null case
			// becomes an empty list further down.
			talkUsers=TalkUserDao.getInstance(this).getFriends(userInfo.id);
			//sort friend list by header.
			if(talkUsers!=null&&talkUsers.size()>0){
				Comparator<TalkUser> comparator=new TalkUserHeaderComparator();
				Collections.sort(talkUsers,comparator);
			}
			if(talkUsers==null)
				talkUsers=new ArrayList<TalkUser>();
			
			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			ArrayList<String> groupIds=new ArrayList<String>();
			//once had group conversation.
			if(groups!=null&&groups.size()>0){
				for(EMGroup group:groups){
					groupIds.add(group.getGroupId());
				}
				//get group from database.
				List<ChatGroupData> groupDatas=ChatGroupDao.getInstance(this).getByGroupIds(groupIds);
				if(groupDatas!=null&&groupDatas.size()>0){
					for(int n=groupDatas.size()-1;n>=0;n--){
						// Inserting at index 0 from the last group to the first keeps the DAO
						// order: for groups [A,B], B is inserted first, then A goes in front of
						// it, giving [A,B,friends...].
						talkUsers.add(0,App.getInstance().createGroupUser(groupDatas.get(n)));
					}
				}
			}
			//add service user only the user is not service user.
			if(!AppInfo.getInstance().withPrefix(userInfo.id).equals(AppInfo.getInstance().appKey)){
				talkUsers.add(0, App.getInstance().getServiceUser());
			}
			//add new friends requests entry.
			TalkUser newTalk=new TalkUser();
			newTalk.setNick(getString(R.string.contacts_top_new));
			newTalk.setType(1);
			newTalk.setLogoResuorce(R.drawable.talk_icon_new);
			// The final order is new-friends entry (type 1), then the service entry if added, then
			// groups, then friends sorted by header, then the refresh entry.
			talkUsers.add(0, newTalk);
			//add refresh view.
			int pos=0;
			if(talkUsers!=null&&talkUsers.size()>0){
				// pos is the current size, so the refresh entry (type -2) is always appended as
				// the last row.
				pos=talkUsers.size();
			}
			TalkUser refreshUser=new TalkUser();
			refreshUser.setNick(getString(R.string.refresh));
			refreshUser.setType(-2);
			refreshUser.setLogoResuorce(R.drawable.talk_icon_new);
			talkUsers.add(pos,refreshUser);
			isLoading=false;
		}catch(Exception ex){
			isLoading=false;
		}
	}
	/**
	 * Raw Comparator that casts both arguments to TalkUser and orders them by the natural
	 * compareTo of getHeader, so every element must be a TalkUser with a non-null header.
	 */
	class TalkUserHeaderComparator implements Comparator{
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByHeader((TalkUser)lhs,(TalkUser)rhs);
		}
		public int compareByHeader(TalkUser left,TalkUser right){
			return left.getHeader().compareTo(right.getHeader());
		}
	}
	
	/**
	 * refresh friends list adapter for changing friends.
	 */
	public void refreshTalkList(){
		try{
			// The refresh is posted to the UI thread because handleDeleteResult and
			// handleSyncResult call this method.
			runOnUiThread(new ChatMainRefreshTask(this));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * delete friend async task.
	 *
	 */
	class DeleteFriendTask extends AsyncTask<TalkUser,Object, Object>{
		TalkUser targetUser;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_delete_friend));
		}
		@Override
		protected Object doInBackground(TalkUser... params) {
			return deleteFriend(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleDeleteResult((SingleResultData)result);
		}
		protected SingleResultData deleteFriend(TalkUser... params){
			// targetUser is stored here on the background thread so handleDeleteResult can remove
			// the same friend from the local table afterwards.
			targetUser=params[0];
			SingleResultData result= client.deleteFriend(userInfo.id, targetUser.getUser().id, userInfo.sessionid, ChatMainActivity.this);
			return result;
		}
		protected void handleDeleteResult(final SingleResultData result){
			closeLoadDialogMsg();
			// A null result only closes the dialog and shows no message.
			if(result!=null){
				if(result.status.code==0){
					// value is cast to Boolean, so a successful status must carry a Boolean value;
					// the local row is deleted only when the server reports true.
					if((Boolean)result.value){
						//delete friend success.
						TalkUserDao.getInstance(ChatMainActivity.this).deleteFriend(userInfo.id, targetUser.getUser().id);
						showToastInfo(getString(R.string.delete_friend_success));
						refreshTalkList();
					}else{
						showToastInfo(getString(R.string.delete_friend_failure));
					}
				}else{
					showToastInfo(result.status.text);
				}
			}
		}
	}
	
	/**
	 * sync friends list from server.
	 */
	class SyncFriendsTask extends AsyncTask<TalkUser,Object,Object>{
		TalkUser user;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_refresh_friend));
		}
		@Override
		protected Object doInBackground(TalkUser... params) {
			return syncFriends(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleSyncResult((SingleResultData)result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData syncFriends(TalkUser... params){
			//load local group conversation.
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			SingleResultData result=client.getFriends(userInfo.id, ChatMainActivity.this);
			if(result!=null&&result.status!=null&&result.status.code==0){
				// When the status code is 0, value is treated as a list of user records; they are
				// saved to the user table and then replace this user's stored friend set.
				List userinfo=(List)result.value;
				UserInfoDao.getInstance(ChatMainActivity.this).saveAll(userinfo);
				TalkUserDao.getInstance(ChatMainActivity.this).replaceFriends(userInfo.id, userinfo);
			}
			return result;
		}
		protected void handleSyncResult(final SingleResultData result){
			closeLoadDialogMsg();
			if(result!=null){
				if(result.status.code==0){
					refreshTalkList();
				}else{
					showToastInfo(result.status.text);
				}
			}
		}
	}
	//chat events broadcast receiver.
	private BroadcastReceiver contactsReceiver=new ChatMainEventReceiver(this);
	private void registerContactsReceiver(){
		IntentFilter intentFilter = new IntentFilter();	
		intentFilter.addAction("chexiaopang.broadcast_command_chat_netconnection");
		intentFilter.addAction("chexiaopang.broadcast_command_chat_contacts");
		intentFilter.addAction("chexiaopang.broadcast_command_chat_message");
		intentFilter.addAction("chexiaopang.broadcast_command_chat_group_destroy");
		intentFilter.addAction("chexiaopang.broadcast_command_chat_group_userremoved");
		registerReceiver(contactsReceiver,intentFilter);
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(contactsReceiver);
		super.onDestroy();
	}
}
