package com.solsavo.chexiaopang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

import java.util.List;

/**
 * Tags laid out in rows, left to right, wrapping to a new row when one is full. Selected tags are
 * drawn in the accent colour; a tap on a tag goes to the OnTagClickListener with its position.
 */
public class MultipleTextView extends ViewGroup implements View.OnClickListener {
	/** Space in pixels between two tags of a row, and between two rows. */
	private final int space;
	private OnTagClickListener tagClickListener;

	public interface OnTagClickListener {
		void onTagClick(View view, int position);
	}

	public MultipleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		space = (int) (10 * getResources().getDisplayMetrics().density);
	}

	public int getHorizontalSpace() {
		return space;
	}

	public int getVerticalSpace() {
		return space;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		tagClickListener = listener;
	}

	/** One tag per entry of tags, in order; those also in selected are shown selected. */
	public void setTags(List<String> tags, List<String> selected) {
		removeAllViews();
		for (String text : tags) {
			TextView tag = new TextView(getContext());
			tag.setText(text);
			tag.setBackgroundResource(R.drawable.grid_item_bg_selector);
			tag.setPadding(20, 10, 20, 10);
			tag.setTextColor(getResources().getColor(selected.contains(text) ? R.color.index_orange : R.color.app_subfontcolor));
			tag.setOnClickListener(this);
			addView(tag);
		}
	}

	@Override
	public void onClick(View view) {
		if (tagClickListener != null) {
			tagClickListener.onTagClick(view, indexOfChild(view));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			measureChild(getChildAt(i), widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		setMeasuredDimension(width, resolveSize(placeTags(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeTags(r - l, true);
	}

	/** Goes through the rows for the given width, laying the tags out if asked; returns the height. */
	private int placeTags(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += rowHeight + space;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + space;
			rowHeight = Math.max(rowHeight, h);
		}
		return y + rowHeight + getPaddingBottom();
	}
}
