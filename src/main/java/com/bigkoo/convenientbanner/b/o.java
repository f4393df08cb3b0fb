/*
 * Scales each page about its centre by 1−|position|, so position −0.3 gives 0.7. Pages more than
 * one page from centre get alpha 0.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * 缩放
 */

public class o extends a_2 {

    @Override
    protected void a(View view, float position) {
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }

}
