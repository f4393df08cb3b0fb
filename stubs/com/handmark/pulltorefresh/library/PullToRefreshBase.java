// Stands in for Android-PullToRefresh's PullToRefreshBase: a pull down at the top calls the refresh listener and shows "refreshing" until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends g<T> {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	public interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);
	}

	final T refreshableView;
	/** The pull indicator; the subclass places headerFrame at the top of its view. */
	final FrameLayout headerFrame;
	private final TextView header;
	private final int touchSlop;
	private final int pullDistance;
	private boolean refreshing;
	private boolean pulling;
	private float startY;
	private CharSequence lastUpdatedLabel;
	/** Text of the indicator while it shows, null while hidden. */
	private String state;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private f<T> onRefreshListenerF;

	PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		this.refreshableView = refreshableView;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setMinHeight(pullDistance);
		header.setVisibility(GONE);
		headerFrame = new FrameLayout(context);
		headerFrame.addView(header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** True when the view shows its first row, so a pull down means refresh. */
	abstract boolean isReadyForPull();

	/** The app sets only f (pull down from the start), which is how this container always works. */
	public void setMode(b_2 mode) {
	}

	public void a(f<T> listener) {
		onRefreshListenerF = listener;
		onRefreshListener = null;
		onRefreshListener2 = null;
	}

	public void a(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
		onRefreshListenerF = null;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
		onRefreshListenerF = null;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		showHeader(state);
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
				PullToRefreshBase.this.setLastUpdatedLabel(label);
			}
		};
	}

	/** Shows the refreshing state; the caller starts the load itself. */
	public void c(boolean doScroll) {
		// doScroll is ignored here, while the library, given true, scrolls the header into view.
		refreshing = true;
		showHeader("正在刷新…");
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void onRefreshComplete() {
		refreshing = false;
		showHeader(null);
	}

	private void showHeader(String state) {
		this.state = state;
		if (state == null) {
			header.setVisibility(GONE);
			return;
		}
		header.setText(lastUpdatedLabel == null ? state : state + "\n" + lastUpdatedLabel);
		header.setVisibility(VISIBLE);
	}

	private boolean canPull() {
		return !refreshing && isReadyForPull();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && ev.getY() - startY > touchSlop && canPull()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pulling = false;
			return canPull();
		case MotionEvent.ACTION_MOVE:
			if (!pulling && ev.getY() - startY > touchSlop && canPull()) {
				pulling = true;
			}
			if (pulling) {
				// Here the indicator only changes its text, while the library's header follows the
				// finger and moves the view down as it is pulled.
				showHeader(ev.getY() - startY > pullDistance ? "松开刷新" : "下拉刷新");
			}
			return pulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				return false;
			}
			pulling = false;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - startY > pullDistance) {
				c(true);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				} else if (onRefreshListener2 != null) {
					onRefreshListener2.onPullDownToRefresh(this);
				} else if (onRefreshListenerF != null) {
					onRefreshListenerF.a(this);
				}
			} else {
				showHeader(null);
			}
			return true;
		}
		return false;
	}
}
