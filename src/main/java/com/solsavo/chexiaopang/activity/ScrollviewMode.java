/*
 * A ScrollView that stops intercepting a touch gesture while its horizontal movement exceeds its
 * vertical movement, leaving such drags to the child views.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollviewMode extends ScrollView {
    public ScrollviewMode(Context context) {
        super(context);
    }

    public ScrollviewMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollviewMode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float lastX;
    private float lastY;

    private float verticalMove;
    private float horizontalMove;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals reset on each ACTION_DOWN, so each gesture is judged on its own.
                verticalMove = 0;
                horizontalMove = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // These are sums of absolute steps, not net displacement. Example: steps of (5, 2)
                // then (1, 6) total 6 horizontal and 8 vertical, so the second move goes to the
                // ScrollView's own handling.
                horizontalMove += Math.abs(x - lastX);
                verticalMove += Math.abs(y - lastY);

                lastX = x;
                lastY = y;

                // mostly horizontal drags are left to the child views
                if (horizontalMove > verticalMove) {
                    return false;
                }
                break;
        }
        // Reached for ACTION_DOWN, for moves that are not mostly horizontal, and for every other
        // action.
        return super.onInterceptTouchEvent(ev);
    }
}
