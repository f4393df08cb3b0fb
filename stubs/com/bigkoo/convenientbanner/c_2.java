// Replaces the missing classes of the ConvenientBanner library (com.bigkoo), whose other classes the app holds in src/main/java.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.a.b_2;

import java.util.List;

/**
 * ConvenientBanner的页面Adapter：每个新页面由creator给的holder创建，回收的页面沿用其holder。
 */
public class c_2<T> extends b_2 {
    private final CBViewHolderCreator holderCreator;
    private final List<T> datas;

    public c_2(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View a(int position, View convertView, ViewGroup container) {
        a_2<T> holder;
        if (convertView == null) {
            holder = (a_2<T>) holderCreator.createHolder();
            convertView = holder.a(container.getContext());
            convertView.setTag(holder);
        } else {
            holder = (a_2<T>) convertView.getTag();
        }
        holder.a(container.getContext(), position, datas.get(position));
        return convertView;
    }

    /** 页面的holder：a(Context)创建view，a(Context, int, T)把数据绑到该view上 */
    public interface a_2<T> {
        View a(Context context);

        void a(Context context, int position, T data);
    }
}
