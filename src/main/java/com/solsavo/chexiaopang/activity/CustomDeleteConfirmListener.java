/*
 * Confirm handler for deleting a custom item: each click creates a new DeleteTask on the activity
 * and executes it with the item captured at construction.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

import com.solsavo.chexiaopang.data.CustomItem;

/**
 * 删除自定义
 */
class CustomDeleteConfirmListener implements DialogInterface.OnClickListener {
    final CustomActivity activity;
    private final CustomItem customItem;
    CustomDeleteConfirmListener(final CustomActivity act, final CustomItem item) {
        activity = act;
        customItem = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CustomActivity.DeleteTask deleteTask = activity.new DeleteTask();
        deleteTask.execute(customItem);
    }
}
