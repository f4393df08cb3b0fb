// Stands in for the obfuscated copy of Android-PullToRefresh's PullToRefreshBase: its Mode (b_2) and OnRefreshListener2 (f) names.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class g<T extends View> extends LinearLayout {

	/** Mode: f = pull down from the start of the list. */
	public enum b_2 {
		f
	}

	/** a = pulled down, b = pulled up. */
	public interface f<V extends View> {
		void a(g<V> refreshView);

		void b(g<V> refreshView);
	}

	g(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
