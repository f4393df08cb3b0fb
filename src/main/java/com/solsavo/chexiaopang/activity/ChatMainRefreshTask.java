/*
 * Runnable that does nothing while the activity is loading; otherwise it reloads the talk users,
 * hands the new list to the adapter and then redraws it.
 */
package com.solsavo.chexiaopang.activity;

class ChatMainRefreshTask implements Runnable {
    final ChatMainActivity activity;
    ChatMainRefreshTask(ChatMainActivity act) {
        activity = act;
    }

    public void run() {
        if(!activity.isLoading) {
            activity.loadTalkUsers();
            activity.adapter.setTalkUsers(activity.talkUsers);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
