/*
 * Shows a long-press menu for a chat message, with a layout that depends on the message type
 * passed under "type". The chosen action comes back as the result code, and the message's
 * "position" is echoed back. Copy, delete, collect, forward, recall and select finish with codes 1
 * to 6. A touch that reaches the activity finishes it without setting a result.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.solsavo.chexiaopang.R;
import com.easemob.chat.EMMessage;

/**
 * 长按消息的popupwindow
 */
public class ContextMenu extends BaseActivity {

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int type = getIntent().getIntExtra("type", -1);
		// The type is compared with EMMessage.Type ordinals; a value that matches none of them,
		// including the -1 default, sets no layout.
		if (type == EMMessage.Type.TXT.ordinal())
			setContentView(R.layout.context_menu_for_text);
		else if (type == EMMessage.Type.LOCATION.ordinal())
			setContentView(R.layout.context_menu_for_location);
		else if (type == EMMessage.Type.IMAGE.ordinal())
			setContentView(R.layout.context_menu_for_image);
		else if (type == EMMessage.Type.VOICE.ordinal())
			setContentView(R.layout.context_menu_for_voice);
		else if (type == EMMessage.Type.VIDEO.ordinal())
			setContentView(R.layout.context_menu_for_video);

		position = getIntent().getIntExtra("position", -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// setResult is not called here, so the caller receives Android's default RESULT_CANCELED.
		finish();
		return true;
	}

	public void copy(View view) {
		setResult(1, new Intent().putExtra("position", position));
		finish();
	}

	public void delete(View view) {
		setResult(2, new Intent().putExtra("position", position));
		finish();
	}

	// 收藏
	public void collect(View view) {
		setResult(3, new Intent().putExtra("position", position));
		finish();
	}

	public void forward(View view) {
		setResult(4, new Intent().putExtra("position", position));
		finish();
	}

	public void recall(View view) {
		setResult(5, new Intent().putExtra("position", position));
		finish();
	}

	public void select(View view) {
		setResult(6, new Intent().putExtra("position", position));
		finish();
	}

	@Override
	public void onClick(View v) {

	}
}
