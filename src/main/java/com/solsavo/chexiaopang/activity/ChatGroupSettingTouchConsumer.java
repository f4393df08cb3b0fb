/*
 * Consumes every touch on the view it is set on. Returning true keeps the event from reaching the
 * view's own onTouchEvent, so that view's clicks never fire.
 */
package com.solsavo.chexiaopang.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatGroupSettingTouchConsumer implements View.OnTouchListener
{

	final ChatGroupSetting chatGroupSetting;

	ChatGroupSettingTouchConsumer(ChatGroupSetting chatgroupsetting)
	{
		super();
		chatGroupSetting = chatgroupsetting;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		return true;
	}
}
