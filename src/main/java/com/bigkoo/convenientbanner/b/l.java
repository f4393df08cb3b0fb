/*
 * Swings pages from their top-centre, rotating them a·position degrees, so position 1 gives −15°.
 * Translation is reset to 0 on every call, and b() returns true.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * rotate
 */

public class l extends a_2 {

    private static final float a = -15f;

    @Override
    protected void a(View view, float position) {
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(0);
        view.setTranslationX(0f);

        view.setRotation(a * position);
    }

    @Override
    protected boolean b() {
        return true;
    }

}
