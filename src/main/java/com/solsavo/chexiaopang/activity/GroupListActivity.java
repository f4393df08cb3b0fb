/*
 * Lists chat groups in two tabs, area groups and service groups, and lets the user join one from
 * either list. refreshList picks the tab from the radio buttons and rebuilds that tab's adapter
 * from groups stored in ChatGroupDao. Tapping an unjoined group opens a confirm dialog that starts
 * JoinGroupTask, which checks membership and the group count on the server and then joins. The
 * title-bar refresh button runs RefreshGroupsTask, which fetches groups through the client,
 * replaces the stored rows and rebuilds the visible list.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.GroupListAdapter;
import com.solsavo.chexiaopang.adapter.GroupSectionAdapter;
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.ChatGroupDao;
import com.solsavo.chexiaopang.widget.SideBar;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupListActivity extends BaseActivity {
	UserInfoData userInfo;
	
	RadioGroup columnGroup;
	RadioButton areaRadio;
	RadioButton serviceRadio;
	
	RelativeLayout areaLayout;
	RelativeLayout serviceLayout;
	
	ListView areaListView;
	ListView serviceListView;
	SideBar sideBar;
	
	/**
	 * Read by the area click listener to map a tapped position to its group; only showAreaList
	 * assigns it.
	 */
	GroupSectionAdapter areaAdapter;
	GroupListAdapter serviceAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before any task runs, since RefreshGroupsTask sends its id and sessionid.
		this.userInfo = share.getUserInfo();
		
		setContentView(R.layout.grouplist);
		initViews();
		
		// Runs after initViews because refreshList reads serviceRadio and fills views found there.
		refreshList();
	}

	void initViews()
	{
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.car_groups);
		top_right_title.setText(R.string.refresh);
		top_right_title.setVisibility(View.VISIBLE);
		// The activity's onClick handles this button by starting RefreshGroupsTask.
		top_right_title.setOnClickListener(this);
		
		columnGroup = (RadioGroup)findViewById(R.id.columns);
		areaRadio = (RadioButton)findViewById(R.id.rdb_area);
		serviceRadio = (RadioButton)findViewById(R.id.rdb_service);
		
		columnGroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any tab change reloads the chosen tab from the DAO rather than reusing a list
				// already built.
				refreshList();
			}
		});
		
		areaLayout = (RelativeLayout)findViewById(R.id.rl_area);
		serviceLayout = (RelativeLayout)findViewById(R.id.rl_service);
		
		areaListView = (ListView)findViewById(R.id.listview_area);
		serviceListView = (ListView)findViewById(R.id.listview_service);
		
		sideBar = (SideBar)findViewById(R.id.sidrbar);
		// Only the area list is tied to the side bar, matching the pyindex order that showAreaList
		// sorts it into.
		sideBar.setListView(areaListView);
		
		areaListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {            
            	// The adapter in use is read at tap time, so after a refresh the position maps
            	// into the newest list.
            	ChatGroupData group = (ChatGroupData)areaAdapter.getItem(position);
            	if(group!=null)
            	{
            		// Tapping a group the user has already joined does nothing.
            		if(EMGroupManager.getInstance().getGroup(group.groupid)==null)
            		{            		
            			showJoinDialog(group);
            		}
            	}
			}
		});
		
		serviceListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {            
            	ChatGroupData group = (ChatGroupData)serviceAdapter.getItem(position);
            	if(group!=null)
            	{
            		// Uses the same local membership check as the area list, so only groups the
            		// SDK does not already hold locally get a dialog.
            		if(EMGroupManager.getInstance().getGroup(group.groupid)==null)
            		{            		
            			showJoinDialog(group);
            		}
            	}
			}
		});
	}
	
	/**
	 * Builds the join confirmation; the join starts only when the positive button is pressed, and
	 * the negative button just closes the dialog.
	 */
	public void showJoinDialog(final ChatGroupData group)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.prompt)
		.setMessage("您确定要加入“" + group.groupname + "”？")
		.setPositiveButton(R.string.btn_ok_txt
				, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// 加入群的程序
						new JoinGroupTask().execute(group);
					}
				})
		.setNegativeButton(R.string.btn_cancel_txt
				, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				})
		;
		dialog.create().show();
	}
	
	/**
	 * Shows the area tab and fills it with type 1 groups, sorted by pyindex.
	 */
	void showAreaList()
	{
		areaLayout.setVisibility(View.VISIBLE);
		serviceLayout.setVisibility(View.GONE);
		
		PyIndexComparator pyIndexComparator = new PyIndexComparator();
		
		List<ChatGroupData> areaList = ChatGroupDao.getInstance(this).getByType(1);
		// On a null or empty result the adapter is not replaced, so rows shown before stay on
		// screen.
		if(areaList!=null && areaList.size()>0)
		{				
			Collections.sort(areaList, pyIndexComparator);
			areaAdapter = new GroupSectionAdapter(this, R.layout.grouplist_area_item, areaList);
			areaListView.setAdapter(areaAdapter);
		}
	}
	
	/**
	 * Shows the service tab with type 2 groups in the order the DAO returns them, rebuilding the
	 * adapter every time.
	 */
	void showServiceList()
	{
		areaLayout.setVisibility(View.GONE);
		serviceLayout.setVisibility(View.VISIBLE);
		
		List<ChatGroupData> serviceList = ChatGroupDao.getInstance(this).getByType(2);
		serviceAdapter = new GroupListAdapter(this, R.layout.grouplist_service_item, serviceList);
		serviceListView.setAdapter(serviceAdapter);
	}
			
	/**
	 * The area tab is the default whenever the service button is not checked.
	 */
	void refreshList()
	{
		if(serviceRadio.isChecked())
		{
			showServiceList();
		}
		else
		{
			showAreaList();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.top_right_title:
			{
				new RefreshGroupsTask().execute();
			}
			break;
			
			default:
				break;
		}
	}

	
	/**
	 * Joins one group off the UI thread, showing a load dialog until the outcome is shown as a
	 * toast.
	 */
	class JoinGroupTask extends AsyncTask<ChatGroupData, Void, Integer>
	{
		/**
		 * Set in the background step and read in onPostExecute, which is why the group is kept on
		 * the task.
		 */
		ChatGroupData pendingGroup;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			openLoadDialog("正在加入群...");
		}
		
		@Override
		protected Integer doInBackground(ChatGroupData... params)
		{
			return joinGroup2(params);
		}
		
		@Override
		protected void onPostExecute(Integer result) 
		{
			showJoinResult(result);
		}
		
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		// 1-成功 2-已在群 3-超过加群最大数量 4-其它异常
		protected Integer joinGroup2(ChatGroupData[] params)
		{
			// Only the first group passed to execute is used.
			pendingGroup = params[0];
			Integer result = 1;
			
			try
			{
				// Counts groups on the server, not the local cache that the click listeners check.
				List<EMGroup> localGroups = EMGroupManager.getInstance().getGroupsFromServer();
				if(localGroups!=null && localGroups.size()>0)
				{	
	                // The limit is checked before membership, so a user already in the target
	                // group who is in 10 groups gets 3, not 2.
	                if(localGroups.size()>=10)
	                {
	                	result = 3;
	                }
	                else
	                {
		                for(EMGroup group: localGroups)
		                {
		                	if(group.getGroupId().equals(pendingGroup.groupid))
		                	{
		                		result = 2;
		                		break;
		                	}
		                }
	                }
				}
				// A null or empty server list skips both checks and goes straight to the join.
				if(result==1)
				{
	        		EMGroupManager.getInstance().joinGroup(pendingGroup.groupid);					
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				// A failure either in the fetch or in the join ends as 4.
				result = 4;
			}
			
 			return result;
		}		
		
		protected void showJoinResult(Integer result) 
		{
			closeLoadDialogMsg();
			
			// Result 4 and any code not matched below keep this failure text.
			String msg = "加群失败";
			if(result==1)
			{
				// On success the new group is also added to the no-notify list, and the list is
				// reloaded after the toast.
				msg = "加群成功";
				// 保存到群消息免提群列表
				addToNoNotifyGroups(pendingGroup.groupid);
			}
			else if(result==2)
			{
				msg = "您已经在该群";
			}
			else if(result==3)
			{
				msg = "您最多只能加10个群";
			}
				
			showToastInfo(msg);
			if(result==1)
			{
				refreshList();
			}
		}		
	}
	
	
	/**
	 * Orders groups ascending by pyindex using its compareTo; every item's pyindex must be
	 * non-null or the sort throws.
	 */
	class PyIndexComparator implements Comparator
	{
		@Override
		public int compare(Object object1, Object object2)
		{
			ChatGroupData data1 = (ChatGroupData)object1;
			ChatGroupData data2 = (ChatGroupData)object2;
			
			return compareByPyindex(data1, data2);			
		}
		
		public int compareByPyindex(ChatGroupData data1, ChatGroupData data2)
		{
			return data1.pyindex.compareTo(data2.pyindex);
		}
	}
	
	
	// 保存为不提示群列表，以屏蔽群消息的提示
	void addToNoNotifyGroups(String groupId)
	{
		// Adds the id only if absent, so repeated joins leave no duplicate; with no list yet, a
		// new one holding just this id is used.
		List<String> groupList = EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup();
		if(groupList!=null)
		{
			if(!groupList.contains(groupId))
			{
				groupList.add(groupId);
			}
		}
		else
		{
			groupList = new ArrayList<String>();
			groupList.add(groupId);
		}
		// The same list is saved through share and set on the chat options, so both hold it.
		share.saveReceiveNotNotifyGroup(groupList);
		EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(groupList);
	}
	
	
	/**
	 * Reloads SDK groups and conversations, then fetches chat groups from the server and stores
	 * them.
	 */
	class RefreshGroupsTask extends AsyncTask<String, Void, SingleResultData>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			openLoadDialog("刷新车商群...");
		}
		
		@Override
		protected SingleResultData doInBackground(String... params)
		{
			// execute is called with no arguments, so params is empty and refreshGroups does not
			// read it.
			return refreshGroups(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) 
		{
			showRefreshResult(result);
		}
		
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		protected SingleResultData refreshGroups(String[] params)
		{
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			
			// Passes the DAO's last update time along with the user's id and session.
			SingleResultData result = client.getChatGroups(
					userInfo.id
					, userInfo.sessionid
					, ChatGroupDao.getInstance(GroupListActivity.this).getLastUpdateTime()					
					, GroupListActivity.this);
			
			// Only status code 0 replaces stored groups; any other outcome leaves the DAO as it
			// was.
			if(result!=null && result.status!=null && result.status.code==0)
			{
				List<ChatGroupData> groups = (List<ChatGroupData>)result.value;
				ChatGroupDao.getInstance(GroupListActivity.this).replaceAll(groups);							
			}
			
 			return result;
		}		
		
		protected void showRefreshResult(SingleResultData result) 
		{
			closeLoadDialogMsg();
			
			// A null result or status just closes the dialog with no message.
			if(result!=null && result.status!=null)
			{
				if(result.status.code==0)
				{
					refreshList();
				}
				else
				{
					// A nonzero code shows the server's status text and keeps the current list.
					showToastInfo(result.status.text);
				}
			}
		}		
	}

}
