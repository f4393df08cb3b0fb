/*
 * Lets the user change the account's mobile number in two steps: request a verification code for
 * the typed number, then submit the number with that code. GetVerifyCodeTask fetches the code
 * through the shared client and stores the returned value in verifyCode. submitMobile then
 * compares the typed code against verifyCode locally before starting ModifyMobileTask. On success
 * the server's user info replaces the cached copy in share, and the activity finishes with
 * RESULT_OK. A code request must succeed first, because verifyCode starts empty and an empty code
 * is rejected.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;

/**
 * 我的 - 修改手机号活动页面
 */
public class MeModifyMobileActivity extends BaseActivity {
	EditText phoneEdit, codeEdit;
	Button modifyButton, sendCodeButton;
	UserInfoData userInfo;
	/**
	 * Holds the code the server returned for the latest request. While it is still empty, no typed
	 * code can pass the check in submitMobile.
	 */
	String verifyCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Loaded before initViews because initViews prefills the phone field from userInfo.mobile.
        userInfo = share.getUserInfo();
		setContentView(R.layout.me_modify_mobile);
		initViews();
	}

    /**
     * 初始化控件
     */
	void initViews() {
        super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_right_title.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(getString(R.string.edit)+getString(R.string.mobile));
		
		// The save title gets the submit click handler but is hidden just below, so on this screen
		// submission runs through modifyButton.
		top_right_title.setText(R.string.save);
		top_right_title.setOnClickListener(this);
		top_right_title.setVisibility(View.GONE);
		
		phoneEdit = (EditText) findViewById(R.id.edt_phone);
        phoneEdit.addTextChangedListener(new ClearBadgeWatcher(phoneEdit, getEditTextBadgeView(phoneEdit)));
		 // Starts with the current number, so the user edits the old one rather than typing from
		 // scratch.
		 phoneEdit.setText(userInfo.mobile);
		 codeEdit = (EditText) findViewById(R.id.edt_yzm);
        codeEdit.addTextChangedListener(new ClearBadgeWatcher(codeEdit, getEditTextBadgeView(codeEdit)));
		 modifyButton = (Button) findViewById(R.id.btn_modify);
		 modifyButton.setOnClickListener(this);
		 sendCodeButton = (Button) findViewById(R.id.btn_yzm);
		 sendCodeButton.setOnClickListener(this);
	}
	
    /**
     * 修改手机
     */
	void submitMobile() {
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();

		// The phone is validated first. The code must then be non-empty and equal the stored
		// verifyCode. This check is local, so a wrong code never reaches the modify request.
		if (AppUtils.isMobilePhone(phone)) {
			// Both values are trimmed first, so typing " 1234 " matches a stored "1234".
			if (!TextUtils.isEmpty(code) && code.equals(verifyCode)) {
				// Phone and code arrive in the task as params[0] and params[1].
				new ModifyMobileTask().execute(phone, code);
			} else {
				codeEdit.requestFocus();
				codeEdit.setError(getString(R.string.err_yzm));
			}
		} else {
			phoneEdit.requestFocus();
			phoneEdit.setError(getString(R.string.err_mobile));
		}
		
	}
	
	/**
	 * 关闭当前活动页面
	 */
	void finishWithResult() {
        // An empty intent with RESULT_OK only tells the caller that the number changed.
        setResult(RESULT_OK, new Intent());
		finish();
	}
	
	/**
	 * 获取验证码
	 */
	void sendVerifyCode() {
		String phone = phoneEdit.getText().toString().trim();

		if (AppUtils.isMobilePhone(phone)) {
			new GetVerifyCodeTask().execute(phone);
		} else {
			phoneEdit.requestFocus();
			phoneEdit.setError(getString(R.string.err_mobile));
		}
		
	}

    @Override
	public void onClick(View v) {
	switch(v.getId()){
		// The save title falls through to the modify button, so both run submitMobile.
		case R.id.top_right_title:
        case R.id.btn_modify:
            submitMobile();
			 break;
        case R.id.btn_yzm:
            sendVerifyCode();
            break;
	}
	
	}
	
	/**
	 * 验证码异步请求
	 * */
	class GetVerifyCodeTask extends AsyncTask<String, Integer, SingleResultData> {
		@Override
		protected SingleResultData doInBackground(String... params) {
            return fetchVerifyCode(params);
		}
		
		@Override
		protected void onPostExecute(SingleResultData result) {
            onVerifyCodeResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            // Disabling the button keeps a second code request from starting while one is in
            // flight. It stays disabled after success and is re-enabled only on an error or a null
            // result.
            sendCodeButton.setEnabled(false);
			openLoadDialog(getString(R.string.load_yzm));
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

        /**
         * 获取验证码接口请求
         * @param params 电话号码
         * @return 返回数据
         */
        protected SingleResultData fetchVerifyCode(String... params) {
            // Uses the cached user's id and session id; params[0] is the trimmed phone.
            return client.getMobileVerifyCode(userInfo.id, userInfo.sessionid, params[0], MeModifyMobileActivity.this);
        }

        /**
         * 验证码接口请求结果处理
         * @param result 返回数据
         */
        protected void onVerifyCodeResult(final SingleResultData result) {
            closeLoadDialogMsg();
            if (result != null) {
                if (result.status.code == 0) {//成功
                    sendCodeButton.setEnabled(false);
                    // Replaces any earlier code, so only the most recent code is accepted.
                    verifyCode = (String) result.value;
                    showToastInfo(getString(R.string.getyzm_success));
                } else {
                    sendCodeButton.setEnabled(true);
                    showToastInfo(result.status.text);
                }
            } else {
                sendCodeButton.setEnabled(true);
            }
        }
    }

	
	/**
	 * 修改手机异步请求
	 */
	class ModifyMobileTask extends AsyncTask<String, Integer, SingleResultData> {
		String mobile, code;
		
		@Override
		protected SingleResultData doInBackground(String... params) {
            return submitMobileChange(params);
		}
		
		@Override
		protected void onPostExecute(SingleResultData result) {
            onMobileChangeResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_modify_mobile));
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

        /**
         * 请求接口，修改手机
         * @param params 参数
         * @return 返回数据
         */
        protected SingleResultData submitMobileChange(String... params) {
            // Copied from params on the background thread, in the order submitMobile passed them.
            mobile = params[0];
            code = params[1];
            return client.modifyMobile(userInfo.id, userInfo.sessionid, mobile, code, MeModifyMobileActivity.this);
        }

        /**
         * 接口API请求结果处理
         * @param result 返回数据
         */
        protected void onMobileChangeResult(final SingleResultData result) {
            // Dismisses the base-class dialog directly. A null result closes the dialog without
            // any message.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                if (result.status.code == 0) {//成功

                    // The whole cached user object is replaced by the server's copy, then
                    // persisted before the activity finishes.
                    userInfo = (UserInfoData) result.value;
                    share.saveUserInfo(userInfo);
                    finishWithResult();
                } else {
                    showToastInfo(result.status.text);
                }
            }
        }
    }

}
