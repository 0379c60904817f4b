/*
 * Drives a SpreadStillViewPager whose fragment pages are described by ItemInfo entries. Each
 * constructor attaches this adapter to the pager, addItemInfo and removeItem edit the entry list
 * and notify, and getItem creates a page's fragment from its class name and arguments.
 * setPrimaryItem calls onItemFirstShow the first time a page becomes primary while visible,
 * tracking this per entry with isShowed. Because getItemPosition returns POSITION_NONE, every
 * notify makes the pager resolve all pages again.
 */
package cn.torsaza.golfmaster.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.view.SpreadStillViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：主页Adapter
 */
public class MainTabAdapter extends FragmentPagerAdapter {
    /**
     * Holds the page order, and the positions passed to the methods index into this list.
     */
    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private static final String TAG = MainTabAdapter.class.getName();

    private Context mContext = null;
    private SpreadStillViewPager mViewPager = null;
    private FragmentManager mFManager = null;
    /**
     * Remembers the last fragment handled by setPrimaryItem, so the first-show check runs only
     * when the primary page changes.
     */
    private Fragment mCurrentPrimaryItem = null; //当前主要显示的Fragment

    public MainTabAdapter(Fragment fragment, SpreadStillViewPager viewPager) {
        super(fragment.getChildFragmentManager());
        mFManager = fragment.getChildFragmentManager();
        mContext = fragment.getActivity();
        // The pager gets the adapter while the list is still empty, and pages appear once
        // addItemInfo is called.
        viewPager.setAdapter(this);
        mViewPager = viewPager;
    }

    public MainTabAdapter(FragmentActivity fragmentActivity, SpreadStillViewPager viewPager) {
        super(fragmentActivity.getSupportFragmentManager());
        mFManager = fragmentActivity.getSupportFragmentManager();
        mContext = fragmentActivity;
        viewPager.setAdapter(this);
        mViewPager = viewPager;
    }

    public void addItemInfo(int itemId, String title, Class<?> clazz, Bundle args) {
        ItemInfo itemInfo = new ItemInfo(itemId, title, clazz, args);
        mItems.add(itemInfo);
        notifyDataSetChanged();
    }

    public void addItemInfo(int position, int itemId, String title, Class<?> clazz, Bundle args) {
        ItemInfo itemInfo = new ItemInfo(itemId, title, clazz, args);
        mItems.add(position, itemInfo);
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mItems.size() == 0) {
            return "";
        }
        // Wraps the index with modulo, and an empty list gives an empty title.
        return mItems.get(position % mItems.size()).title;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        ItemInfo itemInfo = mItems.get(position);
        return Fragment.instantiate(mContext, itemInfo.clazz.getName(), itemInfo.args);
    }

    public void removeItem(int position) {
        // The fragment is looked up before its entry is removed, because instantiateItem reaches
        // getItemId and getItem through this position.
        Fragment item = (Fragment) instantiateItem(mViewPager, position);
        removeFragment(item);
        mItems.remove(position);
        notifyDataSetChanged();
    }

    public void removeAll() {
        FragmentTransaction ft = mFManager.beginTransaction();
        // Removes every fragment the manager holds, not only this adapter's pages, and then
        // empties the entry list.
        List<Fragment> fragmentList = mFManager.getFragments();
        for (Fragment fragment : fragmentList) {
            ft.remove(fragment);
        }
        // commitAllowingStateLoss lets this run after the host has saved its state, but the change
        // is lost if that state is restored.
        ft.commitAllowingStateLoss();
        mItems.clear();
        notifyDataSetChanged();
    }

    private void removeFragment(Fragment fragment) {
        FragmentTransaction ft = mFManager.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this id, so entries need distinct
        // ids or they share one fragment.
        return mItems.get(position).itemId;
    }

    public ItemInfo getItemInfo(int position) {
        return mItems.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        final Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (fragment != null) {
                // Returning here skips super and leaves mCurrentPrimaryItem unchanged, so the next
                // call for this fragment tries again.
                if (!fragment.isVisible()) {
                    // 刚刚加进ViewPager中，view还没显示，并没有被用户看到
                    return;
                }
                ItemInfo itemInfo = mItems.get(position);
                if (!itemInfo.isShowed) {
                    // 判断当前fragment是否已经显示过
                    itemInfo.isShowed = true;

                    // Fragments that do not implement OnItemFirstShowListener throw
                    // ClassCastException here and only get an info log. The entry stays marked as
                    // shown either way.
                    try {
                        ((OnItemFirstShowListener) fragment).onItemFirstShow();
                    } catch (ClassCastException e) {
                        Log.i(TAG, "ViewPager Tip : If you need to do some things, when "
                                + fragment.getClass().getSimpleName()
                                + " view show for the first time (such as network request) , so, you need to implement the "
                                + OnItemFirstShowListener.class.getSimpleName() + " interface in the "
                                + fragment.getClass().getSimpleName() + " class.");
                    }
                }
            }
            mCurrentPrimaryItem = fragment;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static interface OnItemFirstShowListener {
        void onItemFirstShow();
    }

    /**
     * Describes one page. isShowed is its only mutable field, and setPrimaryItem flips it once.
     */
    public static final class ItemInfo {
        private final int itemId;
        private final String title;
        private final Class<?> clazz;
        private final Bundle args;
        /** 是否显示过 */
        private boolean isShowed = false;

        public int getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        public Class<?> getClazz() {
            return clazz;
        }

        public Bundle getArgs() {
            return args;
        }

        ItemInfo(int _itemId, String _title, Class<?> _class, Bundle _args) {
            itemId = _itemId;
            title = _title;
            clazz = _class;
            args = _args;
        }
    }
}
