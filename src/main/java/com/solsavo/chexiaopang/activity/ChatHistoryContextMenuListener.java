/*
 * Builds the long-press menu for a chat history row. It titles the menu with the best available
 * name for that contact and then inflates the contacts menu.
 */
package com.solsavo.chexiaopang.activity;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.TalkUser;

class ChatHistoryContextMenuListener implements View.OnCreateContextMenuListener
{

	final ChatHistoryActivity chatHistoryActivity;

	ChatHistoryContextMenuListener(ChatHistoryActivity chathistoryactivity)
	{
		super();
		chatHistoryActivity = chathistoryactivity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
	{
		// The cast assumes the menu comes from an AdapterView row, and that row's position is used
		// directly as the adapter index.
		AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo) contextmenuinfo;
		int i = adaptercontextmenuinfo.position;
		TalkUser talkUser = (TalkUser) chatHistoryActivity.adapter.getItem(i);
		String name = "";
		// The title uses the realname first, then the mobile, then the nick, each only when
		// non-empty, and the username as the last resort. For example, an empty realname with a
		// mobile set shows the mobile.
		if (talkUser.getUser() != null && !TextUtils.isEmpty(talkUser.getUser().realname))
			name = talkUser.getUser().realname;
		else if(talkUser.getUser() != null && !TextUtils.isEmpty(talkUser.getUser().mobile)){
			name =talkUser.getUser().mobile;
		}else if(!TextUtils.isEmpty(talkUser.getNick())){
			name=talkUser.getNick();
		}else{
			name = talkUser.getUsername();
		}
		contextmenu.setHeaderTitle(name);
		chatHistoryActivity.getMenuInflater().inflate(R.menu.contacts, contextmenu);
	}
}
