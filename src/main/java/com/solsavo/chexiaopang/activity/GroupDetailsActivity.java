package com.solsavo.chexiaopang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.solsavo.chexiaopang.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情：群成员、清空聊天记录、退出群。__extra_groupid 为群 id。
 */
public class GroupDetailsActivity extends BaseActivity {
	public static GroupDetailsActivity instance;
	String groupId;
	ProgressDialog progressDialog;
	MemberAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		groupId = getIntent().getStringExtra("__extra_groupid");
		setContentView(R.layout.group_details);
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);

		List<String> members = new ArrayList<String>();
		EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		if (group != null) {
			top_title.setText(group.getGroupName());
			members.addAll(group.getMembers());
		}
		adapter = new MemberAdapter(this, members);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnTouchListener(new GroupTouchListener(this));
		findViewById(R.id.ll_clear).setOnClickListener(new ClearChatClickListener(this));
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_exit) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在退出该群...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			new Thread(new ExitGroupTask(this)).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3：确认清空本群聊天记录
		if (resultCode == RESULT_OK && requestCode == 3) {
			EMChatManager.getInstance().clearConversation(groupId);
		}
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	/** 群成员；删除模式下点空白处退出删除模式 */
	static class MemberAdapter extends ArrayAdapter<String> {
		boolean isInDeleteMode;

		MemberAdapter(Context context, List<String> members) {
			super(context, android.R.layout.simple_list_item_1, members);
		}
	}
}
