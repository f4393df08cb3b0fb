package com.solsavo.chexiaopang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Non-scrolling grid whose items can be moved: a long press picks an item up (it dims), and
 * lifting the finger over another item tells the OnItemCheckListener both positions. The grid
 * itself moves nothing; the listener reorders the adapter.
 */
public class DragGridView extends ExpandGridView implements MultipleGridView, AdapterView.OnItemLongClickListener {
	private OnItemCheckListener itemCheckListener;
	private int dragPosition = INVALID_POSITION;
	private View dragView;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public void setOnItemCheckListener(OnItemCheckListener listener) {
		itemCheckListener = listener;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		dragPosition = position;
		dragView = view;
		view.setAlpha(0.5f);
		// A ScrollView around the grid must not take the drag over.
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int from = dragPosition;
			int to = pointToPosition((int) event.getX(), (int) event.getY());
			dragView.setAlpha(1f);
			dragView = null;
			dragPosition = INVALID_POSITION;
			super.onTouchEvent(event);
			if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from && itemCheckListener != null) {
				itemCheckListener.onItemCheckChanged(from, to);
			}
		}
		return true;
	}
}
