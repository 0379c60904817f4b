/*
 * Shows a match's sponsors as an auto-playing banner: a ViewPager with a page indicator and a
 * scrolling text view, sized from the screen width. onCreateView inflates the layout into v.
 * onActivityCreated records a Umeng event, wires the pager in initView, then requests the sponsor
 * list for the hosting activity's match uuid in initData. A successful non-empty result, or on
 * failure a non-empty cached copy, goes to setData, which sizes the indicator and adapter. A Timer
 * runs AutoPlayTask while the fragment is resumed and is cancelled on pause.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.adapter.SponsorsAdapter;
import cn.torsaza.golfmaster.match.api.MatchListApi;
import cn.torsaza.golfmaster.match.beans.FixedSpeedScroller;
import cn.torsaza.golfmaster.match.beans.SponsorBean;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.view.MaxIconPageIndicator;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 赛事模块赞助商页
 */

public class SponsorsFragment extends Fragment implements SucceedListener, FailedListener {
    static final String TAG = SponsorsFragment.class.getSimpleName();
    /**
     * 自动播放的首次延迟（毫秒）
     */
    private static final int PHOTO_CHANGE_TIME = 3000;
    /**
     * 改变图片的消息
     */
    private static final int MSG_CHANGE_PHOTO = 15023;
    FrameLayout layout;
    private MaxIconPageIndicator mIndicator;
    SponsorsAdapter mPagerAdapter;
    SpreadStillViewPager mViewPager;
    private View v = null;
    Timer autoplaytimer;
    public int counttime;
    boolean isAutoPlaying = true;
    Handler handler = new PhotoHandler(this);
    ScrollForeverTextView tv_content;
    public static int fangxiang = 0;
    private String uuid;
    private AutoPlayTask task;

    private void initData() {
        // Casts the host, so this fragment only works inside MatchFunctionUrlActivity; uuid is
        // kept for the cache lookup in onFailed.
        uuid = ((MatchFunctionUrlActivity) getActivity()).matchUuid;
        DataRequest request = new DataRequest();
        request.enableCache();
        request.setSucceedListener((SucceedListener) this);
        request.setFailedListener((FailedListener) this);
        // The result arrives through onSucceed or onFailed below.
        MatchListApi.getSponsors(request, uuid);
    }

    private void initView(View view) {
        layout = (FrameLayout) view;
        layout.setVisibility(View.GONE);
        // Banner height is 1/14 of the screen width, truncated, so a 1080-pixel-wide screen gives
        // 77 pixels. The params type assumes the root's parent is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 14f));
        layout.setLayoutParams(params);
        mViewPager = (SpreadStillViewPager) view.findViewById(R.id.a_score_card_head_viewpager);
        mIndicator = (MaxIconPageIndicator) view.findViewById(R.id.a_score_card_viewpagerindicator);
        LinearLayout indicatorContainer = (LinearLayout) mIndicator.getParent();
        // The indicator strip is 1/40 of the screen width tall (27 pixels on a 1080-pixel screen)
        // and pinned to the bottom of the banner's FrameLayout.
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 40f), Gravity.BOTTOM);
        indicatorContainer.setLayoutParams(indicatorParams);
        mPagerAdapter = new SponsorsAdapter(getChildFragmentManager());
        mPagerAdapter.setCountListener(new SponsorCountListener(this));
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(new SponsorPageChangeListener(this));
        tv_content = (ScrollForeverTextView) view.findViewById(R.id.tv_content);
        mViewPager.setOnTouchListener(new SponsorTouchListener(this));
        try {
            // Swaps ViewPager's private mScroller through reflection for a FixedSpeedScroller with
            // an accelerating curve. setmDuration(500) is then applied to that same installed
            // instance. If any step throws, the exception is only printed and the pager keeps its
            // own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(mViewPager, scroller);
            scroller.setmDuration(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("page", "赞助商");
        MobclickAgent.onEventValue(getActivity(), "events", map, 1);
        // initView must run before initData, because setData, reached from either request
        // callback, uses mIndicator, mPagerAdapter and mViewPager.
        initView(v);
        initData();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are dropped and initView sets
        // them explicitly.
        v = inflater.inflate(R.layout.layout_sponsors, null);
        return v;
    }

    @Override
    public void onFailed(String tag, ErrorType errorType, int msgID) {
        // On failure the cached list for the same uuid is used if it has entries; otherwise the
        // banner keeps its current content.
        ArrayList<SponsorBean> list = MatchListApi.getCachedSponsors(uuid);
        if (list != null && list.size() > 0) {
            setData(list);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer can't schedule again, so onResume builds a new Timer and task each
        // time.
        autoplaytimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        autoplaytimer = new Timer();
        task = new AutoPlayTask(this);
        // First run after PHOTO_CHANGE_TIME (3000 ms), then every 1000 ms on the Timer's
        // background thread.
        autoplaytimer.schedule(task, PHOTO_CHANGE_TIME, 1000);
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object objList) {
        // Unchecked cast of the request result to a SponsorBean list; a null or empty list changes
        // nothing.
        ArrayList<SponsorBean> list = (ArrayList<SponsorBean>) objList;
        if (list != null && list.size() > 0) {
            setData(list);
        }
    }

    public void setData(ArrayList<SponsorBean> sponsors) {
        mIndicator.setMaxIcon(sponsors.size());
        mPagerAdapter.setSponsors(sponsors);
        // Keeps every sponsor page alive off screen: with 5 sponsors the limit is 5, so paging
        // back and forth doesn't recreate them.
        mViewPager.setOffscreenPageLimit(sponsors.size());
    }
}
