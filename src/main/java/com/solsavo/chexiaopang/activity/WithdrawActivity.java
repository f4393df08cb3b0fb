/*
 * Collects a withdrawal request. The name comes from the user profile and is locked, the card
 * number and bank are prefilled from the last successful withdrawal, and the amount is typed in.
 * LoadWithdrawInfoTask fetches the balance and a list of bank names. refreshView then shows the
 * balance and enables submit only when that list is non-empty. submitWithdraw checks the fields in
 * a fixed order and asks for confirmation in a dialog whose buttons use WithdrawConfirmListener
 * and WithdrawCancelListener. SubmitWithdrawTask reads the fields again and sends the request. On
 * a positive result it stores the account, name and bank for next time and finishes with
 * RESULT_OK.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WithdrawActivity extends BaseActivity {

	UserInfoData userInfo;
	TextView moneyText;
	EditText nameEdit;
	EditText accountEdit;
	EditText bankEdit;
	EditText moneyEdit;
	Button submitButton;
	/**
	 * Upper limit for the amount. It stays 0 until LoadWithdrawInfoTask succeeds, so before then
	 * an amount of 60 fails the 60 > 0 check.
	 */
	double balance = 0.0;
	/**
	 * Two decimal places, so 1234.5 is shown as "1234.50".
	 */
	DecimalFormat formatter = new DecimalFormat("0.00");
	String[] bankNames;
	/**
	 * Index into bankNames, or -1 for none. It is set by matching the saved bank name, or from the
	 * index returned for request 10035.
	 */
	int selectedBank = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = share.getUserInfo();
		setContentView(R.layout.withdraw);
		initViews();
		new LoadWithdrawInfoTask().execute();
	}

	void initViews() {
		super.initPublicControl();

		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.withdraw);

		nameEdit = (EditText) findViewById(R.id.edt_name);
		nameEdit.setText(userInfo.realname);
		// The real name from the profile is shown but cannot be edited.
		nameEdit.setEnabled(false);
		accountEdit = (EditText) findViewById(R.id.edt_account);
		accountEdit.addTextChangedListener(new ClearBadgeWatcher(accountEdit,
				getEditTextBadgeView(accountEdit)));
		moneyEdit = (EditText) findViewById(R.id.edt_money);
		moneyEdit.addTextChangedListener(new ClearBadgeWatcher(moneyEdit,
				getEditTextBadgeView(moneyEdit)));
		bankEdit = (EditText) findViewById(R.id.edt_bank);
		bankEdit.addTextChangedListener(new ClearBadgeWatcher(bankEdit,
				getEditTextBadgeView(bankEdit)));
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		moneyText = (TextView) findViewById(R.id.txt_money);

		// Only the account field gets the card number watcher. Spaces in it are removed wherever
		// the number is checked or sent.
		addInputWatcher(accountEdit);
		
		String preAccount = share.getWithdrawAccount();
		String preBank = share.getWithdrawBank();
		if (!TextUtils.isEmpty(preBank)) {
			bankEdit.setText(preBank);
		}
		if (!TextUtils.isEmpty(preAccount)) {
			accountEdit.setText(preAccount);
			// With a remembered account, the cursor starts in the amount field.
			moneyEdit.requestFocus();
		}
	}
	
	
	protected void addInputWatcher(EditText editText) {
		editText.addTextChangedListener(new CardNumberFormatWatcher(
				this, editText));
	}

	void refreshView() {
		// Submit is enabled only when the server returned at least one bank name. refreshView runs
		// only after a successful load or a bank pick.
		submitButton.setEnabled(bankNames != null && bankNames.length > 0);
		moneyText.setText(formatter.format(balance));
	}

	void showConfirmDialog(final double money) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle(R.string.prompt)
				.setMessage(
						String.format(getString(R.string.withdraw_confirm),
								formatter.format(money)))
				.setPositiveButton(R.string.btn_ok_txt,
						new WithdrawConfirmListener(this))
				.setNegativeButton(R.string.btn_cancel_txt,
						new WithdrawCancelListener(this));
		builder.create().show();
	}

	void submitWithdraw() {
		String name = nameEdit.getText().toString().trim();
		// All spaces are removed so the Luhn check sees only the digits.
		String account = accountEdit.getText().toString().trim().replace(" ", "");
		String bank = bankEdit.getText().toString().trim();
		double money = 0.0;
		// An empty or unparsable amount counts as 0 and so fails the minimum check below.
		if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
			try {
				money = Double
						.parseDouble(moneyEdit.getText().toString().trim());
			} catch (NumberFormatException e) {
				money = 0.0;
			}
		}

		// Only the first failing check applies: that field is focused and marked, and the rest are
		// not checked. For example, "49.99" fails the minimum of 50, and "80" with a balance of
		// 75.5 fails the maximum.
		if (TextUtils.isEmpty(name)) {
			nameEdit.requestFocus();
			nameEdit.setError(getString(R.string.bank_name_err));
		} else if (!AppUtils.isLuhnValid(account)) {
			accountEdit.requestFocus();
			accountEdit.setError(getString(R.string.bank_account_err));
		} else if (TextUtils.isEmpty(bank)) {
			bankEdit.requestFocus();
			bankEdit.setError(getString(R.string.bank_bank_err));
		} else if (money < 50) {
			moneyEdit.requestFocus();
			moneyEdit.setError(getString(R.string.bank_money_err));
		} else if (money > balance) {
			moneyEdit.requestFocus();
			moneyEdit.setError(getString(R.string.bank_money_max_err));
		} else {
			// Nothing is sent here. The request waits for the user to confirm in the dialog.
			showConfirmDialog(money);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitWithdraw();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 10035) {
			// If the index extra is missing, it falls back to 0.
			selectedBank = data.getIntExtra(
					"__extra_radio_checkedindex", 0);
			refreshView();
		}
	}

	class LoadWithdrawInfoTask extends
			AsyncTask<String, Void, SingleResultData> {

		@Override
		protected SingleResultData doInBackground(String... params) {
			return requestCheck(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			handleCheckResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.withdraw_check));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData requestCheck(String... params) {
			return client.getWithdrawInfo(userInfo.id, userInfo.sessionid, WithdrawActivity.this);
		}

		protected void handleCheckResult(SingleResultData result) {
			closeLoadDialogMsg();
			if (result != null) {
				if (result.status.code == 0) {
					@SuppressWarnings("unchecked")
					List<Object> value = (List<Object>) result.value;
					// The value is a list: element 0 is the balance as a Double, and element 1 is
					// an ArrayList of bank names.
					balance = (Double) value.get(0);
					@SuppressWarnings("unchecked")
					List<String> items = (ArrayList<String>) value.get(1);
					if (items != null && items.size() > 0) {
						bankNames = (String[]) items.toArray(new String[0]);

						// Preselects the remembered bank by exact name match. If nothing matches,
						// selectedBank stays as it was.
						String bankName = share.getWithdrawBank();
						if (!TextUtils.isEmpty(bankName)) {
							for (int i = 0; i < bankNames.length; i++) {
								if (bankName.equals(bankNames[i])) {
									selectedBank = i;
									break;
								}
							}
						}
					}
					refreshView();
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

	class SubmitWithdrawTask extends AsyncTask<String, Void, SingleResultData> {

		String name = "";
		String account = "";
		String bankName = "";
		double amount = 0.0;

		@Override
		protected SingleResultData doInBackground(String... params) {
			return requestWithdraw(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			handleWithdrawResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.withdraw_loading));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData requestWithdraw(String... params) {
			name = nameEdit.getText().toString().trim();
			// The account keeps any spaces here, so the value saved for next time matches what was
			// shown. Spaces are removed only in the request.
			account = accountEdit.getText().toString().trim();
			bankName = bankEdit.getText().toString().trim();
			amount = 0.0;
			if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
				// Unlike submitWithdraw, this parse has no NumberFormatException handling.
				amount = Double.parseDouble(moneyEdit.getText().toString()
						.trim());
			}
			return client.withdraw(userInfo.id, userInfo.sessionid, name, bankName,
					account.replace(" ", ""), amount, WithdrawActivity.this);
		}

		protected void handleWithdrawResult(SingleResultData result) {
			closeLoadDialogMsg();
			if (result != null) {
				if (result.status.code == 0) {
					// Success requires status 0 and a positive Integer value. Otherwise a failure
					// toast is shown.
					int value = (Integer) result.value;
					if (value > 0) {
						// The account, name and bank are remembered only after a successful
						// withdrawal. initViews prefills them on the next visit.
						share.saveWithdrawAccount(account);
						share.saveWithdrawName(name);
						share.saveWithdrawBank(bankName);
						Intent i = new Intent();
						setResult(RESULT_OK, i);
						finish();
					} else {
						showToastInfo("提现失败");
					}
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}
}
