/*
 * Turns pages −90°·position about the Y axis, pivoting on the edge that faces the centre page: the
 * left edge for pages to the right, the right edge otherwise. b() returns true.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * rotate
 */

public class d_2 extends a_2 {

    @Override
    protected void a(View view, float position) {
        int alignRight = position > 0 ? 0 : view.getWidth();//整体左右旋转，设置旋转中心
        view.setPivotX(alignRight);
        view.setPivotY(0);
        view.setRotationY(-90 * position);
    }

    @Override
    public boolean b() {
        return true;
    }

}
