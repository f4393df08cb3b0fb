/*
 * Opens the app's AlertDialog activity to confirm deleting the group's chat history. It passes
 * cancel and title flags plus a message, and the outcome comes back to GroupDetailsActivity under
 * request code 3.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;

class ClearChatClickListener implements View.OnClickListener {
    ClearChatClickListener(GroupDetailsActivity groupdetailsactivity) {
        activity = groupdetailsactivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, com.solsavo.chexiaopang.activity.AlertDialog.class);
        intent.putExtra("cancel", true);
        intent.putExtra("titleIsCancel", true);
        intent.putExtra("msg", "\u786E\u5B9A\u5220\u9664\u7FA4\u7684\u804A\u5929\u8BB0\u5F55\u5417\uFF1F");
        activity.startActivityForResult(intent, 3);
    }

    final GroupDetailsActivity activity;
}
