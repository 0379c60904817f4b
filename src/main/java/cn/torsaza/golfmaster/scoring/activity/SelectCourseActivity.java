/*
 * Hosts four course-picking pages in a swipeable pager with a sliding tab strip, and passes a
 * successful city-course pick back to its own caller. onCreate inflates the layout, and initView
 * must find both widgets before initData builds the fragments, adapter and tabs, so the call order
 * matters. The order of the fragments list sets the page order and which title each tab shows.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.scoring.fragment.AroundCourseFragment;
import cn.torsaza.golfmaster.scoring.fragment.CityFragment;
import cn.torsaza.golfmaster.scoring.fragment.CollectionFragment;
import cn.torsaza.golfmaster.scoring.fragment.OrderListFragment;
import cn.torsaza.golfmaster.tournament.adapter.TournamentViewPagerAdapter;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.master.util.utils.RequestCodeUtil;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class SelectCourseActivity extends StatActivity {

    private ArrayList<Fragment> fragments;
    private TournamentViewPagerAdapter adapter;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_course);

        initView();
        initData();
    }

    private void initView() {
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);

    }

    private void initData() {
        fragments = new ArrayList<>();
        OrderListFragment orderListFragment = new OrderListFragment();
        fragments.add(orderListFragment);
        AroundCourseFragment aroundCourseFragment = new AroundCourseFragment();
        fragments.add(aroundCourseFragment);
        CityFragment cityFragment = new CityFragment();
        fragments.add(cityFragment);
        CollectionFragment collectionFragment = new CollectionFragment();
        fragments.add(collectionFragment);
        // The limit equals the page count (4), so every page stays alive once created and swiping
        // back to it does not rebuild it.
        mViewPager.setOffscreenPageLimit(fragments.size());
        adapter = new TournamentViewPagerAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(adapter);

        String[] tabTiles = new String[4];
        // Each tab takes a quarter of the screen width. For example, a 1080 px wide screen gives
        // 270 px per tab, which is converted to dp before it is passed to setTabWidth.
        int width = ScreenUtil.getScreenWidth(this) / 4;
        mTabLayout.setTabWidth(DensityUtils.px2dp(this, width));
        // Titles are matched to pages by index, so they must stay in the same order as the
        // fragments list.
        tabTiles[0] = "订单";
        tabTiles[1] = "附近";
        tabTiles[2] = "地区";
        tabTiles[3] = "常打";
        mTabLayout.setViewPager(mViewPager, tabTiles);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with the request code that RequestCodeUtil gives for
        // CityCourseActivity is handled. The same result code and data go on to whoever started
        // this screen, which then closes; any other result is ignored.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CityCourseActivity.class) && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "附近球场";
    }
}
