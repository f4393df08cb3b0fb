/*
 * Orders contacts so that the one whose conversation has the newest last message comes first. Each
 * conversation and its last message time come from EMChatManager.
 */
package com.solsavo.chexiaopang.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class RecentContactComparator implements Comparator
{

	final ChatHistoryActivity chatHistoryActivity;

	RecentContactComparator(ChatHistoryActivity chathistoryactivity)
	{
		super();
		chatHistoryActivity = chathistoryactivity;
	}

	@Override
	public int compare(Object obj, Object obj1)
	{
		return compareLastMessageTime((EMContact) obj, (EMContact) obj1);
	}

	public int compareLastMessageTime(EMContact contact1, EMContact contact2)
	{
		EMConversation conversation = EMChatManager.getInstance().getConversation(contact1.getUsername());
		// lastMessage1 holds contact2's last message and lastMessage2 holds contact1's. That swap
		// is what makes the order newest first.
		EMMessage lastMessage1 = EMChatManager.getInstance().getConversation(contact2.getUsername()).getLastMessage();
		EMMessage lastMessage2 = conversation.getLastMessage();
		if (lastMessage1.getMsgTime() == lastMessage2.getMsgTime())
			return 0;
		// Example: contact1 at 200 and contact2 at 100 compare 100 against 200 and return -1, so
		// contact1 sorts first.
		return lastMessage1.getMsgTime() <= lastMessage2.getMsgTime() ? -1 : 1;
	}
}
