package com.solsavo.chexiaopang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name ReleaseCar2xActivity's layout gives ExpandGridView.
 */
public class MyGridView extends ExpandGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
