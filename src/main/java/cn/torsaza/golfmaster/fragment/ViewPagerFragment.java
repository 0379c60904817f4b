/*
 * Merges ViewPager visibility hints and the resume/pause lifecycle into one callback,
 * onVisibleToUserChanged, which subclasses override. A hint change while resumed reports with
 * false, and resume or pause of a visible page reports with true.
 */
package cn.torsaza.golfmaster.fragment;

import android.support.v4.app.Fragment;

/**
 * ViewPager 中的页面：页面对用户可见或不可见时回调 onVisibleToUserChanged，用于切换到该页时才加载数据。
 * 切换页面时 invokeInResumeOrPause 为 false；所在 Activity 恢复或暂停时为 true。
 */
public class ViewPagerFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is compared before super stores the new one, so setting the same hint again
        // fires nothing.
        boolean changed = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // 未 resume 时由 onResume 回调
        if (changed && isResumed()) {
            onVisibleToUserChanged(isVisibleToUser, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisibleToUserChanged(true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a page marked visible reports becoming hidden on pause, so hidden pages get no
        // extra false.
        if (getUserVisibleHint()) {
            onVisibleToUserChanged(false, true);
        }
    }

    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    }
}
