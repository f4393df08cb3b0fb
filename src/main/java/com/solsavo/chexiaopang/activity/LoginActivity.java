/*
 * Signs a user in with a mobile number and a one-time code requested from the server. The code
 * button checks the number and runs YzmTask; the login button checks both fields and runs
 * LoginTask. LoginTask's background step stores the returned users, friends, conditions and
 * per-owner values. Its UI step then saves the owner as the current user, clears the app caches
 * and finishes with RESULT_OK. A receiver for a code broadcast is registered on the application
 * context in onCreate and removed in onDestroy.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.GroupDetailData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CustomConditionDao;
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.solsavo.chexiaopang.database.UserInfoDao;

public class LoginActivity extends BaseActivity {
	EditText phoneEdit, captchaEdit;
	Button loginButton, yzmButton;
	/**
	 * Set to the value the server returns when a code request succeeds.
	 */
	String yzmCode = "";
	boolean flag = false;
	private BroadcastReceiver yzmReceiver = new YzmReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initViews();
		registerYzmReceiver();
	}

	void initViews() {
		super.initPublicControl();
		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setText(R.string.login);

		phoneEdit = (EditText) findViewById(R.id.edt_phone);
		// Each field gets a ClearBadgeWatcher paired with its own badge view from
		// getEditTextBadgeView.
		phoneEdit.addTextChangedListener(new ClearBadgeWatcher(phoneEdit, getEditTextBadgeView(phoneEdit)));
		captchaEdit = (EditText) findViewById(R.id.edt_captcha);
		captchaEdit.addTextChangedListener(new ClearBadgeWatcher(captchaEdit, getEditTextBadgeView(captchaEdit)));
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);

		yzmButton = (Button) findViewById(R.id.btn_yzm);
		yzmButton.setOnClickListener(this);
	}

	void finishWithResult() {
		// The Intent carries no extras, so the caller learns only that login succeeded, through
		// RESULT_OK.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	void requestYzm() {
		String mobile = phoneEdit.getText().toString().trim();
		// An invalid number never starts a request; the field takes focus and shows the error
		// instead.
		if (AppUtils.isMobilePhone(mobile)) {
			new YzmTask().execute(mobile);
		} else {
			phoneEdit.requestFocus();
			phoneEdit.setError(getString(R.string.err_mobile));
		}
	}

	/**
	 * auto only swaps the button label to the auto-login text; the checks and the request are the
	 * same as for a manual tap.
	 */
	void login(boolean auto) {
		String mobile = phoneEdit.getText().toString().trim();
		String yzm = captchaEdit.getText().toString().trim();
		if (AppUtils.isMobilePhone(mobile)) {
			// The code is only checked for being empty here; whether it is correct is left to the
			// server.
			if (TextUtils.isEmpty(yzm)) {
				captchaEdit.requestFocus();
				captchaEdit.setError(getString(R.string.err_yzm));
			} else {
				if (auto)
					loginButton.setText(R.string.autologin);
				new LoginTask().execute(mobile, yzm);
			}
		} else {
			phoneEdit.requestFocus();
			phoneEdit.setError(getString(R.string.err_mobile));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			login(false);
			break;
		case R.id.btn_yzm:
			requestYzm();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// For the Home key the task moves to the back and true is returned, so the key is treated
		// as handled; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(false);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void registerYzmReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("chexiaopang.broadcast_command_yzm");
		// Registered on the application context, so onDestroy unregisters from that same context.
		getApplicationContext().registerReceiver(yzmReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Setting the field to null makes a repeated call skip unregistering; any exception from
		// unregister is printed rather than thrown.
		try {
			if (yzmReceiver != null) {
				getApplicationContext().unregisterReceiver(yzmReceiver);
				yzmReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	class YzmTask extends AsyncTask<String, Void, SingleResultData> {

		@Override
		protected SingleResultData doInBackground(String... params) {
			return fetchYzm(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			onYzmResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stays disabled after a successful request. It is re-enabled when the server
			// returns a non-zero code or when no result is returned.
			yzmButton.setEnabled(false);
			openLoadDialog(getString(R.string.load_yzm));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData fetchYzm(String... params) {
			// Runs on the worker thread; params[0] is the mobile number passed to execute.
			return client.getYzm(params[0], LoginActivity.this);
		}

		protected void onYzmResult(SingleResultData rd) {
			closeLoadDialogMsg();
			if (rd != null) {
				// Code 0 is success: the button stays disabled and the returned value is kept in
				// yzmCode; any other code re-enables it and shows the server's text.
				if (rd.status.code == 0) {
					yzmButton.setEnabled(false);
					yzmCode = (String) rd.value;
					showToastInfo(getString(R.string.getyzm_success));
				} else {
					yzmButton.setEnabled(true);
					showToastInfo(rd.status.text);
				}
			} else {
				yzmButton.setEnabled(true);
			}
		}
	}

	class LoginTask extends AsyncTask<String, Void, SingleResultData> {

		@Override
		protected SingleResultData doInBackground(String... params) {
			return loginInBackground(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			onLoginResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_login));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData loginInBackground(String... params) {
			// params[0] is the mobile number and params[1] the code, in the order login() passes
			// them.
			SingleResultData result = client.login(params[0], params[1], LoginActivity.this);
			if (result != null && result.status != null && result.status.code == 0) {
				// persist the data returned with the login before switching to the UI thread
				GroupDetailData detail = (GroupDetailData) result.value;
				UserInfoData iAm = detail.owner;
				UserInfoDao.getInstance(LoginActivity.this).saveAll(detail.users);
				// TalkUserDao and CustomConditionDao are both keyed by the owner's id, so owner
				// must be read before these writes.
				TalkUserDao.getInstance(LoginActivity.this).replaceFriends(iAm.id, detail.users);
				CustomConditionDao.getInstance(LoginActivity.this).replaceAll(iAm.id, detail.members);
				share.saveMyCity(iAm.id, detail.createTime, detail.updateTime);
				share.saveMyProvince(iAm.id, detail.notice, detail.introduction);
			}
			return result;
		}

		protected void onLoginResult(SingleResultData rd) {
			closeLoadDialogMsg();
			// A null result only closes the dialog; no message is shown and the button label is
			// left as it was.
			if (rd != null) {
				if (rd.status.code == 0) {
					showToastInfo(getString(R.string.login_success));
					UserInfoData user = ((GroupDetailData) rd.value).owner;
					// The old stored user is cleared before the new owner is saved, and the app
					// caches are dropped before finishing.
					share.clearUserInfo();
					share.saveUserInfo(user);
					App.getInstance().clearCaches();
					finishWithResult();
				} else {
					// Resets the label, undoing the auto-login text that login(true) may have set.
					loginButton.setText(R.string.login);
					showToastInfo(rd.status.text);
				}
			}
		}
	}
}
