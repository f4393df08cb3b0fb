package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class RealnameConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {

	final MeModifyRealnameActivity activity;

	RealnameConfirmClickListener(
			MeModifyRealnameActivity meModifyRealnameActivity) {
		super();
		activity = meModifyRealnameActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A new UploadCertImageTask is built on every confirm, because an AsyncTask can run only
		// once.
		activity.new UploadCertImageTask().execute();
	}

}
