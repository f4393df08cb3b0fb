/*
 * Routes taps on the chat list by the tapped TalkUser's type. Type 1 opens the chat history, type
 * -2 starts a friend sync, and types 0, 4 and 5 open a chat through the activity. Rows whose item
 * is not a TalkUser are ignored, and so is any other type.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.TalkUser;

class ChatMainItemClickListener implements AdapterView.OnItemClickListener {
    final ChatMainActivity activity;
    ChatMainItemClickListener(ChatMainActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View item, int position, long id) {
        if (view.getItemAtPosition(position) instanceof TalkUser) {
            TalkUser chatType = (TalkUser)view.getItemAtPosition(position);
            switch (chatType.getType()) {
                case 1:
                    Intent intent = new Intent(activity, ChatHistoryActivity.class);
                    activity.startActivity(intent);
                    break;

                case -2:
                    // The sync runs only when App.getInstance().getHxId() is non-empty; a null or
                    // empty id shows the not-logged-in toast instead.
                    if (!TextUtils.isEmpty(App.getInstance().getHxId())) {
                        // Each tap creates a fresh inner-class task instance on the activity.
                        ChatMainActivity.SyncFriendsTask talkUserTask = activity.new SyncFriendsTask();
                        talkUserTask.execute();
                    } else {
                        activity.showToastInfo(activity.getString(R.string.chat_not_login));
                    }
                    break;

                case 0:
                case 4:
                case 5:
                    activity.openChat(chatType);
                    break;

                default:
                    break;
            }
        }
    }
}
