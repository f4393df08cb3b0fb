/*
 * Configures the generic radio selection screen by writing a title and options into its own launch
 * intent, then extends the returned result with the chosen colour text.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solsavo.chexiaopang.R;

/**
 * 选择车身颜色：选项取自 R.array.yanse_text，返回选中的序号和颜色文字
 */
public class SelectYanseActivity extends SelectRadioActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These extras must be set before super.onCreate, which builds the screen from the intent.
		getIntent().putExtra("__extra_radio_title", getString(R.string.label_yanse));
		getIntent().putExtra("__extra_radio_datas", getResources().getStringArray(R.array.yanse_text));
		super.onCreate(savedInstanceState);
	}

	@Override
	void returnResult() {
		int index = radioGroup.getCheckedIndex();
		Intent i = new Intent();
		i.putExtra("__extra_radio_checkedindex", index);
		// A negative index means nothing was checked. In that case only the index is returned,
		// with no colour text, and the result is still RESULT_OK.
		if (index >= 0) {
			i.putExtra("__extra_yanse", items[index]);
		}
		setResult(RESULT_OK, i);
		finish();
	}
}
