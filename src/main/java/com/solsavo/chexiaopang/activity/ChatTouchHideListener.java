/*
 * On any touch of its view, hides the keyboard and the more, emoticon and button panels, and
 * resets the emoticon toggle. It returns false so the view still handles the touch normally.
 */
package com.solsavo.chexiaopang.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchHideListener implements View.OnTouchListener
{

	final ChatActivity chatActivity;

	ChatTouchHideListener(ChatActivity chatactivity)
	{
		super();
		chatActivity = chatactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		chatActivity.hideKeyboard();
		chatActivity.moreContainer.setVisibility(View.GONE);
		chatActivity.emoticonsNormalIcon.setVisibility(View.VISIBLE);
		chatActivity.emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		chatActivity.faceContainer.setVisibility(View.GONE);
		chatActivity.buttonContainer.setVisibility(View.GONE);
		return false;
	}
}
