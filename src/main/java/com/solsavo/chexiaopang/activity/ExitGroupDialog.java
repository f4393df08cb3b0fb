package com.solsavo.chexiaopang.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

public class ExitGroupDialog extends BaseActivity {

	private TextView tipView;
	private Button exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.logout_actionsheet);
		tipView = (TextView) findViewById(R.id.tv_text);
		exitButton = (Button) findViewById(R.id.btn_exit);
		tipView.setText(R.string.exit_group_hint);
		String deleteToastMsg = getIntent().getStringExtra("deleteToast");
		if (deleteToastMsg != null) {
			tipView.setText(deleteToastMsg);
		}

		exitButton.setText(R.string.exit_group);
	}

	public void logout(View view) {
		setResult(RESULT_OK);
		finish();
	}

	public void cancel(View view) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View view) {
		
	}
}
