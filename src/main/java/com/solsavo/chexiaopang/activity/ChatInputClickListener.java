/*
 * On a tap of the chat input, marks the input bar active and hides the more, emoticon and button
 * panels. It also resets the emoticon toggle to its normal icon.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

import com.solsavo.chexiaopang.R;

class ChatInputClickListener implements View.OnClickListener
{

	final ChatActivity chatActivity;

	ChatInputClickListener(ChatActivity chatactivity)
	{
		super();
		chatActivity = chatactivity;
	}

	@Override
	public void onClick(View view)
	{
		chatActivity.inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
		chatActivity.moreContainer.setVisibility(View.GONE);
		chatActivity.emoticonsNormalIcon.setVisibility(View.VISIBLE);
		chatActivity.emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		chatActivity.faceContainer.setVisibility(View.GONE);
		chatActivity.buttonContainer.setVisibility(View.GONE);
	}
}
