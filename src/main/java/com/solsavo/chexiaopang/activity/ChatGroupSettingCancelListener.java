/*
 * A second empty click handler for a ChatGroupSetting dialog button. It stores the activity
 * reference but never uses it.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class ChatGroupSettingCancelListener implements DialogInterface.OnClickListener
{

		final ChatGroupSetting chatGroupSetting;

		ChatGroupSettingCancelListener(ChatGroupSetting chatgroupsetting)
	{
		super();
		chatGroupSetting = chatgroupsetting;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
