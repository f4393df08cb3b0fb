/*
 * Swaps the chat input's trailing button on every edit. Any text shows the send button and hides
 * the more button, and empty text does the reverse.
 */
package com.solsavo.chexiaopang.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChatInputTextWatcher implements TextWatcher
{

	final ChatActivity chatActivity;

	ChatInputTextWatcher(ChatActivity chatactivity)
	{
		super();
		chatActivity = chatactivity;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int arg2, int arg3)
	{
		// Runs on each change, so deleting the last character, e.g. "a" to "", brings the more
		// button back at once.
		if(!TextUtils.isEmpty(text)){
		      chatActivity.moreButton.setVisibility(View.GONE);
		      chatActivity.sendButton.setVisibility(View.VISIBLE);
		    }else{
		    	chatActivity.moreButton.setVisibility(View.VISIBLE);
		    	chatActivity.sendButton.setVisibility(View.GONE);
		    }
	}
}
