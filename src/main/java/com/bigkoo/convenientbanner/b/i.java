/*
 * Flips pages about the X axis through their centre by −180°·position. Any page turned past 90°,
 * meaning |position| > 0.5, is hidden.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * rotate
 */

public class i extends a_2 {

    @Override
    protected void a(View view, float position) {
        float rotation = -180f * position;
        view.setAlpha((rotation > 90 || rotation < -90) ? 0 : 1);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
    }

}
