/*
 * Shows a shop's banners as an auto-scrolling carousel whose caption follows the selected page.
 * The fragment owns one list, dates. It is handed to the banner once in initView, and refreshData
 * later refills that same list in place. refreshData and onResume start auto-turning only when
 * there are at least two banners, and onPause always stops it.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.adapter.ShopBannerAdapter;
import cn.torsaza.golfmaster.shop.bean.AmbryDetailBean;
import cn.torsaza.golfmaster.shop.bean.ShopBannerBean;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;

public class AmbryBannerFragment extends Fragment {
    private ConvenientBanner viewPager;
    private ShopBannerAdapter bannerAdapter;
    /**
     * Passed to setPages once. refreshData only clears and refills it, never reassigns it, and
     * then calls notifyDataSetChanged.
     */
    ArrayList<ShopBannerBean> dates = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout attributes are dropped; initView
        // sets the banner height in code instead.
        View view = inflater.inflate(R.layout.fragment_banners,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        viewPager = (ConvenientBanner) view.findViewById(R.id.banner);
        //按比例设置Banner大小
        int height = ScreenUtil.getScreenWidth() * 405 / 720;
        // The height is screen width × 405 / 720 with integer division. For example, a 1080 px
        // wide screen gives 437400 / 720 = 607 px.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        viewPager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
        viewPager.setPages(
                new CBViewHolderCreator<ShopBannerAdapter>() {

                    @Override
                    public ShopBannerAdapter createHolder() {
                        // Each holder overrides umengEvent with an empty body, so this banner's
                        // analytics hook does nothing.
                        return new ShopBannerAdapter() {
                            @Override
                            public void umengEvent(ShopBannerBean banner) {

                            }
                        };
                    }
                }, dates);
        viewPager.setShowTitle(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a page callback while dates is empty, for example after
                // refreshData received no banners, where dates.get(position) would throw.
                if(dates.size() == 0){
                    return;
                }
                ShopBannerBean bean = dates.get(position);
                viewPager.setIndicatorTitle(bean.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Replaces the banner data from a shop detail bean, and uses viewPager without a null check,
     * so it must run after onCreateView. A null or empty banner list hides the fragment's root
     * view, if one exists, and empties dates. One banner stops auto-turning, and two or more
     * restart it every 3000 ms.
     */
    public void refreshData(AmbryDetailBean ambryDetailBean) {
        ArrayList<ShopBannerBean> banners = ambryDetailBean.getBanners();
        if(getView() != null) {
            if (banners != null && banners.size() > 0) {
                getView().setVisibility(View.VISIBLE);
            } else {
                getView().setVisibility(View.GONE);
            }
        }
        dates.clear();
        if(banners != null && banners.size() > 0) {
            dates.addAll(banners);
        }
        if(dates.size() <= 1){
            viewPager.stopTurning();
        }else{
            viewPager.startTurning(3000);
        }
        viewPager.notifyDataSetChanged();
    }
    /**
     * Uses the same rule as refreshData (more than one banner, 3000 ms interval), so a single
     * banner never starts turning on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if(dates.size() > 1){
            viewPager.startTurning(3000);
        }

    }



    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        viewPager.stopTurning();
    }
    /**
     * Toggles only the banner widget, not the fragment root view that refreshData shows or hides;
     * GONE also removes it from layout.
     */
    public void setVisiable(boolean visiable){
        if(visiable){
            viewPager.setVisibility(View.VISIBLE);
        }else{
            viewPager.setVisibility(View.GONE);
        }
    }

}
