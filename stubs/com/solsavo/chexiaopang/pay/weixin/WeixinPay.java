// Stands in for the WeChat Pay host: no payment is made; it broadcasts chexiaopang.weixin_pay_state with __extra_state -2 (cancelled), which the app's receivers take as 830 (pay failed).
package com.solsavo.chexiaopang.pay.weixin;

import android.app.Activity;
import android.content.Intent;

import com.solsavo.chexiaopang.data.PayPreData;

public class WeixinPay {
	private final Activity activity;

	public WeixinPay(Activity activity, PayPreData payData) {
		this.activity = activity;
	}

	public void pay() {
		Intent intent = new Intent("chexiaopang.weixin_pay_state");
		intent.putExtra("__extra_state", -2);
		activity.sendBroadcast(intent);
	}
}
