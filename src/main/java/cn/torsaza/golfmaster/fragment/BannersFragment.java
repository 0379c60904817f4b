/*
 * Wraps a ConvenientBanner carousel whose height is derived from the screen width, shows a title
 * for the current page and sends analytics events when a banner is tapped. A host feeds it through
 * refreshData, which skips the update when the new banners match the current ones, refills the
 * shared datas list and decides whether auto-turning should run. The banner is looked up in
 * onCreateView, so refreshData, setVisiable and the lifecycle hooks all need that view to exist
 * first. onResume and onPause restart and stop auto-turning with the same more-than-one-banner
 * rule that refreshData uses.
 */
package cn.torsaza.golfmaster.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.BannersAdapter;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告轮片Fragment封装
 */

public class BannersFragment extends Fragment {
    private ConvenientBanner viewPager;
    /**
     * The list given to setPages and read by onPageSelected. refreshData refills this same object
     * instead of assigning a new list.
     */
    private ArrayList<BannerBean> datas = new ArrayList<>();
    /**
     * Set on every refreshData call, even when the banners are unchanged. It chooses which
     * analytics events a tap sends.
     */
    private String modeName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banners, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        viewPager = (ConvenientBanner) view.findViewById(R.id.banner);
        // Keeps a 720:405 aspect ratio. Multiplying before dividing avoids integer truncation,
        // because 405 / 720 on its own would be 0. For example, a width of 1080 gives 1080 * 405 /
        // 720 = 607.
        int bannerY = ScreenUtil.getScreenWidth() * 405 / 720;
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerY));
        viewPager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
        viewPager.setPages(new CBViewHolderCreator<BannersAdapter>() {
            @Override
            public BannersAdapter createHolder() {
                return new BannersAdapter() {
                    @Override
                    public void umengEvent(BannerBean bean) {
                        // Only the "home" mode sends events. An empty mode name, or any other
                        // name, records nothing.
                        if (TextUtils.isEmpty(modeName)) return;
                        switch (modeName) {
                            case "home": {
                                Map<String, String> map = new HashMap<>();
                                map.put("banner", bean.getSpreed_title());
                                //首页_banner点击
                                MobclickAgent.onEvent(getActivity(), "home", map);
                                // A fresh map, so the second event carries only the title key and
                                // not the banner key.
                                map = new HashMap<>();
                                map.put("title", "首页广告_" + bean.getSpreed_title());
                                MobclickAgent.onEvent(getActivity(), "banner_ads", map);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                };
            }
        }, datas);
        viewPager.setShowTitle(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Guards datas.get when no banners have been loaded.
                if (datas.size() == 0) return;
                BannerBean bean = datas.get(position);
                viewPager.setIndicatorTitle(bean.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 更新banner
     */
    public void refreshData(String modeName, ArrayList<BannerBean> datas) {
        this.modeName = modeName;
        // The mode name above is stored before this early return, so an unchanged list still
        // updates it.
        if (!needRefresh(datas)) return;
        this.datas.clear();
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
        // A single banner, or none at all, does not auto-turn. Two or more rotate every 3000 ms.
        if (this.datas.size() <= 1) {
            viewPager.stopTurning();
        } else {
            viewPager.startTurning(3 * 1000);
        }
        // The page change listener only fires on a swipe, so the first page's title is set here by
        // hand.
        if (this.datas.size() > 0) {
            BannerBean bean = this.datas.get(0);
            viewPager.setIndicatorTitle(bean.getTitle());
        }
        viewPager.notifyDataSetChanged();
    }

    /**
     * Returns true when the new list is null or empty, when the sizes differ, or when any non-null
     * image, inner URL or title differs at the same index. For example, old and new lists that
     * both have three banners with equal fields return false. A null field in a new bean is never
     * treated as a change.
     */
    private boolean needRefresh(ArrayList<BannerBean> datas) {
        if (datas == null || datas.size() <= 0) return true;
        if (this.datas.size() != datas.size()) return true;
        for (int i = 0; i < datas.size(); i++) {
            BannerBean newBean = datas.get(i);
            BannerBean oldBean = this.datas.get(i);
            if (newBean.getImage() != null && !newBean.getImage().equals(oldBean.getImage())) return true;
            if (newBean.getApp_inner_url() != null && !newBean.getApp_inner_url().equals(oldBean.getApp_inner_url()))
                return true;
            if (newBean.getTitle() != null && !newBean.getTitle().equals(oldBean.getTitle())) return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors the rule in refreshData, so a single banner stays still after the page resumes.
        if (datas.size() > 1) {
            viewPager.startTurning(3 * 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPager.stopTurning();
    }


    public void setVisiable(boolean flag) {
        if (flag) {
            viewPager.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the banner's layout space, not only its pixels.
            viewPager.setVisibility(View.GONE);
        }
    }
}
