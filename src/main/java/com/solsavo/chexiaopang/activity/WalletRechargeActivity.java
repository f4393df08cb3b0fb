/*
 * Lets the user top up the wallet with a preset or typed amount through one of three payment
 * channels. The pay button works out the amount, rounds it to two decimals and runs CheckPayTask.
 * That task asks the server for a payment order and passes the returned data to the Alipay, Weixin
 * or LLPay helper chosen by payType. The Alipay and LLPay helpers get payHandler, while WeixinPay
 * gets no handler and a broadcast receiver registered in onCreate listens for a Weixin pay state
 * action. PriceInputWatcher clears the checked preset whenever text is entered, so the preset
 * choice and the typed amount stay apart.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.PayPreData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.pay.alipay.AlipayPay;
import com.solsavo.chexiaopang.pay.weixin.WeixinPay;
import com.solsavo.chexiaopang.pay.llpay.LLPay;
import com.solsavo.chexiaopang.widget.DeletableTagView;
import com.solsavo.chexiaopang.widget.RadioGroup;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WalletRechargeActivity extends BaseActivity {
	EditText customPriceInput;
	Button payButton;
	TextView mobileText;

	Handler payHandler;
	LinearLayout alipayLayout, weixinLayout, llpayLayout;
	RadioButton alipayRadio, weixinRadio, llpayRadio;

	RadioGroup priceGroup;

	/**
	 * Payment channel code: 1 Alipay, 2 Weixin, 3 LLPay; the layout clicks set it and
	 * updatePayTypeChecks mirrors it in the radios.
	 */
	int payType = 1; // 默认为支付宝支付
	/**
	 * Set only when the pay button is pressed, already rounded to two decimals before CheckPayTask
	 * reads it in the background.
	 */
	Double amount;

	UserInfoData userInfo;
	IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		payHandler = new Handler(new RechargeHandlerCallback(this));
		userInfo = share.getUserInfo();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");

		setContentView(R.layout.wallet_recharge);

		initViews();

		// Runs after initViews because it needs the radio buttons found there; with the default
		// payType of 1 it checks Alipay.
		updatePayTypeChecks();
		

		registerPayReceiver();
	}
	

	void initViews() {
		super.initPublicControl();
		
		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setText(R.string.recharge_title);
		
		alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
		alipayLayout.setOnClickListener(this);
		weixinLayout = (LinearLayout) findViewById(R.id.ll_weixinpay);
		weixinLayout.setOnClickListener(this);
		llpayLayout = (LinearLayout) findViewById(R.id.ll_llpay);
		llpayLayout.setOnClickListener(this);

		alipayRadio = (RadioButton) findViewById(R.id.rdb_alipay);
		weixinRadio = (RadioButton) findViewById(R.id.rdb_weixinpay);
		llpayRadio = (RadioButton) findViewById(R.id.rdb_llpay);

		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);
		

		mobileText = (TextView) findViewById(R.id.txt_mobile);
		mobileText.setText(userInfo.mobile);
		customPriceInput = (EditText) findViewById(R.id.edt_diy_price);
		// getEditTextBadgeView supplies the clear button for the custom amount field; the watcher
		// accepts a null one.
		customPriceInput.addTextChangedListener(new PriceInputWatcher(customPriceInput, getEditTextBadgeView(customPriceInput)));

		priceGroup = (RadioGroup) findViewById(R.id.col_price);
		priceGroup.setButtonLayout(R.layout.pay_radiobutton);
		priceGroup.setLeftButtonLayout(R.layout.pay_radiobutton);
		priceGroup.setRightMargin(getResources().getDimensionPixelSize(R.dimen.pay_radio_money_margin_right));
		priceGroup.setTopMargin(getResources().getDimensionPixelSize(R.dimen.pay_radio_money_margin_top));
		priceGroup.setBottomMargin(getResources().getDimensionPixelSize(R.dimen.pay_radio_money_margin_bottom));
		priceGroup.setOnRadioCheckedListener(new ClearInputOnCheckListener(this));
		// The button labels come from pay_price_text, while the pay button reads amounts from
		// pay_price_value at the same index, so the two arrays must keep the same order and
		// length.
		fillPriceOptions(priceGroup, getResources().getStringArray(R.array.pay_price_text), 3, -1);
	}

	void fillPriceOptions(RadioGroup wrapGroup, String[] txtarr, int rightNum, int selected) {
		wrapGroup.removeAllViews();
		View[] radios = wrapGroup.createButtons(txtarr, rightNum, selected, this);
		if (radios != null && radios.length > 0) {
			for (View radio : radios) {
				wrapGroup.addView(radio);
			}
		}
	}

	void updatePayTypeChecks() {
		// Exactly one radio is checked for codes 1 to 3; any other value leaves the radios as they
		// were.
		if (payType == 1) {
			alipayRadio.setChecked(true);
			weixinRadio.setChecked(false);
			llpayRadio.setChecked(false);
		} else if (payType == 2) {
			alipayRadio.setChecked(false);
			weixinRadio.setChecked(true);
			llpayRadio.setChecked(false);
		} else if (payType == 3) {
			alipayRadio.setChecked(false);
			weixinRadio.setChecked(false);
			llpayRadio.setChecked(true);
		}
	}

	class CheckPayTask extends AsyncTask<Integer, Integer, SingleResultData> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.loading_check_pay));
		}

		@Override
		protected SingleResultData doInBackground(Integer... params) {
			// The channel code arrives as a task parameter, taken from payType when execute was
			// called.
			int payType = params[0];

			SingleResultData result = client.createPayOrder(userInfo.id, userInfo.sessionid, payType, getString(R.string.pay_title), amount, 0, 0, WalletRechargeActivity.this);

			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			closeLoadDialogMsg();

			if (result != null) {
				if (result.status.code == 0) {
					// Status code 0 means the value is PayPreData for the chosen channel; other
					// codes show the server text, and a null result shows nothing.
					PayPreData payData = (PayPreData) result.value;
					if (payType == 1) {
						// 支付宝
						payByAlipay(payData);
					} else if (payType == 2) {
						payByWeixin(payData);
					} else if (payType == 3) {
						payByLlpay(payData);
					}
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

	void payByAlipay(PayPreData payData) {
		new AlipayPay(this, payHandler, payData).pay();
	}

	void payByWeixin(PayPreData payData) {
		new WeixinPay(this, payData).pay();
	}

	void payByLlpay(PayPreData payData) {
		new LLPay(this, payHandler, payData, userInfo.id).pay();
	}

	public class PriceInputWatcher implements TextWatcher {
		final EditText input;
		DeletableTagView clearButton;

		public PriceInputWatcher(EditText input, DeletableTagView clearButton) {
			this.input = input;
			if (clearButton != null) {
				this.clearButton = clearButton;
				this.clearButton.setOnClickListener(new ClearInputListener(input));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String curtext = input.getText().toString().trim();

			// With no clear button the watcher does nothing, since all its work sits in this
			// branch.
			if (clearButton != null) {
				input.requestFocus();

				if (!TextUtils.isEmpty(curtext)) {
					// Typing an amount unchecks any preset, so the pay button falls back to the
					// typed value.
					RadioButton checkBtn = priceGroup.getCheckedButton();
					if (checkBtn != null) {
						checkBtn.setChecked(false);
					}

					clearButton.show();
				} else {
					clearButton.hide();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		class ClearInputListener implements View.OnClickListener {
			EditText input;

			public ClearInputListener(EditText input) {
				this.input = input;
			}

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged again, which hides this button.
				input.setText("");
			}
		}
	}

	void finishWithResult() {
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_alipay:
			payType = 1;
			updatePayTypeChecks();
			break;
		case R.id.ll_weixinpay:
			payType = 2;
			updatePayTypeChecks();
			break;
		case R.id.ll_llpay:
			payType = 3;
			updatePayTypeChecks();
			break;
		case R.id.btn_pay:
			amount = 0.0;
			// 判断充值的金额
			int checkIndex = priceGroup.getCheckedIndex();
			// A checked preset wins over typed text; with none checked, the typed text is parsed,
			// and anything unparseable such as "12a" counts as 0.
			if (checkIndex >= 0) {
				String[] priceValues = getResources().getStringArray(R.array.pay_price_value);
				amount = Double.parseDouble(priceValues[checkIndex]);
			} else {
				String curInput = customPriceInput.getText().toString().trim();
				if (!TextUtils.isEmpty(curInput)) {
					try {
						amount = Double.parseDouble(customPriceInput.getText().toString().trim());
					} catch (NumberFormatException e) {
						amount = 0.0;
					}
				}
			}

			if (amount > 0) {
				// Formatting with "#.00" and US symbols always gives a dot as the decimal sign, so
				// parseDouble can read the text back; e.g. 10.126 becomes "10.13" and then 10.13.
				amount = Double.parseDouble(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(amount));
				new CheckPayTask().execute(payType);
			} else {
				showToastInfo("请选择或输入金额！");
			}
			break;
		}
	}

	private BroadcastReceiver payStateReceiver = new PayStateReceiver(this);

	private void registerPayReceiver() {
		IntentFilter filter = new IntentFilter();
		// The receiver handles only broadcasts carrying this action.
		filter.addAction("chexiaopang.weixin_pay_state");
		this.registerReceiver(payStateReceiver, filter);
	}


	@Override
	protected void onDestroy() {
		// unregisterReceiver throws when the receiver is not registered, so the call is wrapped
		// and any error is only printed.
		try {
			if (payStateReceiver != null) {
				unregisterReceiver(payStateReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
}
