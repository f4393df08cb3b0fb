/*
 * Confirmation screen styled as a dialog that reports the choice through its activity result. Both
 * buttons share one click handler.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

/**
 * 对话框样式的确认页：extra "msg" 为提示内容，"titleIsCancel" 时不显示标题，"cancel" 时显示取消按钮；
 * 确定返回 RESULT_OK，取消或返回键为 RESULT_CANCELED
 */
public class AlertDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		// The cancel button becomes visible only when the "cancel" extra is true. Either way both
		// buttons get this listener below.
		if (getIntent().getBooleanExtra("titleIsCancel", false))
			findViewById(R.id.title).setVisibility(View.GONE);
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
		if (getIntent().getBooleanExtra("cancel", false))
			findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only OK sets a result, and it hands back the launching intent so the caller gets its own
		// extras again. Cancel and back keep the default RESULT_CANCELED.
		if (v.getId() == R.id.btn_ok)
			setResult(RESULT_OK, getIntent());
		finish();
	}
}
