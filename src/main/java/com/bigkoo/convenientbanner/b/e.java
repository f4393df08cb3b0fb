/*
 * Turns pages +90°·position about the Y axis around the edge facing the centre: the right edge for
 * pages on the left, the left edge for pages on the right. b() returns true.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * rotate
 */

public class e extends a_2 {

    @Override
    protected void a(View view, float position) {
        int alignLeft = position < 0 ? view.getWidth() : 0;//设置view的旋转中心
        view.setPivotX(alignLeft);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90 * position);
    }

    @Override
    public boolean b() {
        return true;
    }

}
