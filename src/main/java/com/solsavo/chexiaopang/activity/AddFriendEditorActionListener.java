/*
 * Validates the friend-search text when the keyboard's search action fires. If the text passes, it
 * hides the keyboard and starts the activity's SearchFriendTask with the trimmed text.
 */
package com.solsavo.chexiaopang.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;

class AddFriendEditorActionListener implements TextView.OnEditorActionListener
{

	final AddFriendActivity addFriendActivity;

	AddFriendEditorActionListener(AddFriendActivity addfriendactivity)
	{
		super();
		addFriendActivity = addfriendactivity;
	}

	@Override
	public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
	{
		// Other editor actions are ignored.
		if (i == EditorInfo.IME_ACTION_SEARCH)
		{
			String s1 = addFriendActivity.searchEdit.getText().toString().trim();
			if (TextUtils.isEmpty(s1))
			{
				addFriendActivity.showToastInfo(addFriendActivity.getString(R.string.search_mobileorname));
			} else if (s1.length() < 2)
			{
				addFriendActivity.showToastInfo(addFriendActivity.getString(R.string.search_isnull));
			} else if (AppUtils.isNumeric(s1))
			{
				if (!AppUtils.isMobilePhone(s1))
				{
					addFriendActivity.showToastInfo(addFriendActivity.getString(R.string.err_mobile));
				} else
				{
					addFriendActivity.hideKeyboard();
					(addFriendActivity.new SearchFriendTask()).execute(new String[]
					{ s1 });
				}
			} else
			{
				addFriendActivity.hideKeyboard();
				(addFriendActivity.new SearchFriendTask()).execute(new String[]
				{ s1 });
			}
		}
		// Returning false leaves the action unconsumed, so the widget's default handling still
		// runs.
		return false;
	}
}
