package com.solsavo.chexiaopang.widget;

/**
 * Holds the listener type of DragGridView, which ReleaseCarActivity names through this name.
 */
public interface MultipleGridView {

	/** Told when an item was dragged from oldPosition and dropped on newPosition. */
	interface OnItemCheckListener {
		void onItemCheckChanged(int oldPosition, int newPosition);
	}
}
