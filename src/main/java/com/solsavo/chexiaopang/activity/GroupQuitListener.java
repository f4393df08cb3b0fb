package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class GroupQuitListener implements DialogInterface.OnClickListener
{

	final ChatGroupSetting chatGroupSetting;

	GroupQuitListener(ChatGroupSetting chatgroupsetting)
	{
		super();
		chatGroupSetting = chatgroupsetting;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		// The group owner may not quit and only sees a toast; any other member starts
		// ExitGroupTask.
		if(chatGroupSetting.talkUser.getGroup().groupowner!=chatGroupSetting.currentUser.id){
			(chatGroupSetting.new ExitGroupTask()).execute(new String[0]);
		}else{
			 chatGroupSetting.showToastInfo("群主不能退群");
		}
	}
}
