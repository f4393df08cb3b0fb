/*
 * Builds the context menu for a conversation row on the main chat screen. Only TalkUser rows of
 * type 0 get a menu, titled with that contact's best available name.
 */
package com.solsavo.chexiaopang.activity;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.TalkUser;

class ChatMainContextMenuListener implements View.OnCreateContextMenuListener
{

	final ChatMainActivity chatMainActivity;

	ChatMainContextMenuListener(ChatMainActivity chatmainactivity)
	{
		super();
		chatMainActivity = chatmainactivity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
	{
		int i = ((AdapterView.AdapterContextMenuInfo) contextmenuinfo).position;
		// A null row fails the instanceof check and gets no menu.
		if (chatMainActivity.adapter.getTalkUser(i) instanceof TalkUser)
		{
			TalkUser talkUser = chatMainActivity.adapter.getTalkUser(i);
			// Rows of any other type get neither a header nor menu items.
			if (talkUser.getType() == 0)
			{
				String name = "";
				// The title order matches the history screen: realname, then mobile, then nick,
				// each only if non-empty, and finally the username.
				if (talkUser.getUser() != null && !TextUtils.isEmpty(talkUser.getUser().realname))
					name = talkUser.getUser().realname;
				else if(talkUser.getUser() != null && !TextUtils.isEmpty(talkUser.getUser().mobile)){
					name = talkUser.getUser().mobile;
				}else if(!TextUtils.isEmpty(talkUser.getNick())){
					name=talkUser.getNick();
				}else{
					name = talkUser.getUsername();
				}
				contextmenu.setHeaderTitle(name);
				chatMainActivity.getMenuInflater().inflate(R.menu.contacts, contextmenu);
			}
		}
	}

}
