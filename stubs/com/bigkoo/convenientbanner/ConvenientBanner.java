// Replaces the missing classes of the ConvenientBanner library (com.bigkoo), whose other classes the app holds in src/main/java.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.b.a_2;
import com.bigkoo.convenientbanner.b.f;

import java.util.List;

/**
 * 轮播页面：ViewPager加底部的页码指示点，startTurning后按间隔自动翻到下一页，最后一页之后回到第一页。
 * 滑动时对每个页面应用切换效果（默认无效果）。
 */
public class ConvenientBanner<T> extends RelativeLayout implements ViewPager.OnPageChangeListener, Runnable {

    /** 页码指示点的位置 */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL(RelativeLayout.CENTER_HORIZONTAL);

        final int rule;

        PageIndicatorAlign(int rule) {
            this.rule = rule;
        }
    }

    /** 页面切换效果，getClassName给出实现它的类 */
    public enum Transformer {
        DefaultTransformer(f.class);

        private final Class<? extends a_2> transformerClass;

        Transformer(Class<? extends a_2> transformerClass) {
            this.transformerClass = transformerClass;
        }

        public String getClassName() {
            return transformerClass.getName();
        }
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final a_2 transformer = new f();
    private int[] indicatorIds;
    private long turningTime;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(indicatorLayout, params);
    }

    /** 每个数据一页，页面由holderCreator给的holder创建和绑定 */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        viewPager.setAdapter(new c_2<T>(holderCreator, datas));
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /** 每页一个指示点：ids[0]为其它页，ids[1]为当前页 */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicatorLayout.removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(5, 0, 5, 10);
            indicatorLayout.addView(point);
        }
        onPageSelected(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(align.rule);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    /** 每隔turningTime毫秒翻到下一页；再次调用只换间隔 */
    public void startTurning(long turningTime) {
        this.turningTime = turningTime;
        removeCallbacks(this);
        postDelayed(this, turningTime);
    }

    @Override
    public void run() {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count > 0) {
            int next = (viewPager.getCurrentItem() + 1) % count;
            // 回到第一页时直接跳过去，不倒着滑过所有页
            viewPager.setCurrentItem(next, next != 0);
        }
        postDelayed(this, turningTime);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int width = viewPager.getWidth();
        if (width == 0) {
            return;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            transformer.transformPage(page, (float) (page.getLeft() - viewPager.getScrollX()) / width);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
