/*
 * Shows one pager page per hole of an individual betting round, from the first hole up to the
 * furthest hole played, and lets the user move between holes with the arrows, by swiping, or from
 * a hole-picker popup. The round arrives as a serializable intent extra. `initData` derives the
 * starting hole and the page count from its thru value and hands the bean to the pager adapter.
 * `hole` follows the shown page through the page listener, while `thru` caps forward navigation.
 * On back, a bean stored through `setRusultData` is returned to the caller.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.gambling.adapter.ScoringViewPagerAdapter;
import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.gambling.view.HolePopup;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;

import java.util.Arrays;

/**
 * 计分页面
 */

public class ScoringActivity extends StatActivity implements View.OnClickListener{

    public static final String TAG = ScoringActivity.class.getCanonicalName();

    public static final String INTENT_BEAN = "gamblingIndividualBean";

    /**
     * Indexed by zero-based page position, so page 0 shows the first label and index 17 the last;
     * `hole` must stay within 0..17.
     */
    public static final String[] HOLE_LABEL = {"第1洞", "第2洞", "第3洞", "第4洞", "第5洞", "第6洞", "第7洞", "第8洞", "第9洞",
            "第10洞", "第11洞", "第12洞", "第13洞", "第14洞", "第15洞", "第16洞", "第17洞", "第18洞"};

    private SpreadStillViewPager viewPager;
    private ImageView image_last_hole;
    private ImageView image_next_hole;
    private TextView tv_hole;
    private ScoringViewPagerAdapter adapter;

    /**
     * Zero-based index of the page on screen. The arrow clicks change it, and `onPageSelected`
     * then sets it again from the real position.
     */
    private int hole;
    private GamblingIndividualBean gamblingIndividualBean;
    /**
     * Stays null unless `setRusultData` is called, and only a non-null value is sent back to the
     * caller.
     */
    private GamblingIndividualBean rusultData;

    /**
     * Zero-based index of the last reachable page, fixed in `initData`; the next arrow and the
     * popup refuse to go past it.
     */
    private int thru;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoring);
        // Must run before `initData`, which writes to the views and the adapter created here.
        initView();
        initData();
    }

    private void initData() {
        gamblingIndividualBean = (GamblingIndividualBean) getIntent().getSerializableExtra(INTENT_BEAN);
        gamblingIndividualBean.setCurrentHoleNeedUpload(false);
        gamblingIndividualBean.setNeedUpload(false);
        // A thru of 18 means all holes are done, so it maps to the last index. For example, thru
        // 18 gives hole 17 and 18 pages, while thru 5 gives hole 5, 6 pages and the label for hole
        // 6.
        if (gamblingIndividualBean.getThru() == 18) {
            hole = 17;
        } else {
            hole = gamblingIndividualBean.getThru();
        }
        // Clamps any thru above 18 to the last label so the array lookups below stay in range.
        hole = Math.min(hole, 17);
        thru = hole;
        tv_hole.setText(HOLE_LABEL[hole]);
        // The start page is always the furthest one, so there is never a later hole to go to.
        image_next_hole.setVisibility(View.INVISIBLE);
        if (hole == 0) {
            image_last_hole.setVisibility(View.INVISIBLE);
        }
        adapter.setPageCount(hole + 1);
        adapter.setData(gamblingIndividualBean);
        adapter.notifyDataSetChanged();
        // Passing `false` jumps to the page without animation.
        viewPager.setCurrentItem(hole, false);
    }

    private void initView() {
        tv_hole = (TextView) findViewById(R.id.tv_hole_index);
        tv_hole.setOnClickListener(this);
        image_last_hole = (ImageView) findViewById(R.id.image_last_hole);
        image_next_hole = (ImageView) findViewById(R.id.image_next_hole);
        viewPager = (SpreadStillViewPager) findViewById(R.id.viewPager);
        adapter = new ScoringViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                hole = position;
                // Both arrows are reset first and then one is hidden at an edge, so a stale hidden
                // state never survives a page change.
                image_last_hole.setVisibility(View.VISIBLE);
                image_next_hole.setVisibility(View.VISIBLE);
                if (hole == 0) {
                    image_last_hole.setVisibility(View.INVISIBLE);
                } else if (hole == thru) {
                    image_next_hole.setVisibility(View.INVISIBLE);
                }
                tv_hole.setText(HOLE_LABEL[hole]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.image_back) {// 返回上级页面
            onBackPressed();
        } else if (id == R.id.image_last_hole) {// 查看上一洞记分
            // Only moves the pager. The page listener then recomputes `hole` and the arrows, so
            // the value set here is overwritten by the real position.
            hole--;
            viewPager.setCurrentItem(hole, false);
        } else if (id == R.id.image_next_hole) {// 查看下一洞记分
            hole++;
            viewPager.setCurrentItem(hole, false);
        } else if(id == R.id.tv_hole_index){//将洞号选择展现出来
            HolePopup popup = new HolePopup(this);
            popup.setItemOnClickListener(new HolePopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(String item,int position) {
                    // Taps on holes past `thru` are ignored, and the popup stays open.
                    if (position<=thru){
                        popup.setSelectPosition(position);
                        popup.dismiss();
                        viewPager.setCurrentItem(position,false);
                    }
                }
            });
            popup.setSelectPosition(hole);
            popup.setThru(thru);
            popup.setHoleArray(Arrays.asList(HOLE_LABEL));
            // Anchored to the content root so the popup appears at the bottom of the screen.
            popup.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public boolean onBackPressedEnd() {
        // Both upload flags are cleared again on leaving, matching the state set in `initData`.
        gamblingIndividualBean.setCurrentHoleNeedUpload(false);
        gamblingIndividualBean.setNeedUpload(false);
        // When nothing was stored, no result is set and the caller gets the default cancelled
        // result.
        if(rusultData!=null){
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("result", rusultData);
            i.putExtras(bundle);
            setResult(RESULT_OK, i);
        }
        finish();
        return true;
    }


    @Override
    public String getPageName() {
        return "计分页面";
    }

    /**
     * Whoever calls this decides what is returned on back; the last call before leaving wins.
     */
    public void setRusultData(GamblingIndividualBean rusultData) {
        this.rusultData = rusultData;
    }
}
