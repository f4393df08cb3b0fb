/*
 * Shifts pages right of centre back by width·position, so they stay in place, while pages left of
 * centre scroll normally.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * 平移
 */

public class m extends a_2 {


    @Override
    protected void a(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }

}
