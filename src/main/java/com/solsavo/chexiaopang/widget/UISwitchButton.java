/*
 * CheckBox subclass with only the constructor that XML inflation calls; it adds no behaviour.
 */
package com.solsavo.chexiaopang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Two-state switch (on = checked).
 */
public class UISwitchButton extends CheckBox {

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
