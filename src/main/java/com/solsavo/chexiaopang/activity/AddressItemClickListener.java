/*
 * Handles a tap on an address-book row by reading the contact's user record. Contacts with state 1
 * or 2 are skipped. A nonzero id runs the owning AddressListActivity's AddUserTask with the
 * contact, and any other contact gets an SMS invitation.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;

/**
 * 点击通讯录联系人：已注册的加为好友，未注册的发短信邀请；已添加、已邀请的不处理。
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {

	final AddressListActivity addressListActivity;

	AddressItemClickListener(AddressListActivity addresslistactivity) {
		addressListActivity = addresslistactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		TalkUser contact = (TalkUser) adapterview.getItemAtPosition(position);
		UserInfoData user = contact.getUser();
		if (user.state == 1 || user.state == 2)
			return;
		// An id of 0 means the contact has no account. Those contacts get an ACTION_SENDTO SMS
		// screen addressed to their mobile, with share_invite placed in sms_body as the draft
		// text.
		if (user.id != 0) {
			(addressListActivity.new AddUserTask()).execute(new TalkUser[] { contact });
		} else {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + user.mobile));
			intent.putExtra("sms_body", addressListActivity.getString(R.string.share_invite));
			addressListActivity.startActivity(intent);
		}
	}
}
