/*
 * Switches the chat input bar's background to the active drawable while the watched view has
 * focus, and back to the normal one when focus leaves.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

import com.solsavo.chexiaopang.R;

class InputBarFocusListener implements View.OnFocusChangeListener
{

	final ChatActivity chatActivity;

	InputBarFocusListener(ChatActivity chatactivity)
	{
		super();
		chatActivity = chatactivity;
	}

	@Override
	public void onFocusChange(View view, boolean flag)
	{
		if(flag){
			chatActivity.inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
		}else{
			chatActivity.inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
		}
	}
}
