/*
 * Renders each contact row with a section header, name, mobile and an action label chosen from the
 * contact's state and id. Rows are reused without a holder, so the views are looked up again on
 * every bind.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;

import java.util.List;

/**
 * 手机通讯录列表，按首字母分组。用户 id 为 0 的是未注册的联系人；
 * state 1 为已添加好友，2 为已邀请。
 */
public class AddressListAdapter extends TalkUserSectionAdapter {

	public AddressListAdapter(Context context, int resource, List<TalkUser> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);
		}
		TextView catalogView = (TextView) convertView.findViewById(R.id.catalog);
		TextView titleView = (TextView) convertView.findViewById(R.id.item_title);
		TextView mobileView = (TextView) convertView.findViewById(R.id.item_mobile);
		TextView stateView = (TextView) convertView.findViewById(R.id.btn_add);

		// The inherited showCatalog decides from the position whether this row starts a new letter
		// group.
		showCatalog(catalogView, position);

		UserInfoData user = getTalkUser(position).getUser();
		titleView.setText(user.realname);
		mobileView.setText(user.mobile);
		// State is checked before id. A contact with id 0 and state 2 shows 已邀请, disabled. Id 0
		// with any other state besides 1 shows 邀请, enabled. A registered contact with state
		// neither 1 nor 2 shows 添加, enabled.
		if (user.state == 1) {
			stateView.setText("已添加");
			stateView.setEnabled(false);
		} else if (user.state == 2) {
			stateView.setText("已邀请");
			stateView.setEnabled(false);
		} else if (user.id == 0) {
			stateView.setText("邀请");
			stateView.setEnabled(true);
		} else {
			stateView.setText("添加");
			stateView.setEnabled(true);
		}
		return convertView;
	}
}
