/*
 * Pager adapter that reuses page views by type. instantiateItem asks a(position) for the page's
 * type and, unless the type is c, takes a view of that type from the a_2 recycler. It then passes
 * that view as convertView to the subclass's a(position, convertView, container) and adds the
 * result to the container. destroyItem removes the page and hands it back to the recycler under
 * a(position) again, so a position must report the same type at creation and at destruction. The
 * recycler receives the type count a() when the adapter is built.
 */
package com.bigkoo.convenientbanner.a;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用view cache的pagerAdapter:通过创建多个种类的view cache可适用于任何类型的View。
 */
public abstract class b_2 extends PagerAdapter {
    /**
     * Pages of this type are neither looked up in the recycler nor handed back to it.
     */
    static final int c = -1;
    private final a_2 a;

    public b_2() {
        this(new a_2());
    }

    b_2(a_2 viewRecycler) {
        this.a = viewRecycler;
        // This runs inside the constructor, so an override of a() must not read subclass fields,
        // which are still unassigned at this point.
        viewRecycler.a(a());
    }

    /**
     * 当调用该方法时，缓存将被清除
     */
    @Override
    public void notifyDataSetChanged() {
        this.a.a();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View cachedView = null;
        final int type = a(position);
        if (type != c) {
            cachedView = this.a.a(position, type);
        }
        final View itemView = a(position, cachedView, container);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View itemView = (View) object;
        container.removeView(itemView);
        final int type = a(position);
        if (type != c) {
            this.a.a(itemView, position, type);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    /**
     * 返回该Adapter中view的个数，不同的view被看做不同的type.<br>
     * 对应每种type的view在{@link #a(int, View, ViewGroup)}方法中通过参数convertView回收利用
     *
     * @return view的个数
     */
    public int a() {
        return 1;
    }

    /**
     * 此方法获得指定item位置的View的类型，{@link #c}代表需要新创建View。
     * 对应每种type的view在{@link #a(int, View, ViewGroup)}方法中通过参数convertView回收利用
     *
     * @param position item的位置
     * @return view的类型
     */
    public int a(int position) {
        return 0;
    }

    /**
     * 获得每个页面对应的View。如果convertView不为null，该View可回收利用
     *
     * @param position    item的位置
     * @param convertView 回收利用的view
     * @param container   container
     * @return ItemView对象
     */
    public abstract View a(int position, View convertView, ViewGroup container);

}
