// Replaces the missing classes of the ConvenientBanner library (com.bigkoo), whose other classes the app holds in src/main/java.
package com.bigkoo.convenientbanner.b;

import android.view.View;

/**
 * 页面切换效果的基类：ConvenientBanner在滑动时对每个页面调用transformPage，position为页面相对当前位置的偏移
 * （当前页为0，左一页为-1，右一页为1）。
 */
public abstract class a_2 {

    /**
     * 先复原子类会改动的属性；b()为false时抵消ViewPager的平移，使页面叠在原处，再交给a(View, float)。
     * 一页以外的页面被隐藏。
     */
    public void transformPage(View view, float position) {
        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        view.setTranslationX(b() ? 0f : -view.getWidth() * position);
        view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        a(view, position);
    }

    /** 对页面做变换 */
    protected abstract void a(View view, float position);

    /** 页面是否随ViewPager平移 */
    protected boolean b() {
        return false;
    }

    /** 返回value，但不小于min */
    protected static float a(float value, float min) {
        return value < min ? min : value;
    }
}
