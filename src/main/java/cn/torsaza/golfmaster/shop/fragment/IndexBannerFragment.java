/*
 * Shows a paged image banner filled from an IndexBean, with an empty-state image when there are no
 * banners. onCreateView inflates the layout and binds the banner to the shared datas list.
 * initData later refills that same list in place and calls notifyDataSetChanged, so it must run
 * after the view exists. Auto-turning every 3000 ms runs only while more than one banner is
 * present and the fragment is resumed. Each selected page shows its own title, and the adapter's
 * umengEvent hook reports an analytics event.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.adapter.ShopBannerAdapter;
import cn.torsaza.golfmaster.shop.bean.IndexBean;
import cn.torsaza.golfmaster.shop.bean.ShopBannerBean;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexBannerFragment extends Fragment {

    private int bannerHeight;
    private ConvenientBanner bannerPager = null;
    private ImageView bannerEmptyView;
    /**
     * The banner is given this exact list instance in setPages, so later code clears and refills
     * it rather than reassigning it.
     */
    private ArrayList<ShopBannerBean> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_index_banner, container, false);
        initView(rootView);
        return rootView;
    }

    public void initData(IndexBean bean) {
        ArrayList<ShopBannerBean> banners = bean.getBanners();
        // Clearing first means a bean with null or empty banners leaves no stale pages behind.
        datas.clear();
        if (banners != null && banners.size() > 0) {
            datas.addAll(banners);
            bannerEmptyView.setVisibility(View.INVISIBLE);
        } else {
            bannerEmptyView.setVisibility(View.VISIBLE);
        }

        // With zero or one page there is nothing to rotate, so turning stops; with two or more
        // pages it advances every 3000 ms.
        if (datas.size() <= 1) {
            bannerPager.stopTurning();
        } else {
            bannerPager.startTurning(3000);
        }

        bannerPager.notifyDataSetChanged();
    }

    private void initView(View rootView) {
        // Keeps a 720:405 aspect ratio with integer division, e.g. a 1080 px wide screen gives
        // 1080*405/720 = 607 px.
        bannerHeight = ScreenUtil.getScreenWidth() * 405 / 720;
        bannerEmptyView = (ImageView) rootView.findViewById(R.id.bannerEmptyView);

        bannerPager = (ConvenientBanner) rootView.findViewById(R.id.banner);

        bannerPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        bannerPager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
        bannerPager.setPages(new CBViewHolderCreator<ShopBannerAdapter>() {
            @Override
            public ShopBannerAdapter createHolder() {
                return new ShopBannerAdapter() {
                    @Override
                    public void umengEvent(ShopBannerBean bean) {
                        HashMap<String, String> map = new HashMap<>();
                        // Tags the "mall" event with the banner's next page title.
                        map.put("banner", bean.getNext_page_title());
                        MobclickAgent.onEvent(getActivity(), "mall", map);
                    }
                };
            }
        }, datas);
        bannerPager.setShowTitle(true);

        //ViewPager监听事件
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (datas.size() == 0) { //没有数据时，不做处理
                    return;
                }
                // The position indexes datas directly, so it must match the list the banner was
                // given.
                ShopBannerBean bannerModel = datas.get(position);

                bannerPager.setIndicatorTitle(bannerModel.getTitle());
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same more-than-one rule as initData, since onPause stops turning every time.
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
