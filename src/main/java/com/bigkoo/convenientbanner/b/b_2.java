/*
 * Squeezes pages horizontally while paging, by a width scale of 1−|position|. The pivot is the
 * left edge for pages left of centre and the right edge otherwise.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * 缩放
 */

public class b_2 extends a_2 {

    @Override
    protected void a(View view, float position) {
        int alignBottom = position < 0 ? 0 : view.getWidth();//设置view的缩放中心
        view.setPivotX(alignBottom);
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }

}
