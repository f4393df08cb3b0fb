/*
 * Pages at or left of centre stay in place at full size. A page to the right, with 0 < position ≤
 * 1, is held over the centre by cancelling its scroll, and it fades and shrinks toward scale a as
 * it is uncovered. Pages further right are left unchanged.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

public class g extends a_2 {

    private static final float a = 0.75f;

    @Override
    protected void a(View view, float position) {

        if (position <= 0f) {
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);

        } else if (position <= 1f) {
            // Scale falls linearly from 1 to a. For example, position 0.4 gives 0.75 + 0.25×0.6 =
            // 0.9, with alpha 0.6.
            float scaleFactor = a + (1 - a) * (1 - Math.abs(position));
            view.setAlpha(1 - position);
            view.setPivotY(0.5f * view.getHeight());
            view.setTranslationX(view.getWidth() * -position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

    @Override
    protected boolean b() {
        return true;
    }

}
