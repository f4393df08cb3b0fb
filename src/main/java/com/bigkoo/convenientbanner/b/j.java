/*
 * Shrinks pages to the left of centre as they move off, using a scale input of |1+position|. Pages
 * to the right keep an input of 1. The factor passes through a(…, 0.5f) and is applied to both
 * axes about the page centre.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * 缩放
 */

public class j extends a_2 {

    @Override
    protected void a(View view, float position) {
        float pageHeight = view.getHeight();
        float pageWidth = view.getWidth();
        // Modify the default slide transition to shrink the page as well
        float scaleFactor = position > 0 ? 1 : Math.abs(1.0f +position);
        float mScaleValue = a(scaleFactor, 0.5f);
        view.setScaleX(mScaleValue);
        view.setScaleY(mScaleValue);
        view.setPivotX(pageWidth * 0.5f);
        view.setPivotY(pageHeight * 0.5f);
        // Pages on the left trail by a quarter of the scroll, and pages on the right move a full
        // width times position. For example, width 1000 and position −0.4 give a scale input of
        // 0.6 and translationX +100.
        view.setTranslationX(position > 0 ? pageWidth * position : -pageWidth * position * 0.25f);
    }

}
