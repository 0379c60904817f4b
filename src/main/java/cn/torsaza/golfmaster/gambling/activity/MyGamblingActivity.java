/*
 * Shows the user's guesses as two pager pages, both built from MyGamblingFragment and told apart
 * by a "state" argument of "current" or "finish". A segment control switches between the pages,
 * and each creation records the guess_match analytics event.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.os.Bundle;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.adapter.MainTabAdapter;
import cn.torsaza.golfmaster.gambling.fragment.MyGamblingFragment;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的竞猜
 */
public class MyGamblingActivity extends StatActivity {

    private SpreadStillViewPager viewPager;

    //region  OVERRIDE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_my_activity);
        // Logged on every creation of the page, including re-creation.
        MobclickAgent.onEvent(this,"guess_match");
        initView();
    }

    /**
     * 搭建View
     */
    private void initView() {
        viewPager = (SpreadStillViewPager) findViewById(R.id.viewPager);
        viewPager.setScanScroll(false);

        MainTabAdapter viewPagerAdapter = new MainTabAdapter(this, viewPager);
        Bundle data = new Bundle();
        data.putString("state", "current");
        viewPagerAdapter.addItemInfo(0, "current", MyGamblingFragment.class, data);
        // A new Bundle gives the second page its own arguments instead of rewriting the first
        // page's state value.
        data = new Bundle();
        data.putString("state", "finish");
        viewPagerAdapter.addItemInfo(1, "finish", MyGamblingFragment.class, data);

        SegmentControl segmentControl = (SegmentControl) findViewById(R.id.segment_control);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Index 0 shows the current page and any other index shows the finished page,
                // switching without a scroll animation.
                if (index == 0) {
                    viewPager.setCurrentItem(0, false);
                } else {
                    viewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public String getPageName() {
        // Page name reported through StatActivity.
        return "我的竞猜";
    }

    //endregion
}
