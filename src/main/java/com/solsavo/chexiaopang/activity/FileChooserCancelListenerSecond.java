/*
 * Cancel handler for the second web app screen's image source dialog: gives the page's pending
 * file request a null answer, then forgets the callback.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class FileChooserCancelListenerSecond implements DialogInterface.OnCancelListener {
	final WebAppActivity2 activity;

	FileChooserCancelListenerSecond(WebAppActivity2 activity2) {
		this.activity = activity2;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A null callback means there is no open request, so a cancel does nothing.
		if (activity.filePathCallback != null) {
			activity.filePathCallback.onReceiveValue(null);
			// Clearing the field means the callback is answered only once.
			activity.filePathCallback = null;
		}
	}

}
