/*
 * Shows a dissolved-group toast and closes the chat screen along with any open
 * GroupDetailsActivity. This happens only when the chat's username matches the given group id.
 */
package com.solsavo.chexiaopang.activity;

class GroupDissolvedRunnable implements Runnable
{

		final ChatActivity.GroupChangeListener2 owner;
		private final String groupId;
		String toastText;
		GroupDissolvedRunnable(ChatActivity.GroupChangeListener2 groupChangeListener2, final String groupId)
	{
		super();
		this.owner = groupChangeListener2;
		this.groupId=groupId;
		toastText="当前群聊已被群创建者解散";
	}

	@Override
	public void run()
	{
			// A chat whose chatUsername differs from groupId is left untouched.
			// GroupDetailsActivity is finished before the chat itself.
			if (owner.owner.chatUsername.equals(groupId))
			{
				owner.owner.showToastInfo(toastText);
				 if (GroupDetailsActivity.instance != null)
					 GroupDetailsActivity.instance.finish();
				 owner.owner.finish();
			}
	}
}
