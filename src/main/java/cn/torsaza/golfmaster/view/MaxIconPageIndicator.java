/*
 * Listens to a ViewPager and keeps a row of icon views in step with its current page. The icon
 * count comes only from setMaxIcon. notifyDataSetChanged rebuilds the row, taking icons from the
 * pager's adapter when it is an IconPagerAdapter, and selects the pager's current page modulo the
 * count. Page events select the matching icon and are then passed on to the optional listener.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.IconPagerAdapter;

/**
 * A row of icons, one per page of a ViewPager, the current one selected. The icons come from an
 * IconPagerAdapter (else a dot). setMaxIcon sets how many pages there really are (none until then):
 * the pager repeats them, so page n shows icon n % max.
 */
public class MaxIconPageIndicator extends LinearLayout implements PageIndicator {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * 0 until setMaxIcon is called, so the row stays empty and select does nothing.
     */
    private int mMaxIcon;
    /**
     * Index of the selected icon, within 0 to the icon count minus one.
     */
    private int mSelectedIndex;

    public MaxIconPageIndicator(Context context) {
        this(context, null);
    }

    public MaxIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // The same pager again is ignored, so this indicator is not added as its listener twice.
        if (mViewPager == view) return;
        if (mViewPager != null) {
            // Detaches from the old pager so its page changes stop moving these icons.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // view must not be null.
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The pager moves first, then icon initialPosition % count is marked.
        setCurrentItem(initialPosition);
    }

    public void setMaxIcon(int maxIcon) {
        mMaxIcon = maxIcon;
        notifyDataSetChanged();
    }

    /** As many icons as setMaxIcon gave: the pagers it watches repeat their pages without end. */
    private int iconCount() {
        return mMaxIcon;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = iconCount();
        // 3dp on each side, e.g. 9px at density 3, so neighbouring icons are 18px apart.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            // getIconResId gets the icon index i, not a page index.
            icon.setImageResource(adapter instanceof IconPagerAdapter
                    ? ((IconPagerAdapter) adapter).getIconResId(i) : R.drawable.page_indicator_dot);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(icon, lp);
        }
        if (mViewPager != null) {
            // New icon views start unselected, so the current page is marked again.
            select(mViewPager.getCurrentItem());
        }
        requestLayout();
    }

    private void select(int item) {
        int count = getChildCount();
        // With no icons there is nothing to select, and mSelectedIndex keeps its old value.
        if (count == 0) return;
        // E.g. 5 icons and page 12 select icon 2.
        mSelectedIndex = item % count;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(i == mSelectedIndex);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            // Without a pager only the icons change.
            mViewPager.setCurrentItem(item);
        }
        select(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll progress is only passed on; icons change on onPageSelected.
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the icon before the listener runs, so the listener sees the row already updated.
        select(position);
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
