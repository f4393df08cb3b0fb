/*
 * Registration screen that takes a name, a mobile number and an SMS code. sendCode checks the
 * number and runs SendCodeTask to request a code. register checks all fields and runs
 * RegisterTask; on success, its background step stores the returned conditions and values through
 * CustomConditionDao and share. Its main-thread step then saves the user, clears app caches and
 * finishes with RESULT_OK. onCreate also registers a receiver for the
 * "chexiaopang.broadcast_command_yzm" action on the application context, and onDestroy unregisters
 * it.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class RegisterActivity extends BaseActivity {
    EditText nameEdit, phoneEdit, captchaEdit;
    Button registerButton, codeButton;
    /**
     * Holds the value returned by the last successful code request.
     */
    String verifyCode = "";
    boolean codeSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        initViews();
        registerSmsReceiver();
    }

    void initViews() {
        super.initPublicControl();
        top_btn_left.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.VISIBLE);
        top_title.setText(R.string.register);

        nameEdit = (EditText) findViewById(R.id.edt_realname);
        nameEdit.addTextChangedListener(new ClearBadgeWatcher(nameEdit,
                getEditTextBadgeView(nameEdit)));

        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        phoneEdit.addTextChangedListener(new ClearBadgeWatcher(phoneEdit,
                getEditTextBadgeView(phoneEdit)));

        captchaEdit = (EditText) findViewById(R.id.edt_captcha);
        captchaEdit.addTextChangedListener(new ClearBadgeWatcher(captchaEdit,
                getEditTextBadgeView(captchaEdit)));

        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        codeButton = (Button) findViewById(R.id.btn_yzm);
        codeButton.setOnClickListener(this);
    }

    /**
     * The empty Intent only carries RESULT_OK back to the caller.
     */
    void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (AppUtils.isMobilePhone(phone)) {
            new SendCodeTask().execute(phone);
        } else {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.err_mobile));
        }
    }

    /**
     * Fields are checked in a fixed order, and only the first failure is focused and flagged.
     * isLogin only changes the button text; onClick passes false. The task arguments go in the
     * order phone, name, captcha, which is the order RegisterTask reads them.
     */
    void register(boolean isLogin) {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String captcha = captchaEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            nameEdit.setError(getString(R.string.err_realname));
        } else if (!AppUtils.isValidChineseName(name)) {
            nameEdit.requestFocus();
            nameEdit.setError(getString(R.string.err_realname_ischinese));
        } else if (!AppUtils.isMobilePhone(phone)) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.err_mobile));
        } else if (TextUtils.isEmpty(captcha)) {
            captchaEdit.requestFocus();
            captchaEdit.setError(getString(R.string.err_yzm));
        } else {
            if (isLogin) {
                registerButton.setText(R.string.autoregister);
            }
            new RegisterTask().execute(phone, name, captcha);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                register(false);
                break;
            case R.id.btn_yzm:
                sendCode();
                break;
        }
    }

    /**
     * The HOME key is consumed by moving the task to the back instead of being passed on; all
     * other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(false);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * Requests an SMS code for the number passed to execute, keeping the button disabled while the
     * request runs.
     */
    class SendCodeTask extends AsyncTask<String, Integer, SingleResultData> {
        @Override
        protected SingleResultData doInBackground(String... arg0) {
            return requestCode(arg0);
        }

        @Override
        protected void onPostExecute(SingleResultData result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button stays disabled after a successful send. An error status or a null result
            // enables it again.
            codeButton.setEnabled(false);
            openLoadDialog(getString(R.string.getyzm));
        }

        /**
         * Runs on the background thread with the trimmed number that sendCode already validated.
         */
        protected SingleResultData requestCode(String... arg0) {
            String phoneNumber = arg0[0];
            return client.requestVerifyCode(phoneNumber, 0, RegisterActivity.this);
        }

        /**
         * Runs on the main thread. The dialog is closed in every case; the message text comes from
         * the server status when the code is non-zero.
         */
        protected void handleResult(SingleResultData result) {
            closeLoadDialogMsg();
            if (result != null) {
                if (result.status.code == 0) {
                    codeButton.setEnabled(false);
                    verifyCode = (String) result.value;
                    showToastInfo(getString(R.string.getyzm_success));
                } else {
                    codeButton.setEnabled(true);
                    showToastInfo(result.status.text);
                }
            } else {
                codeButton.setEnabled(true);
            }
        }
    }

    /**
     * Submits the registration off the main thread, storing local data before the main thread
     * handles the result.
     */
    class RegisterTask extends AsyncTask<String, Integer, SingleResultData> {
        @Override
        protected SingleResultData doInBackground(String... arg0) {
            return register(arg0);
        }

        @Override
        protected void onPostExecute(SingleResultData result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            openLoadDialog(getString(R.string.load_register));
        }

        /**
         * Runs on the background thread, so the database and preference writes happen here, before
         * onPostExecute. They are made only when the result, its status and a zero code are all
         * present. The GroupDetailData fields are passed to saveMyCity and saveMyProvince as they
         * stand.
         */
        protected SingleResultData register(String... arg0) {
            Log.v("test", "arg0[0]:" + arg0[0]);
            Log.v("test", "arg0[1]:" + arg0[1]);
            SingleResultData result = client.register(arg0[0], arg0[1], arg0[2], 0, RegisterActivity.this);
            if (result != null && result.status != null && result.status.code == 0) {
                GroupDetailData data = (GroupDetailData) result.value;
                UserInfoData user = data.owner;
                CustomConditionDao.getInstance(RegisterActivity.this)
                        .replaceAll(user.id, data.members);
                share.saveMyCity(user.id, data.createTime, data.updateTime);
                share.saveMyProvince(user.id, data.notice, data.introduction);
            }
            return result;
        }

        /**
         * On success, the old user info is cleared before the new user is saved, and caches are
         * dropped before finishing. A null result only closes the dialog.
         */
        protected void handleResult(SingleResultData result) {
            closeLoadDialogMsg();
            if (result != null) {
                if (result.status.code == 0) {
                    showToastInfo(getString(R.string.register_success));

                    GroupDetailData data = (GroupDetailData) result.value;
                    UserInfoData user = data.owner;
                    share.clearUserInfo();
                    share.saveUserInfo(user);

                    App.getInstance().clearCaches();
                    finishWithResult();
                } else {
                    // Restores the button text that register(true) may have changed.
                    registerButton.setText(R.string.register);
                    showToastInfo(result.status.text);
                }
            }
        }
    }

    /**
     * Built with this activity at field initialization. It is registered on the application
     * context, so it must be unregistered in onDestroy or it would keep receiving broadcasts.
     */
    private BroadcastReceiver smsReceiver = new RegisterSmsReceiver(this);

    private void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("chexiaopang.broadcast_command_yzm");
        getApplicationContext().registerReceiver(smsReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Any exception from unregistering is caught, so super.onDestroy still runs; the field is
        // nulled so a later call skips the unregister.
        try {
            if (smsReceiver != null) {
                getApplicationContext().unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
