/*
 * Shows the second ad slot of the shop home as a banner whose height is a quarter of the screen
 * width. HomeFragment calls initData with the index payload to fill and show it, or setVisible to
 * hide the whole slot. The ad list is created once and passed to the banner in initView, so
 * initData refills that same list and then notifies the banner. Auto-rotation every 3000 ms runs
 * only when there is more than one ad; onPause stops it and onResume restarts it.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.adapter.AdvertisingBannerAdapter;
import cn.torsaza.golfmaster.shop.bean.IndexAdBean;
import cn.torsaza.golfmaster.shop.bean.IndexBean;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;

public class IndexAdvertisingFragment2 extends Fragment {

    private FrameLayout layout;
    private ArrayList<IndexAdBean> datas;
    private ConvenientBanner bannerPager = null;
    private int advertisingHeight;

    public IndexAdvertisingFragment2() {
        this.datas = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_index_advertising2, container, false);
        initView(view);
        return view;
    }

    /**
     * Needs the view created first, since layout and bannerPager are set in initView. Earlier ads
     * are cleared first, and with a single ad or none the rotation is stopped.
     */
    public void initData(IndexBean indexBean) {
        layout.setVisibility(View.VISIBLE);
        ArrayList<IndexAdBean> ads = indexBean.getAds2();
        datas.clear();
        if (ads != null && ads.size() > 0) {
            datas.addAll(ads);
        }
        if (datas.size() <= 1) {
            bannerPager.stopTurning();
        } else {
            bannerPager.startTurning(3000);
        }
        bannerPager.notifyDataSetChanged();
    }

    /**
     * Hides the whole slot; a later initData makes it visible again.
     */
    public void setVisible() {
        layout.setVisibility(View.GONE);
    }

    private void initView(View view) {
        layout = (FrameLayout) view.findViewById(R.id.layout2);
        // Uses integer math: a 1080 px screen gives 270 px, and a 1081 px screen also gives 270.
        advertisingHeight = ScreenUtil.getScreenWidth() * 1 / 4;
        bannerPager = (ConvenientBanner) view.findViewById(R.id.advertisingPager2);
        bannerPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, advertisingHeight));
        bannerPager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
        bannerPager.setPages(new CBViewHolderCreator<AdvertisingBannerAdapter>() {
            @Override
            public AdvertisingBannerAdapter createHolder() {
                return new AdvertisingBannerAdapter();
            }
        }, datas);
        bannerPager.setShowTitle(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (datas.size() > 1) {
            bannerPager.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerPager.stopTurning();
    }

}
