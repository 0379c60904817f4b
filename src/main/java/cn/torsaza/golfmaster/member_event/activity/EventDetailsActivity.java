/*
 * Shows a member tournament's details page for a uuid read from the launch Uri. onCreate builds
 * the views, reads uuid and calls onRefresh, which fetches the tournament with OkGo. On success
 * the body is stored in mEventDetails, and refreshData rebuilds the banner, labels and news and
 * then puts one of four bottom sections into layout_bottom, chosen by score presence and
 * tournament state. A LoadView shows the scroll content only after a success. A Handler rotates
 * notifications every 5 seconds; onResume and the section builders start it, and onStop stops it.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.golfvote.fragment.BannersFragment;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.member_event.adapter.EventDetailsLabelAdapter;
import cn.torsaza.golfmaster.member_event.adapter.EventDetailsNewsAdapter;
import cn.torsaza.golfmaster.member_event.bean.EventDetails;
import cn.torsaza.golfmaster.member_event.bean.EventDetailsScore;
import cn.torsaza.golfmaster.member_event.bean.Results;
import cn.torsaza.golfmaster.member_event.bean.Scoreboard;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.tournament.activity.MatchNewsDetailsActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telrara.pulltorefresh.widget.XScrollView;
import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the XScrollView listener so that pulling the scroll view calls onRefresh again.
 */
public class EventDetailsActivity extends StatActivity implements XScrollView.IXScrollViewListener {
    private XScrollView mScrollView;
    private LoadView mLoadView;
    /**
     * Tournament id taken from the launch Uri in initData; it stays null when the Uri or its uuid
     * parameter is missing or empty, and it is passed on to every request and to every child
     * screen opened from here.
     */
    private String uuid;
    /**
     * Last response body shown. It is set only in onSuccess and is read by the notification
     * handler, by both head-to-head builders and by the more-news click; once it is non-null,
     * later cached responses are ignored.
     */
    private EventDetails mEventDetails;
    /**
     * Looked up in the activity layout before the page content is inflated. Only initHoleFinishing
     * shows it; initView and initHoleLiving hide it.
     */
    private View btn_than_hole_ranking_more;
    /**
     * Hidden until a response carries a Share; initCourseViews stores that Share as this view's
     * tag, and the image_share case in onClick reads it back.
     */
    private ImageView image_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        // Views and listeners must exist and uuid must be set before onRefresh runs, because the
        // request reads uuid and its callbacks use mLoadView and mScrollView.
        initView();
        initData();
        onRefresh();
    }

    private void initView() {
        image_share = findViewById(R.id.image_share);
        image_share.setVisibility(View.INVISIBLE);
        mScrollView = findViewById(R.id.scrollView);
        // Only pull-to-refresh is enabled, so onLoadMore is never reached.
        mScrollView.setPullLoadEnable(false);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setIXScrollViewListener(this);
        mScrollView.setRefreshTime("刚刚");
        btn_than_hole_ranking_more = findViewById(R.id.btn_than_hole_ranking_more);
        btn_than_hole_ranking_more.setVisibility(View.GONE);
        // The page is inflated once here; each refresh then fills views inside it again rather
        // than inflating the page anew.
        initContentView();
        mLoadView = findViewById(R.id.loadView);
        // Retry shows the spinner again and repeats the same request with the same uuid.
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        // The scroll content is visible only in the successed state; loading, network_error and
        // any other status hide it.
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        mScrollView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mScrollView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // The status listener is registered before this call so that it can react to this first
        // status as well.
        mLoadView.setStatus(LoadView.Status.loading);
    }

    private void initContentView() {
        // Inflated with a null parent, so the layout root gets no parent-based layout params;
        // XScrollView.setView then hosts it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_event_details, null);
        mScrollView.setView(view);
    }

    private void initData() {
        // The uuid comes only from the query string of the Intent's data Uri; an Intent without
        // data leaves uuid null.
        if (getIntent().getData() != null) {
            String temp = getIntent().getData().getQueryParameter("uuid");
            if (!TextUtils.isEmpty(temp)) {
                // The query value is passed through StringUtil.decode with 8 as the second
                // argument before use, and the raw value is never stored.
                uuid = StringUtil.decode(temp, 8);
            }
        }
    }

    /**
     * Banner, labels and news are rebuilt on every refresh. The bottom section depends on two
     * facts: a non-null score picks a head-to-head layout (otherwise a stroke leaderboard or
     * results), and the state "finished" picks the result variant over the ongoing one.
     */
    private void refreshData(EventDetails eventDetails) {
        initCourseViews(eventDetails);
        initLabelsView(eventDetails);
        initNewsView(eventDetails);

        // Example: a score with state "finished" goes to initHoleFinishing. No score with any
        // other state, including null, goes to initLivingViews.
        if (eventDetails.getScore() != null) {
            // getTournament() must be non-null. The constant comes first in equals, so a null
            // state falls to the ongoing branch.
            if ("finished".equals(eventDetails.getTournament().getState())) {
                initHoleFinishing(eventDetails.getScore());
            } else {
                initHoleLiving(eventDetails.getScore());
            }
        } else {
            if ("finished".equals(eventDetails.getTournament().getState())) {
                initFinishViews(eventDetails);
            } else {
                initLivingViews(eventDetails);
            }
        }
    }

    private void initCourseViews(EventDetails details) {
        // The share icon is revealed only when the response carries a Share, and the Share is kept
        // on the view for the click handler.
        if (details.getShare() != null) {
            image_share.setVisibility(View.VISIBLE);
            image_share.setTag(details.getShare());
        }
        // The banner fragment comes from the activity layout. Its refreshData is called only when
        // banners exist; otherwise the placeholder image is shown in the banner slot.
        BannersFragment bannerFragment = (BannersFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_banner);
        ImageView emptyView = mScrollView.findViewById(R.id.emptyView);
        // 宽高比 3:1
        int height = ScreenUtil.getScreenWidth() * 1 / 3;
        // The placeholder gets full width and the computed height whether or not it ends up
        // visible.
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ArrayList<BannerBean> banners = details.getBanners();
        if (banners != null && banners.size() > 0) {
            emptyView.setVisibility(View.GONE);
            bannerFragment.refreshData(banners);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        TextView tv_watermark = findViewById(R.id.tv_watermark);
        // TextUtils.isEmpty treats both null and "" as no sponsor, so either one hides the
        // watermark.
        if (TextUtils.isEmpty(details.getSponsor())) {
            tv_watermark.setVisibility(View.GONE);
        } else {
            tv_watermark.setVisibility(View.VISIBLE);
            tv_watermark.setText(details.getSponsor());
        }
        ((TextView) findViewById(R.id.tv_couseName)).setText(details.getTournament().getName());
    }

    /**
     * Shows the label shortcuts as a grid, or hides the grid when the label list is null or empty.
     */
    private void initLabelsView(EventDetails details) {
        StillGridView gridView = findViewById(R.id.gridView);
        if (details.getLabels() != null && details.getLabels().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            int itemCount = details.getLabels().size();
            // Columns are capped at five. With 3 labels the grid gets 3 columns in one row; with 7
            // labels it gets 5 columns and wraps to two rows.
            if (itemCount > 5) {
                gridView.setNumColumns(5);
            } else {
                gridView.setNumColumns(itemCount);
            }
            // A new adapter is built on every refresh and replaces the previous one.
            EventDetailsLabelAdapter adapter = new EventDetailsLabelAdapter(details.getLabels());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read from the view's adapter and type-checked, so only a
                    // LabelsBean opens its url through startSchemeIntent.
                    Object data = parent.getAdapter().getItem(position);
                    if (data instanceof EventDetails.LabelsBean) {
                        EventDetails.LabelsBean labelsBean = (EventDetails.LabelsBean) data;
                        ActivityUtil.startSchemeIntent(EventDetailsActivity.this, labelsBean.getUrl());
                    }
                }
            });

        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the news list with a header, or hides the list when the news list is null or empty.
     */
    private void initNewsView(EventDetails details) {
        StillListView listView = findViewById(R.id.listView);
        if (details.getNews() != null && details.getNews().size() > 0) {
            listView.setVisibility(View.VISIBLE);
            // The header is added only on the first refresh that has news, and before setAdapter,
            // which older Android versions require. The header then takes position 0, so clicks
            // read items through parent.getAdapter(), which counts the header, rather than through
            // the news adapter.
            if (listView.getHeaderViewsCount() == 0) {
                View header = LayoutInflater.from(this).inflate(R.layout.adapter_event_details_news_header, null);
                listView.addHeaderView(header);
            }
            EventDetailsNewsAdapter adapter = new EventDetailsNewsAdapter(details.getNews());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object data = parent.getAdapter().getItem(position);
                    // A header click gives no NewsBean here, so it does nothing.
                    if (data instanceof NewsBean) {
                        NewsBean newsBean = (NewsBean) data;
                        // An app_url wins and is opened as a scheme. Without one, the whole
                        // NewsBean is put in the Intent, keyed by NewsBean's canonical class name,
                        // for MatchNewsDetailsActivity.
                        if (!TextUtils.isEmpty(newsBean.getApp_url())) {
                            ActivityUtil.startSchemeIntent(EventDetailsActivity.this, newsBean.getApp_url());
                        } else {
                            Intent intent = new Intent(EventDetailsActivity.this, MatchNewsDetailsActivity.class);
                            intent.putExtra(NewsBean.class.getCanonicalName(), newsBean);
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the stroke leaderboard for a tournament that is not finished and has no head-to-head
     * score. With a null or empty list it returns before touching layout_bottom, so the previous
     * bottom section stays in place.
     */
    private void initLivingViews(EventDetails details) {
        List<Scoreboard> list = details.getScoreboards();
        if (list == null || list.size() == 0) {
            return;
        }
        LinearLayout layout_bottom = findViewById(R.id.layout_bottom);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_event_datails_ranking, null);
        layout_bottom.removeAllViews();
        layout_bottom.addView(view);
        // Sent once the section is attached, so that the handler's findViewById can also find
        // views inside it.
        notificationsHandler.sendEmptyMessage(0);

        LinearLayout layout_ranking = view.findViewById(R.id.layout_ranking);
        // Rows are added in list order, and the loop returns at the first entry whose element is
        // not "scoreboard". For example, elements [scoreboard, scoreboard, x, scoreboard] give two
        // rows.
        for (int i = 0; i < list.size(); i++) {
            Scoreboard scoreboard = list.get(i);
            if (!"scoreboard".equals(scoreboard.getElement())) {
                return;
            }
            View rankingView = LayoutInflater.from(this).inflate(R.layout.adapter_par_ranking_item, null);
            ImageView image_logo = rankingView.findViewById(R.id.image_logo);
            TextView tv_pos = rankingView.findViewById(R.id.tv_pos);
            TextView tv_today = rankingView.findViewById(R.id.tv_today);
            TextView tv_name = rankingView.findViewById(R.id.tv_name);
            TextView tv_thru = rankingView.findViewById(R.id.tv_thru);
            TextView tv_score = rankingView.findViewById(R.id.tv_score);

            // Rows are striped by index: rows 0, 2 and 4 are white, and rows 1, 3 and 5 are light
            // grey.
            if (i % 2 == 0) {
                rankingView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                rankingView.setBackgroundColor(Color.parseColor("#f1f0f0"));
            }
            // The avatar is loaded as a circle, with a default circular user image used as the
            // placeholder.
            GlideImageLoader.create(image_logo).loadCircleImage(scoreboard.getImage(), R.drawable.image_default_user_circle);
            tv_pos.setText(String.valueOf(scoreboard.getPosition()));
            tv_name.setText(scoreboard.getName());
            tv_score.setText(scoreboard.getScore());
            tv_today.setText(scoreboard.getToday());
            tv_thru.setText(scoreboard.getThru());

            layout_ranking.addView(rankingView);
        }
    }

    /**
     * Shows the podium and the net-score categories for a finished tournament without a
     * head-to-head score. getResults() and both of its lists are used without null checks, so they
     * must be present.
     */
    private void initFinishViews(EventDetails details) {
        LinearLayout layout_bottom = findViewById(R.id.layout_bottom);
        layout_bottom.removeAllViews();

        View view = LayoutInflater.from(this).inflate(R.layout.layout_event_details_result, null);
        layout_bottom.addView(view);
        TextView tv_the_name = view.findViewById(R.id.tv_the_name);
        TextView tv_the_par = view.findViewById(R.id.tv_the_par);
        TextView tv_champion_name = view.findViewById(R.id.tv_champion_name);
        TextView tv_champion_par = view.findViewById(R.id.tv_champion_par);
        TextView tv_bronze_name = view.findViewById(R.id.tv_bronze_name);
        TextView tv_bronze_par = view.findViewById(R.id.tv_bronze_par);
        LinearLayout layout_net = view.findViewById(R.id.layout_net);

        // The first three total_pole entries fill, in order, the champion slot, the tv_the slot
        // and the bronze slot; slots without an entry keep their layout text. Example: a list of
        // size 2 sets the champion slot from index 0 and tv_the_name and tv_the_par from index 1.
        ArrayList<Results.Result> results = details.getResults().getTotal_pole();
        if (results.size() > 0) {
            tv_champion_name.setText(results.get(0).getName());
            tv_champion_par.setText(results.get(0).getPole());
        }

        if (results.size() > 1) {
            tv_the_name.setText(results.get(1).getName());
            tv_the_par.setText(results.get(1).getPole());
        }
        if (results.size() > 2) {
            tv_bronze_name.setText(results.get(2).getName());
            tv_bronze_par.setText(results.get(2).getPole());
        }

        ArrayList<Results.Result> results_net = details.getResults().getNet_pole();
        // Each net result gets its own row. The loop variable is final so that each row's click
        // listener captures its own entry.
        for (final Results.Result result : results_net) {
            View view_rank_preview = LayoutInflater.from(this).inflate(R.layout.include_event_details_result_net, null);
            TextView tv_title = view_rank_preview.findViewById(R.id.tv_title);
            TextView tv_par_name = view_rank_preview.findViewById(R.id.tv_par_name);
            TextView tv_par_pole = view_rank_preview.findViewById(R.id.tv_par_pole);
            tv_title.setText(result.getTitle());
            tv_par_name.setText(result.getName());
            tv_par_pole.setText(result.getPole());
            layout_net.addView(view_rank_preview);
            view_rank_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EventDetailsActivity.this, PoleRankActivity.class);
                    // The key "hunt" opens HuntRankActivity and any other key opens
                    // PoleRankActivity; both screens receive uuid and the key.
                    if ("hunt".equals(result.getKey())) {
                        intent = new Intent(EventDetailsActivity.this, HuntRankActivity.class);
                    }
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("key", result.getKey());
                    startActivity(intent);
                }
            });
        }

        // With no net results the more button becomes INVISIBLE, so it still keeps its space in
        // the layout.
        if (results_net.size() == 0) {
            view.findViewById(R.id.btn_result_more).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Head-to-head section for a tournament that is not finished: each team's image and score plus
     * a centre logo, with both cups hidden. getHome_team() and getGuest_team() must be non-null.
     */
    private void initHoleLiving(EventDetailsScore score) {
        LinearLayout layout_bottom = findViewById(R.id.layout_bottom);
        layout_bottom.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_event_details_than_hole_living, null);
        layout_bottom.addView(view);
        TextView tv_ranking_title = view.findViewById(R.id.tv_ranking_title);
        TextView tv_watching_count = view.findViewById(R.id.tv_watching_count);
        TextView tv_left_score = view.findViewById(R.id.tv_left_score);
        TextView tv_right_score = view.findViewById(R.id.tv_right_score);
        ImageView image_left_logo = view.findViewById(R.id.image_left_logo);
        ImageView image_right_logo = view.findViewById(R.id.image_right_logo);
        ImageView image_left_cup = view.findViewById(R.id.image_left_cup);
        ImageView image_right_cup = view.findViewById(R.id.image_right_cup);
        ImageView image_vs_logo = view.findViewById(R.id.image_vs_logo);

        // onSuccess has already set mEventDetails before refreshData reaches here, so the handler
        // and the title and round lines below can read the field.
        notificationsHandler.sendEmptyMessage(0);
        tv_ranking_title.setText(mEventDetails.getRank_title());
        tv_watching_count.setVisibility(View.GONE);
        GlideImageLoader.create(image_left_logo).loadImage(score.getHome_team().getImage(), R.drawable.bg_default_center);
        tv_left_score.setText(score.getHome_team().getScore());
        GlideImageLoader.create(image_right_logo).loadImage(score.getGuest_team().getImage(), R.drawable.bg_default_center);
        tv_right_score.setText(score.getGuest_team().getScore());
        GlideImageLoader.create(image_vs_logo).loadImage(score.getLogo(), R.drawable.bg_default_center);
        image_left_cup.setVisibility(View.INVISIBLE);
        image_right_cup.setVisibility(View.INVISIBLE);
        TextView tv_round = view.findViewById(R.id.tv_round);
        tv_round.setText(mEventDetails.getRound_status());
        // Tapping the round status opens the single-hole ranking, the same screen that
        // btn_than_hole_ranking_more opens; that button stays hidden in this section.
        tv_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventDetailsActivity.this, SingleThanHoleRankingActivity.class);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
            }
        });
        btn_than_hole_ranking_more.setVisibility(View.GONE);
    }

    /**
     * Same header as the ongoing version, plus a win cup for each team and a per-team breakdown of
     * single-pole, single-hole and total scores.
     */
    private void initHoleFinishing(EventDetailsScore score) {
        LinearLayout layout_bottom = findViewById(R.id.layout_bottom);
        layout_bottom.removeAllViews();

        View view = LayoutInflater.from(this).inflate(R.layout.layout_event_details_than_hole_finish, null);
        layout_bottom.addView(view);
        TextView tv_ranking_title = view.findViewById(R.id.tv_ranking_title);
        TextView tv_watching_count = view.findViewById(R.id.tv_watching_count);
        TextView tv_left_score = view.findViewById(R.id.tv_left_score);
        TextView tv_right_score = view.findViewById(R.id.tv_right_score);
        ImageView image_left_logo = view.findViewById(R.id.image_left_logo);
        ImageView image_right_logo = view.findViewById(R.id.image_right_logo);
        ImageView image_left_cup = view.findViewById(R.id.image_left_cup);
        ImageView image_right_cup = view.findViewById(R.id.image_right_cup);
        ImageView image_vs_logo = view.findViewById(R.id.image_vs_logo);

        notificationsHandler.sendEmptyMessage(0);
        tv_ranking_title.setText(mEventDetails.getRank_title());
        tv_watching_count.setVisibility(View.GONE);
        GlideImageLoader.create(image_left_logo).loadImage(score.getHome_team().getImage(), R.drawable.bg_default_center);
        tv_left_score.setText(score.getHome_team().getScore());
        GlideImageLoader.create(image_right_logo).loadImage(score.getGuest_team().getImage(), R.drawable.bg_default_center);
        tv_right_score.setText(score.getGuest_team().getScore());
        GlideImageLoader.create(image_vs_logo).loadImage(score.getLogo(), R.drawable.bg_default_center);

        // Each cup follows only its own team's isWin flag, so both cups, one cup or neither can be
        // shown.
        if (score.getHome_team().isWin()) {
            image_left_cup.setVisibility(View.VISIBLE);
        } else {
            image_left_cup.setVisibility(View.INVISIBLE);
        }

        if (score.getGuest_team().isWin()) {
            image_right_cup.setVisibility(View.VISIBLE);
        } else {
            image_right_cup.setVisibility(View.INVISIBLE);
        }

        TextView tv_home_name = view.findViewById(R.id.tv_home_name);
        TextView tv_guest_name = view.findViewById(R.id.tv_guest_name);
        TextView tv_home_pole = view.findViewById(R.id.tv_home_pole);
        TextView tv_guest_pole = view.findViewById(R.id.tv_guest_pole);
        TextView tv_home_hole = view.findViewById(R.id.tv_home_hole);
        TextView tv_guest_hole = view.findViewById(R.id.tv_guest_hole);
        TextView tv_home_total = view.findViewById(R.id.tv_home_total);
        TextView tv_guest_total = view.findViewById(R.id.tv_guest_total);
        tv_home_name.setText(score.getHome_team().getName());
        tv_guest_name.setText(score.getGuest_team().getName());

        tv_home_pole.setText(score.getHome_team().getSingle_pole_score());
        tv_guest_pole.setText(score.getGuest_team().getSingle_pole_score());
        tv_home_hole.setText(score.getHome_team().getSingle_hole_score());
        tv_guest_hole.setText(score.getGuest_team().getSingle_hole_score());
        // The total cells show the same getScore() values as the header scores above.
        tv_home_total.setText(score.getHome_team().getScore());
        tv_guest_total.setText(score.getGuest_team().getScore());

        // The more-ranking button is shown only for a finished head-to-head result.
        btn_than_hole_ranking_more.setVisibility(View.VISIBLE);
    }

    /**
     * Required by the listener but never triggered, since pull-load is disabled in initView.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Requests the tournament by uuid, the current user id and the locale's language code. The
        // request is tagged with this activity so that OkGo can cancel it by tag. It is called
        // from onCreate, from the retry button and from pull-to-refresh.
        OkGo.<BaseResponse<EventDetails>>get(NetworkConstant.API_URL + "/v10/biz_tour/tournaments.json")
                .tag(this)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("language", getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<EventDetails>>() {
                    @Override
                    public void onNeedLogin() {
                        // A login-required reply opens the login dialog instead of loading the
                        // page.
                        DialogUtil.resetLoginDialog(EventDetailsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // An empty message falls back to a generic server error string. The error
                        // page replaces the content only if nothing has loaded yet; after a first
                        // success, a failed refresh only shows the toast and keeps the old page.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        if (mLoadView.getStatus() != LoadView.Status.successed) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<EventDetails>> response) {
                        // A cached reply can fill only an empty page. Once mEventDetails is set,
                        // cached replies are dropped and only network replies update the page.
                        if (response.isFromCache() && mEventDetails != null) {
                            return;
                        }
                        mLoadView.setStatus(LoadView.Status.successed);
                        // Stored before refreshData because the head-to-head builders and the
                        // notification handler read this field rather than the argument.
                        mEventDetails = response.body().data;
                        refreshData(mEventDetails);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error: it ends the pull animation and saves
                        // the current time as this page's last update, keyed by the class's
                        // canonical name.
                        mScrollView.stopRefresh();
                        LastUpdateTimeUtil
                                .getInstance(EventDetailsActivity.this)
                                .saveTime(EventDetailsActivity.class.getCanonicalName(), System.currentTimeMillis());
                    }
                });
    }

    @Override
    public String getPageName() {
        return "会员赛_详情";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_ranking_more:
                intent = new Intent(EventDetailsActivity.this, EventSingleRankingActivity.class);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
                break;
            case R.id.btn_than_hole_ranking_more:
                intent = new Intent(EventDetailsActivity.this, SingleThanHoleRankingActivity.class);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
                break;
            case R.id.tv_eventNew_more:
                // Depends on a loaded mEventDetails; its more_news value is opened as a scheme.
                ActivityUtil.startSchemeIntent(this, mEventDetails.getMore_news());
                break;
            case R.id.btn_result_more:
                intent = new Intent(this, StatisticalActivity.class);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
                break;
            // Any of the three podium slots opens the single ranking screen with a fixed title.
            case R.id.layout_champion:
            case R.id.layout_the:
            case R.id.layout_bronze:
                intent = new Intent(this, EventSingleRankingActivity.class);
                intent.putExtra("uuid", uuid);
                intent.putExtra("title", "总杆排名");
                startActivity(intent);
                break;
            case R.id.image_share:
                // The tag was set in initCourseViews; if no Share was ever stored, the click does
                // nothing.
                Share share = (Share) v.getTag();
                if (share != null) {
                    ShareSDKUtil.showShare(EventDetailsActivity.this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
                }
                break;
        }
    }

    /**
     * Rotates the notifications, one every 5 seconds: each message shows the entry at position %
     * size, schedules the next message and advances position. With 3 notifications, positions 0,
     * 1, 2 and 3 show entries 0, 1, 2 and 0. With no notifications, or with no loaded details, no
     * further message is scheduled, which ends the loop.
     */
    private Handler notificationsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Looked up again on every message, because the bottom sections are replaced on each
            // refresh.
            View view = findViewById(R.id.layout_notification);
            if (view != null && mEventDetails != null && mEventDetails.getNotifications() != null && mEventDetails.getNotifications().size() > 0) {
                view.setVisibility(View.VISIBLE);
                EventDetails.NotificationsBean notificationsBean = mEventDetails.getNotifications().get(position % mEventDetails.getNotifications().size());
                ((ScrollForeverTextView) findViewById(R.id.tv_notifications)).setText(notificationsBean.getContent());

                ImageView imageView = findViewById(R.id.image_notification);
                if (imageView != null) {
                    GlideImageLoader.create(imageView).loadImage(notificationsBean.getImage(), R.drawable.icon_event_details_notification);
                }
                // Every trigger uses what 0, so removeMessages(0) in onStop clears both these
                // delayed ticks and any direct sends.
                sendEmptyMessageDelayed(0, 5000);
                position++;
            } else if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Counter for the notification rotation; it is only ever incremented, and the modulo above
     * keeps the index within the list.
     */
    private int position;

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the rotation when the page comes back to the foreground. Before the first
        // response mEventDetails is null, so this only hides the bar if the bar is present.
        notificationsHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending ticks so the rotation stops while the page is not visible; onResume starts
        // it again.
        notificationsHandler.removeMessages(0);
    }

}
