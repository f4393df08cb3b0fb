package com.solsavo.chexiaopang.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small mark (a delete or clear button) laid over a corner or side of a target view. The target
 * is moved into a FrameLayout that takes its place and layout params in its parent, with the mark
 * on top, hidden until shown.
 */
public class DeletableTagView extends TextView {
	/** Gravity of positions 1-7: top left, top right, bottom left, bottom right, centre, left, right. */
	private static final int[] GRAVITIES = { Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP,
			Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER,
			Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.RIGHT | Gravity.CENTER_VERTICAL };

	private int position = 2;
	private int margin = 0;

	/** The target must already be in its parent. */
	public DeletableTagView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		frame.addView(this);
	}

	public void setBadgePosition(int position) {
		this.position = position;
	}

	public void setPosition(int position) {
		setBadgePosition(position);
	}

	/** Distance in dp from the target's edges. */
	public void setDeleteMargin(int margin) {
		this.margin = (int) (margin * getResources().getDisplayMetrics().density);
	}

	/** Places the mark at its position and margin, and shows it. */
	public void init() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, GRAVITIES[position - 1]);
		params.setMargins(margin, margin, margin, margin);
		setLayoutParams(params);
		setVisibility(View.VISIBLE);
	}

	public void show() {
		init();
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
