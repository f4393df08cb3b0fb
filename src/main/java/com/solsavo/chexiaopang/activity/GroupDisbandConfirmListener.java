/*
 * Starts the ChatGroupSetting's DisbandGroupTask with no arguments when the confirming dialog
 * button is clicked. The button index is not checked.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class GroupDisbandConfirmListener implements DialogInterface.OnClickListener
{

	final ChatGroupSetting chatGroupSetting;

	GroupDisbandConfirmListener(ChatGroupSetting chatgroupsetting)
	{
		super();
		chatGroupSetting = chatgroupsetting;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		(chatGroupSetting.new DisbandGroupTask()).execute(new String[0]);
	}
}
