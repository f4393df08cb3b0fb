// Stands in for the LianLian payment host: no payment is made; it answers 830 (pay failed) to the caller's Handler.
package com.solsavo.chexiaopang.pay.llpay;

import android.app.Activity;
import android.os.Handler;

import com.solsavo.chexiaopang.data.PayPreData;

public class LLPay {
	private final Handler handler;

	public LLPay(Activity activity, Handler handler, PayPreData payData, int userId) {
		this.handler = handler;
	}

	public void pay() {
		handler.sendEmptyMessage(830);
	}
}
