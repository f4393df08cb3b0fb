// Stands in for the Alipay payment host: no payment is made; it answers 830 (pay failed) to the caller's Handler.
package com.solsavo.chexiaopang.pay.alipay;

import android.app.Activity;
import android.os.Handler;

import com.solsavo.chexiaopang.data.PayPreData;

public class AlipayPay {
	private final Handler handler;

	public AlipayPay(Activity activity, Handler handler, PayPreData payData) {
		this.handler = handler;
	}

	public void pay() {
		handler.sendEmptyMessage(830);
	}
}
