/*
 * Dialog button listener for the video recorder: it closes the dialog, then calls confirmVideo
 * with a null argument.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class RecorderVideoDialogListener implements DialogInterface.OnClickListener {
	final RecorderVideoActivity activity;

	RecorderVideoDialogListener(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.confirmVideo(null);
	}
}
