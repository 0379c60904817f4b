/*
 * Shows a list of BannerBean items in a ConvenientBanner carousel with page indicators. The
 * carousel is bound to one list; refreshData clears and refills that same list, then tells the
 * banner to redraw. Auto-scrolling every 3000 ms runs only when there are at least two items: it
 * is started or stopped by refreshData, restarted in onResume and stopped in onPause. A page
 * listener shows the selected item's title above the indicator dots. refreshData and the lifecycle
 * callbacks use the banner view, so they need onCreateView to have run.
 */
package cn.torsaza.golfmaster.golfvote.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.BannersAdapter;
import cn.torsaza.golfmaster.beans.BannerBean;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;

public class BannersFragment extends Fragment {
    private ConvenientBanner viewPager;
    /**
     * This same list instance is handed to setPages, so it must be changed in place; assigning a
     * new list would leave the banner showing the old one.
     */
    private ArrayList<BannerBean> datas = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params from the container are not
        // applied to the root.
        View view = inflater.inflate(R.layout.fragment_banners,null);
        initView(view);
        return view;

    }

    private void initView(View view) {
        viewPager = (ConvenientBanner) view.findViewById(R.id.banner);
        viewPager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
        // Every page holder is an anonymous BannersAdapter whose umengEvent override does nothing.
        viewPager.setPages(new CBViewHolderCreator<BannersAdapter>() {
            @Override
            public BannersAdapter createHolder() {
                return new BannersAdapter() {
                    @Override
                    public void umengEvent(BannerBean data) {

                    }
                };
            }
        }, datas);

        // 标题在小红点上面
        viewPager.setShowTitle(true);
        // 滚动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against an empty list, where get(position) would throw.
                if (datas.size() == 0)
                    return;
                BannerBean item = datas.get(position);
                viewPager.setIndicatorTitle(item.getTitle());
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 刷新
     */
    public void refreshData(ArrayList<BannerBean> banners) {
        // Clears first, so a null or empty argument leaves the banner with no pages.
        datas.clear();
        if (banners != null && banners.size() > 0) {
            datas.addAll(banners);
        }

        // 图片小于2张不滚动
        if (datas.size() <= 1) {
            // With zero or one page there is nothing to rotate. For example, refreshData with one
            // banner stops turning, while three banners turn every 3000 ms.
            viewPager.stopTurning();
        } else {
            viewPager.startTurning(3000);
        }

        // The redraw comes after the list update so the adapter reads the new contents.
        viewPager.notifyDataSetChanged();

    }


    @Override
    public void onResume() {
        super.onResume();
        // start autoscroll
        if (datas.size() > 1) {
            // Same two-page rule as refreshData, so returning to the screen resumes rotation only
            // when there is something to rotate.
            viewPager.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop autoscroll
        viewPager.stopTurning();

    }


}
