package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class CompanyConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {

	final MeModifyCompanyActivity activity;

	CompanyConfirmClickListener(MeModifyCompanyActivity meModifyCompanyActivity) {
		super();
		activity = meModifyCompanyActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each confirm builds a new UploadImageTask, because an AsyncTask instance can be executed only
		// once.
		activity.new UploadImageTask().execute(new String[0]);
	}

}
