/*
 * Applies no change to the page view and overrides b() to return true.
 */
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * 无
 */

public class f extends a_2 {

    @Override
    protected void a(View view, float position) {

    }

    @Override
    public boolean b() {
        return true;
    }

}
