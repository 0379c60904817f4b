/*
 * Replacement for Android-ConvenientBanner's CBPageAdapter (com.bigkoo:convenientbanner, which no
 * registry serves), written from this app's calls: the banner's pager adapter, one holder a page.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {

    /** Builds a page's view and fills it with the page's item. */
    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(ViewGroup parent, int position, T data);
    }

    private final CBViewHolderCreator<? extends Holder<T>> creator;
    private final List<T> datas;

    public CBPageAdapter(CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas) {
        this.creator = creator;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Holder<T> holder = creator.createHolder();
        View view = holder.createView(container.getContext());
        container.addView(view);
        holder.UpdateUI(container, position, datas.get(position));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt on every notifyDataSetChanged, since the list is changed in place. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
