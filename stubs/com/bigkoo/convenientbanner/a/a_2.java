// Replaces the missing classes of the ConvenientBanner library (com.bigkoo), whose other classes the app holds in src/main/java.
package com.bigkoo.convenientbanner.a;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * b_2的view缓存：每种type一组，以页面位置为key，取出时优先给回同一位置的view。
 */
public class a_2 {
    private final List<SparseArray<View>> scraps = new ArrayList<SparseArray<View>>();

    /** 设置view的种类数，已有缓存被丢弃 */
    public void a(int viewTypeCount) {
        scraps.clear();
        for (int i = 0; i < viewTypeCount; i++) {
            scraps.add(new SparseArray<View>());
        }
    }

    /** 清除缓存 */
    public void a() {
        for (SparseArray<View> views : scraps) {
            views.clear();
        }
    }

    /** 取出一个可回收的view，没有时返回null */
    public View a(int position, int type) {
        SparseArray<View> views = scraps.get(type);
        if (views.size() == 0) {
            return null;
        }
        int index = views.indexOfKey(position);
        if (index < 0) {
            index = views.size() - 1;
        }
        View view = views.valueAt(index);
        views.removeAt(index);
        return view;
    }

    /** 缓存一个已移除的页面view */
    public void a(View view, int position, int type) {
        scraps.get(type).put(position, view);
    }
}
