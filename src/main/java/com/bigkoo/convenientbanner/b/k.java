/*
 * Fans pages around their bottom-centre like a hand of cards. The rotation is a·position·−1.25, so
 * a page at position 1 turns 18.75° clockwise. b() returns true.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * rotate
 */

public class k extends a_2 {

    private static final float a = -15f;

    @Override
    protected void a(View view, float position) {

        float width = view.getWidth();
        float height = view.getHeight();

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);

        view.setRotation(a * position * -1.25f);

    }

    @Override
    protected boolean b() {
        return true;
    }

}
