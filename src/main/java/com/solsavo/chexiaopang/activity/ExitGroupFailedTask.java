/*
 * Runnable carrying an ExitGroupTask and an exception. run dismisses the progress dialog of the
 * task's activity and toasts the exception's message.
 */
package com.solsavo.chexiaopang.activity;

/**
 * 退群失败：关闭进度框并提示原因，留在本页。
 */
class ExitGroupFailedTask implements Runnable {
    ExitGroupFailedTask(ExitGroupTask exitgrouptask, Exception exception) {
        parent = exitgrouptask;
        this.exception = exception;
    }

    public void run() {
        parent.activity.progressDialog.dismiss();
        parent.activity.showToastInfo("退出群聊失败: " + exception.getMessage());
    }

    final ExitGroupTask parent;
    final Exception exception;
}
