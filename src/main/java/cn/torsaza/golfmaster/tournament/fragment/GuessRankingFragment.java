/*
 * Builds the tabbed pager of a tournament's guessing section the first time it becomes visible,
 * from the SideBar and match format in its arguments. The pages are a ranking page ("sp"
 * individual or "tp" team), one RoundGuessFragment per top game, and a GuessResultFragment last.
 * Tab taps and page swipes both go through select, which clears the badge on the last tab and, on
 * other non-first tabs, logs an analytics event and may show a one-time guide overlay. Round pages
 * get this fragment as their listener, and refreshTag raises the badge count on the last tab.
 * need_showcase is read from activity preferences and cleared when the overlay is tapped.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.tournament.adapter.TournamentViewPagerAdapter;
import cn.torsaza.golfmaster.tournament.bean.RefreahTabLayoutListener;
import cn.torsaza.golfmaster.tournament.bean.SideBar;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GuessRankingFragment extends ViewPagerFragment implements RefreahTabLayoutListener {
    private SlidingTabLayout mTabLayout;
    public static final String INTENT_SIDEBAR = "sideBar";
    public static final String INTENT_FORMAT = "match_format";
    private TournamentViewPagerAdapter adapter;
    /**
     * True until the guide overlay has been dismissed; the stored "player_showcase" value defaults
     * to true.
     */
    private boolean need_showcase;
    /**
     * Stays null until initData gets arguments, so onVisibleToUserChanged builds the pages only
     * once.
     */
    private SideBar mSideBar;
    private ViewPager mViewPager;
    /**
     * Pages in tab order; the badge always goes on the last index.
     */
    private ArrayList<Fragment> fragments;
    private String format;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guess_ranking, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (SlidingTabLayout) view
                .findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                select(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in onViewCreated; select needs it only after the pages exist.
        need_showcase = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("player_showcase", true);
    }

    private void initData() {
        // Without arguments nothing is built and mSideBar stays null, so the next visibility
        // change tries again.
        if (getArguments() == null) {
            return;
        }
        mSideBar = (SideBar) getArguments().getSerializable(INTENT_SIDEBAR);
        fragments = new ArrayList<>();
        format = getArguments().getString(INTENT_FORMAT);
        Bundle bundle = new Bundle();
        bundle.putString("side_bar_uuid", getArguments().getString("side_bar_uuid"));
        // Any other format adds no ranking page, which the title offset below accounts for.
        if ("sp".equals(format)) {  //个人奖
            SingleStrokeRankListFragment singleRankingListFragment = new SingleStrokeRankListFragment();
            singleRankingListFragment.setArguments(bundle);
            fragments.add(singleRankingListFragment);
        } else if ("tp".equals(format)) { //团体赛
            TeamStrokeRankListFragment teamRankingListFragment = new TeamStrokeRankListFragment();
            teamRankingListFragment.setArguments(bundle);
            fragments.add(teamRankingListFragment);
        }
        // Tabs are shown only when there are top games; otherwise the pager holds just the ranking
        // page, if any.
        if (mSideBar.getTop_games() != null && mSideBar.getTop_games().size() != 0) {
            for (SideBar.TopGamesBean topGamesBean : mSideBar.getTop_games()) {
                RoundGuessFragment roundGuessFragment = new RoundGuessFragment();
                roundGuessFragment.setListener(this);
                Bundle data = new Bundle();
                data.putSerializable("topGameBean", topGamesBean);
                roundGuessFragment.setArguments(data);
                fragments.add(roundGuessFragment);
            }
            GuessResultFragment guessResultFragment = new GuessResultFragment();
            guessResultFragment.setArguments(getArguments());
            fragments.add(guessResultFragment);
            // The offscreen limit equals the page count, so every page stays alive while swiping.
            mViewPager.setOffscreenPageLimit(fragments.size());
            adapter = new TournamentViewPagerAdapter(getChildFragmentManager(), fragments);
            mViewPager.setAdapter(adapter);

            int size = fragments.size();
            // Up to four tabs split the screen width equally, e.g. 1080 px over 3 tabs gives 360
            // px each, converted to dp for the tab layout; more tabs get 10 dp padding instead of
            // a fixed width.
            if (size <= 4) {
                int width = ScreenUtil.getScreenWidth(getActivity()) / size;
                mTabLayout.setTabWidth(DensityUtils.px2dp(getActivity(), width));
            } else {
                mTabLayout.setTabPadding(DensityUtils.dp2px(getActivity(), 10f));
            }
            // Titles put the ranking page, when present, at index 0 and the bet slip last; e.g. 2 top
            // games give 4 titles: ranking, game 1, game 2, bet slip.
            String titles[] = new String[size];
            // Offset is 1 with a ranking page and 0 without, e.g. "sp" with 3 games: 5 - 3 - 1 =
            // 1; an unknown format with 3 games: 4 - 3 - 1 = 0.
            int offset = size - mSideBar.getTop_games().size() - 1;
            if (offset > 0) {
                titles[0] = "排行榜";
            }
            for (int i = 0; i < mSideBar.getTop_games().size(); i++) {
                titles[i + offset] = mSideBar.getTop_games().get(i).getName();
            }
            titles[size - 1] = "投注单";
            mTabLayout.setViewPager(mViewPager, titles);
        } else {
            adapter = new TournamentViewPagerAdapter(getChildFragmentManager(), fragments);
            mViewPager.setAdapter(adapter);
            // With a single page or none, the tab bar is hidden.
            mTabLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean forceLoad) {
        if (isVisibleToUser && mSideBar == null) {
            initData();
        }
    }

    @Override
    public void needLogin() {

    }

    /**
     * Unread count on the last tab; select resets it when that tab is opened.
     */
    int newsCount;

    @Override
    public void refreshTag() {
        // Each call adds one to the badge on the last tab.
        newsCount++;
        mTabLayout.showMsg(fragments.size() - 1, newsCount);
        mTabLayout.setMsgMargin(fragments.size() - 1, 0, 10);
    }

    private void select(int position) {
        // The last tab clears the badge; position 0 does nothing, and every other position counts
        // as a game tab.
        int last = fragments.size() - 1;
        if (position == last) {
            newsCount = 0;
            mTabLayout.hideMsg(last);
        } else if (position != 0) {
            // The event carries the match name only when the activity's static match is set;
            // otherwise none is sent.
            if (TournamentInfoActivity.mMatch != null) {
                Map<String, String> params = new HashMap<>();
                params.put("match_name", TournamentInfoActivity.mMatch.getName());
                MobclickAgent.onEvent(getActivity(), "tournament_champion_guess", params);
            }
            if (need_showcase) {
                Rect frame = new Rect();
                // frame.top is where the visible window area starts, so the overlay sits below the
                // status bar and its height is the screen height minus that top.
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int top = frame.top;
                ImageView showcase = new ImageView(getActivity());
                showcase.setImageResource(R.drawable.guess_player_showcase);
                showcase.setTop(top);
                showcase.setScaleType(ImageView.ScaleType.FIT_XY);
                showcase.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtil.getScreenHeight(getActivity()) - top));
                final FrameLayout container = (FrameLayout) getActivity().findViewById(android.R.id.content);
                container.addView(showcase);
                showcase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing stores false under "player_showcase", so the overlay never
                        // returns, even in later sessions.
                        container.removeView(showcase);
                        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putBoolean("player_showcase", false).apply();
                        need_showcase = false;
                    }
                });
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }


}
