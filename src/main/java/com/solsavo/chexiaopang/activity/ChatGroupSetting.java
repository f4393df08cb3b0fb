/*
 * Group chat settings screen for one group, whose id is `talkUser.getUsername()`, read from the
 * launching intent in `onCreate` before any view work. It toggles a per-group "no notification"
 * flag kept in the `share` store and switches server-side message blocking for the group. It also
 * clears the local chat history and leaves the group. The SDK calls that may be slow run in
 * `AsyncTask` subclasses. Each opens a loading dialog in `onPreExecute` and closes it in
 * `onPostExecute`. The switches are redrawn from stored state by `refreshSwitches` rather than
 * tracking their own checked state.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.widget.UISwitchButton;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupSetting extends BaseActivity {
	TalkUser talkUser;
	UserInfoData currentUser;

	UISwitchButton alertSwitch;
	UISwitchButton blockSwitch;

	LinearLayout alertLayout, blockLayout, clearLayout;
	Button exitButton;
	int memberNum = 0;

	/**
	 * Deletes the group's local conversation through the chat SDK off the UI thread; the params
	 * are ignored and the empty-string result only triggers closing the dialog.
	 */
	class ClearChatTask extends AsyncTask {

		@Override
		protected void onPostExecute(Object result) {
			onClearFinished((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog("清除数据...");
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast succeeds because every caller runs `execute(new String[0])`, so the varargs
			// array reaching here is a real `String[]`.
			return clearConversation2((String[]) params);
		}

		protected String clearConversation2(String... params) {
			EMChatManager.getInstance().clearConversation(
					talkUser.getUsername());
			return "";
		}

		protected void onClearFinished(String result) {
			closeLoadDialogMsg();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every handler below dereferences `talkUser`, so the screen requires this extra.
		talkUser = getIntent().getParcelableExtra(
				"__extra_chat_user");

		currentUser = share.getUserInfo();
		memberNum = getIntent().getIntExtra("__extra_chat_group_member_num",0);
		setContentView(R.layout.chat_group_setting);
		initViews();
		refreshSwitches();
	}

	void initViews() {
		super.initPublicControl();
		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setText("群设置");

		alertSwitch = (UISwitchButton) findViewById(R.id.switch_alert);
		blockSwitch = (UISwitchButton) findViewById(R.id.switch_block);
		
		alertLayout = (LinearLayout) findViewById(R.id.ll_alert);
		alertLayout.setOnClickListener(this);

		blockLayout = (LinearLayout) findViewById(R.id.ll_block);
		blockLayout.setOnClickListener(this);
		
		clearLayout = (LinearLayout) findViewById(R.id.ll_clear);
		clearLayout.setOnClickListener(this);
		
		exitButton = (Button) findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(this);
		
		
		// Only `ACTION_UP` toggles the flag, so one tap changes it once. Returning true consumes
		// every event, so the switch's own toggling never runs and its checked state always comes
		// from the stored list.
		alertSwitch.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					toggleMessageMuted(talkUser.getUsername());
					alertSwitch.setChecked(isMessageMuted(talkUser.getUsername()));
				}
				return true;
			}
		});
		
		// Consuming every touch makes this switch display-only; blocking changes go through the
		// `ll_block` row and `BlockGroupTask`.
		blockSwitch.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
	}

	void refreshSwitches() {
		alertSwitch.setChecked(isMessageMuted(talkUser.getUsername()));// ！消息免打扰
		blockSwitch.setChecked(isBlocked(talkUser.getUsername()));// 屏蔽消息或者不屏蔽
	}

	/**
	 * A null stored list means no group is muted.
	 */
	boolean isMessageMuted(String groupId) {
		List<String> groupList = share.getReceiveNotNotifyGroup();
		if (groupList != null) {
			return groupList.contains(groupId);
		}
		return false;
	}

	/**
	 * Flips the group's membership in the stored list and always saves it back. For example, with
	 * `[a]`, toggling `a` gives `[]` and toggling `b` gives `[a, b]`; with no stored list,
	 * toggling `b` saves `[b]`.
	 */
	void toggleMessageMuted(String groupId) {
		Log.v("test", "groupid:" + groupId);
		List<String> groupList = share.getReceiveNotNotifyGroup();
		if (groupList != null) {
			if (groupList.contains(groupId)) {
				groupList.remove(groupId);
			} else {
				groupList.add(groupId);
			}
		} else {
			groupList = new ArrayList<String>();
			groupList.add(groupId);
		}
		share.saveReceiveNotNotifyGroup(groupList);
	}

	boolean isBlocked(String groupId) {
		return share.isBlockGroup(groupId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_alert:
		case R.id.switch_alert:
			toggleMessageMuted(talkUser.getUsername());
			refreshSwitches();
			break;
		case R.id.ll_block:
			// The group owner is refused here, so only other members can block messages.
			if(talkUser.getGroup().groupowner == currentUser.id){
				showToastInfo("群主不能屏蔽群消息！");
			}else {
				new BlockGroupTask().execute(new String[0]);
				// The task has not finished at this point, so this refresh shows the old block
				// state; `onBlockFinished` refreshes again after the change.
				refreshSwitches();
			}
			break;
		case R.id.ll_clear:
			showClearDialog();
			break;
		case R.id.btn_exit:
			// Only members who are not the owner get the leave confirmation.
			if(talkUser.getGroup().groupowner != currentUser.id){
				showExitDialog();
			}else {
				showToastInfo("群主不能屏退群");
			}
			break;
		}
	}
	public void showClearDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt)
				.setMessage("您确定要清除该群的聊天记录吗？")
				.setPositiveButton("清除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new ClearChatTask().execute(new String[0]);
					}
				})
				.setNegativeButton(R.string.btn_cancel_txt, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt).setMessage("您确定要退群吗？")
				.setPositiveButton(R.string.btn_ok_txt, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new ExitGroupTask().execute(new String[0]);
					}
				})
				.setNegativeButton(R.string.btn_cancel_txt, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Leaves the group through the SDK; the result is false when there is no network or the SDK
	 * call throws.
	 */
	class ExitGroupTask extends AsyncTask {
		
		@Override
		protected void onPostExecute(Object result) {
			onExitFinished((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog("正在退出该群...");
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return exitGroup((String[]) params);
		}

		protected Boolean exitGroup(String... params) {
			Boolean ok = false;
			if (AppUtils.isNetworkAvailable(ChatGroupSetting.this)) {
				try {
					// 调用sdk的退出群组方法
					EMGroupManager.getInstance()
							.exitFromGroup(talkUser.getUsername());
					ok = true;
				} catch (Exception e) {
					ok = false;
					e.printStackTrace();
				}
			}
			return ok;
		}

		protected void onExitFinished(Boolean result) {
			closeLoadDialogMsg();
			// On success the caller receives `RESULT_OK` and the screen closes; on failure the
			// screen stays open with a toast.
			if(result){
				setResult(RESULT_OK);
				finish();
				showToastInfo("退群成功！");
			}else {
				showToastInfo("退出群聊失败!");
			}
		}
	}
	
	/**
	 * Leaves and deletes the group through the SDK, following the same network check and
	 * false-on-failure rule as `ExitGroupTask`.
	 */
	class DisbandGroupTask extends AsyncTask {

		@Override
		protected void onPostExecute(Object result) {
			onDisbandFinished((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog("正在解散该群...");
		}

		@Override
		protected Object doInBackground(Object... params) {
			return disbandGroup((String[]) params);
		}

		protected Boolean disbandGroup(String... params) {
			Boolean ok = false;
			if (AppUtils.isNetworkAvailable(ChatGroupSetting.this)) {
				try {
					// 调用sdk的解散群组方法
					EMGroupManager.getInstance()
							.exitAndDeleteGroup(talkUser.getUsername());
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return ok;
		}

		/**
		 * RESULT_OK tells the caller the group is gone. The screen finishes only on success.
		 */
		protected void onDisbandFinished(Boolean result) {
			closeLoadDialogMsg();
			if(result){
				setResult(RESULT_OK);
				finish();
				showToastInfo("解散群成功！");
			}else {
				showToastInfo("解散群聊失败!");
			}
		}
	}
	
	class BlockGroupTask extends AsyncTask{
		/**
		 * Direction of the change: 0 unblocks and 1 blocks. It is chosen on the UI thread in
		 * `onPreExecute` from the currently stored flag, so the background step knows which way to
		 * go.
		 */
		int blockMode = 0;
		@Override
		protected void onPostExecute(Object result) {
			onBlockFinished((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(share.isBlockGroup(talkUser.getUsername())){
				blockMode = 0;
				openLoadDialog("解除屏蔽群消息...");
			}else {
				blockMode = 1;
				openLoadDialog("屏蔽群消息...");
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return applyBlockChange((String[]) params);
		}

		/**
		 * The server call runs before the local flag is written, so a throwing server call leaves
		 * the stored flag unchanged. The group is then reloaded from the server into the local
		 * cache. Without network nothing changes and the switches simply redraw.
		 */
		protected String applyBlockChange(String... params) {
			if (AppUtils.isNetworkAvailable(ChatGroupSetting.this)) {
				try {
					if(blockMode == 0){
						EMGroupManager.getInstance().unblockGroupMessage(talkUser.getUsername());
						share.setBlockGroup(false ,talkUser.getUsername());
					}else if(blockMode == 1){
						EMGroupManager.getInstance().blockGroupMessage(talkUser.getUsername());
						share.setBlockGroup(true ,talkUser.getUsername());
					}
					EMGroup loadedGroup = EMGroupManager.getInstance().getGroupFromServer(talkUser.getUsername());
					EMGroupManager.getInstance().createOrUpdateLocalGroup(loadedGroup);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return "";
		}

		protected void onBlockFinished(String result) {
			closeLoadDialogMsg();
			refreshSwitches();
		}
	}
}
