/*
 * Enlarges pages about their centre by 1+|position| as they leave and fades alpha to 0 one page
 * away; position 0.5 gives scale 1.5 and alpha 0.5. A page exactly at −1 is also shifted one more
 * width to the left.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * 缩放
 */

public class q extends a_2 {

    @Override
    protected void a(View view, float position) {
        float scale = Math.abs(position) + 1f;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
        if (position == -1f) {
            view.setTranslationX(view.getWidth() * -1);
        }
    }

}
