/*
 * Shows a removed-from-group toast and closes the chat screen along with any open
 * GroupDetailsActivity. This happens only when the chat's username equals the given group id.
 */
package com.solsavo.chexiaopang.activity;

class GroupRemovedRunnable implements Runnable
{

		final ChatActivity.GroupChangeListener2 owner;
		private final String groupId;
		String toastText;
		GroupRemovedRunnable(ChatActivity.GroupChangeListener2 groupChangeListener2, String groupId)
	{
		super();
		this.owner = groupChangeListener2;
		this.groupId=groupId;
		toastText="你被群创建者从此群中移除";
	}

	@Override
	public void run()
	{
			// A chatUsername that doesn't equal groupId leaves every screen open and shows no
			// toast.
			if (owner.owner.chatUsername.equals(groupId))
			{
				owner.owner.showToastInfo(toastText);
				if (GroupDetailsActivity.instance != null)
					GroupDetailsActivity.instance.finish();
				owner.owner.finish();
			}
	}
}
