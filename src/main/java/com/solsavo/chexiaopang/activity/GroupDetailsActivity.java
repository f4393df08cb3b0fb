/*
 * Holds what other classes reach: a static instance, the group id, a progress dialog and a member
 * adapter with a delete-mode flag. onClick is empty, so clicks sent here do nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 群详情（群成员、清空聊天记录、退出群）。应用里没有打开它的入口，这里只有其他类用到的成员。
 */
public class GroupDetailsActivity extends BaseActivity {
	public static GroupDetailsActivity instance;
	String groupId;
	ProgressDialog progressDialog;
	MemberAdapter adapter;

	@Override
	public void onClick(View v) {
	}

	/** 群成员；删除模式下点空白处退出删除模式 */
	abstract static class MemberAdapter extends BaseAdapter {
		boolean isInDeleteMode;
	}
}
