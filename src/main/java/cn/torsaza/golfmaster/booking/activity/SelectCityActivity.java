/*
 * Shows a two-page city picker: a view pager holds a domestic-city fragment and an overseas-city
 * fragment, and a segment control switches between them with no page animation. The page labels
 * come from the first two entries of a string-array resource. Pressing the back button ends the
 * screen with a cancelled result.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.adapter.MainTabAdapter;
import cn.torsaza.golfmaster.booking.fragment.OverseasCityFragment;
import cn.torsaza.golfmaster.booking.fragment.SelectCityFragment;
import cn.torsaza.golfmaster.shop.bean.TabTag;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选择城市列表界面
 */
public class SelectCityActivity extends StatActivity implements
        View.OnClickListener {

    public static final int request_select_city = 50000;

    private String[] CONTENT;
    private ArrayList<TabTag> tabtags;
    private MainTabAdapter adapter;

    private SpreadStillViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcity);
        initView();
    }

    private void initView() {
        findViewById(R.id.ibtn_back).setOnClickListener(this);

        // The array must hold at least two entries, because indices 0 and 1 are read directly; a
        // shorter array throws ArrayIndexOutOfBoundsException. Each entry serves as both the tag
        // and the label of its page.
        CONTENT = getResources().getStringArray(R.array.coupons_index);
        tabtags = new ArrayList<>();
        tabtags.add(new TabTag(CONTENT[0], CONTENT[0], SelectCityFragment.class));
        tabtags.add(new TabTag(CONTENT[1], CONTENT[1], OverseasCityFragment.class));


        mViewPager = (SpreadStillViewPager) this.findViewById(R.id.pager);
        mViewPager.setScanScroll(false);
        adapter = new MainTabAdapter(this, mViewPager);

        for (int i = 0; i < tabtags.size(); i++) {
            // Page ids start at 256, so the two pages get ids 256 and 257. Each page is registered
            // with its label, its fragment class and a null argument.
            adapter.addItemInfo(256 + i, tabtags.get(i).tabLabel, tabtags.get(i).fragment,
                    null);
        }

        // The offscreen limit equals the page count (2), which keeps both fragments alive while
        // the segment control switches between them.
        mViewPager.setOffscreenPageLimit(tabtags.size());

        SegmentControl segmentControl = (SegmentControl) findViewById(R.id.segment_control);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Any index other than 0 selects the overseas page and logs the
                // international-booking analytics event. Passing false makes the jump immediate
                // rather than scrolled.
                if (index == 0) {
                    mViewPager.setCurrentItem(0, false);
                } else {
                    mViewPager.setCurrentItem(1, false);
                    MobclickAgent.onEvent(SelectCityActivity.this, "booking_international");
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so every click here goes back.
        onBackPressed();
    }

    @Override
    public boolean onBackPressedEnd() {
        // The cancelled result tells a caller that started this screen for a result that no city
        // came back through this path.
        setResult(Activity.RESULT_CANCELED);
        return false;
    }

    @Override
    public String getPageName() {
        return "订场_选择城市列表";
    }

}
