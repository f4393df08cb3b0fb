/*
 * Zoom-out transform. Pages shrink toward a = 0.85 as they leave the centre and are pulled back
 * toward it to close the gap the scaling leaves. They fade between alpha b = 0.5 and 1 along with
 * the scale.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * 缩放
 */

public class p extends a_2 {

    private static final float a = 0.85f;
    private static final float b = 0.5f;

    @Override
    protected void a(View view, float position) {

        if (position >= -1 || position <= 1) {

            final float height = view.getHeight();

            // For example, position 0.1 gives max(0.85, 0.9) = 0.9; from |position| 0.15 onward
            // the factor stays at 0.85.
            float scaleFactor = Math.max(a, 1 - Math.abs(position));
            float verticalMargin = height * (1 - scaleFactor) / 2;
            float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;

            view.setPivotY(height * 0.5f);

            // Translate the view, accounting for the scaled size
            if (position < 0) {
                // The horizontal margin is reduced by half the vertical one, so the scaled pages
                // sit slightly apart rather than edge to edge.
                view.setTranslationX(horzMargin - verticalMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + verticalMargin / 2);
            }

            // Scale the page down (between 0.85 and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Maps scale 0.85–1 linearly onto alpha 0.5–1. At scale 0.9, alpha is 0.5 +
            // (0.05/0.15)·0.5 ≈ 0.67.
            view.setAlpha((b + (((scaleFactor - a) / (1 - a)) * (1 - b))));
        }
    }

}
