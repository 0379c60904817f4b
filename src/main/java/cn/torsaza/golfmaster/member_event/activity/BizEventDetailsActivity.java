/*
 * Shows a tournament's detail page inside a pull-to-refresh scroll view: a banner carousel, a
 * label grid, a news list, a team scoreboard, an activity list and a bottom ranking button. The
 * tournament uuid comes from the launching deep link's query string. onRefresh requests
 * biz_show.json, and onSuccess stores the body in mEventDetails and passes it to refreshData,
 * which fills each section in turn and decides whether the bottom button shows. LoadView's status
 * drives visibility: successed shows the scroll view, and any other status hides it and the bottom
 * button. Requests are tagged with the activity and cancelled in onStop, and returning from login
 * triggers another refresh.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.adapter.BannersAdapter;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.member_event.adapter.BizActivitiesAdapter;
import cn.torsaza.golfmaster.member_event.adapter.BizEventDetailsLabelAdapter;
import cn.torsaza.golfmaster.member_event.adapter.EventDetailsNewsAdapter;
import cn.torsaza.golfmaster.member_event.bean.BizEventDetails;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.tournament.activity.MatchNewsDetailsActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.MarqueeView;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telrara.pulltorefresh.widget.XScrollView;
import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BizEventDetailsActivity extends StatActivity implements XScrollView.IXScrollViewListener {

    /**
     * The last details applied to the views. It stays null until the first successful response,
     * and onClick reads it for the ranking and more-news links.
     */
    private BizEventDetails mEventDetails;
    private XScrollView mScrollView;
    private LoadView mLoadView;
    /**
     * Stays null when the intent has no data URI or the uuid parameter is empty; a null uuid is
     * then sent to the server as is.
     */
    private String uuid;
    private ImageView image_share;
    private View btn_ranking_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_event_details);
        initView();
        initData();
    }

    private void initView() {
        image_share = findViewById(R.id.image_share);
        // INVISIBLE keeps the icon's space in the layout while hiding it until a response carries
        // share data.
        image_share.setVisibility(View.INVISIBLE);
        mScrollView = findViewById(R.id.scrollView);
        mScrollView.setPullLoadEnable(false);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setIXScrollViewListener(this);
        // Initial refresh-time label, "刚刚" ("just now").
        mScrollView.setRefreshTime("刚刚");
        btn_ranking_more = findViewById(R.id.btn_ranking_more);
        // The detail sections are inflated from layout_biz_event_details and set as the scroll
        // view's content.
        View scrollView = LayoutInflater.from(this).inflate(R.layout.layout_biz_event_details, null);
        mScrollView.setView(scrollView);
        mLoadView = findViewById(R.id.loadView);
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {

            @Override
            public void OnStatusChanged(LoadView.Status currentStatus) {
                switch (currentStatus) {
                    case successed:
                        mScrollView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mScrollView.setVisibility(View.GONE);
                        // Non-success statuses also hide the bottom button; refreshData is what
                        // shows it again.
                        findViewById(R.id.layout_bottom_button).setVisibility(View.GONE);
                }
            }
        });

        mLoadView.setStatus(LoadView.Status.loading);
    }

    private void initData() {
        if (getIntent().getData() != null) {
            // The uuid arrives encoded in the deep link's query string and is decoded with
            // StringUtil.decode before use.
            String uuid_encode = getIntent().getData().getQueryParameter("uuid");
            if (!TextUtils.isEmpty(uuid_encode)) {
                uuid = StringUtil.decode(uuid_encode, 8);
            }
        }
        onRefresh();
    }

    /**
     * Each section shows or hides itself independently from the same details object. The bottom
     * button shows only when the state is not "staging" and score_rank_url is non-empty. For
     * example, state "finished" with a URL shows it, while state "staging" hides it even if a URL
     * is present.
     */
    private void refreshData(BizEventDetails bizEventDetails) {
        initCourseViews(bizEventDetails);
        initLabelsView(bizEventDetails);
        initNewsView(bizEventDetails);
        initTeamViews(bizEventDetails);
        initActivities(bizEventDetails);
        if (Objects.equals("staging", bizEventDetails.getTournament().getState()) || TextUtils.isEmpty(bizEventDetails.getScore_rank_url())) {
            findViewById(R.id.layout_bottom_button).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_bottom_button).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 顶部轮播图
     */
    private void initCourseViews(BizEventDetails bizEventDetails) {
        // The Share object is stored as the icon's tag so onClick can read it. When share is null,
        // the icon keeps whatever visibility and tag it already had.
        if (bizEventDetails.getShare() != null) {
            image_share.setVisibility(View.VISIBLE);
            image_share.setTag(bizEventDetails.getShare());
        }
        ArrayList<BannerBean> banner = bizEventDetails.getBanners();
        ConvenientBanner convenientBanner = findViewById(R.id.banner);
        ImageView image_tournament = mScrollView.findViewById(R.id.image_tournament);
        // A non-empty banner list shows the carousel and hides the fallback image. Otherwise
        // image_tournament is shown and the carousel is left as it was.
        if (banner != null && banner.size() > 0) {
            image_tournament.setVisibility(View.GONE);
            // The two drawables are the carousel's page-indicator dots, unselected first and
            // selected second.
            convenientBanner.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
            convenientBanner.setPages(new CBViewHolderCreator<BannersAdapter>() {

                @Override
                public BannersAdapter createHolder() {
                    return new BannersAdapter() {

                        // Left empty, so banner taps on this screen report no event.
                        @Override
                        public void umengEvent(BannerBean course) {

                        }
                    };
                }
            }, banner);
            convenientBanner.setPageIndicatorAlign(21);
            convenientBanner.setShowTitle(false);
        } else {
            image_tournament.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标签
     */
    private void initLabelsView(BizEventDetails bizEventDetails) {
        StillGridView gridView = findViewById(R.id.gridView);
        if (bizEventDetails.getLabels() != null && bizEventDetails.getLabels().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            // Columns equal the label count, capped at 4. Three labels give 3 columns in one row;
            // six labels give 4 columns spread over two rows.
            int column = bizEventDetails.getLabels().size();
            if (column > 4) {
                gridView.setNumColumns(4);
            } else {
                gridView.setNumColumns(column);
            }
            gridView.setAdapter(new BizEventDetailsLabelAdapter(bizEventDetails.getLabels()));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterViewx, View view, int position, long id) {
                    // The item is fetched through the adapter and type-checked, so only a
                    // LabelsBean opens its URL through the scheme launcher.
                    Object item = adapterViewx.getAdapter().getItem(position);
                    if (item instanceof BizEventDetails.LabelsBean) {
                        BizEventDetails.LabelsBean labelsBean = (BizEventDetails.LabelsBean) item;
                        ActivityUtil.startSchemeIntent(BizEventDetailsActivity.this, labelsBean.getUrl());
                    }
                }
            });
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * 新闻列表
     */
    private void initNewsView(BizEventDetails bizEventDetails) {
        StillListView stillListView = findViewById(R.id.listView);
        if (bizEventDetails.getNews() != null && bizEventDetails.getNews().size() > 0) {
            stillListView.setVisibility(View.VISIBLE);
            stillListView.setAdapter(new EventDetailsNewsAdapter(bizEventDetails.getNews()));
            stillListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterViewx, View view, int position, long id) {
                    Object item = adapterViewx.getAdapter().getItem(position);
                    if (item instanceof NewsBean) {
                        NewsBean newsBean = (NewsBean) item;
                        // News with an app_url opens through the scheme launcher. Otherwise the
                        // NewsBean is passed as an extra, keyed by its canonical class name, to
                        // MatchNewsDetailsActivity.
                        if (!TextUtils.isEmpty(newsBean.getApp_url())) {
                            ActivityUtil.startSchemeIntent(BizEventDetailsActivity.this, newsBean.getApp_url());
                        } else {
                            Intent intent = new Intent(BizEventDetailsActivity.this, MatchNewsDetailsActivity.class);
                            intent.putExtra(NewsBean.class.getCanonicalName(), newsBean);
                            startActivity(intent);
                        }
                    }
                }
            });
            // The news header and divider line are shown or hidden together with the list.
            findViewById(R.id.adapter_news_header).setVisibility(View.VISIBLE);
            findViewById(R.id.line_news).setVisibility(View.VISIBLE);
        } else {
            stillListView.setVisibility(View.GONE);
            findViewById(R.id.adapter_news_header).setVisibility(View.GONE);
            findViewById(R.id.line_news).setVisibility(View.GONE);
        }
    }

    /**
     * 队伍得分
     */
    private void initTeamViews(BizEventDetails bizEventDetails) {
        LinearLayout layout_team = findViewById(R.id.layout_team);
        List<BizEventDetails.TeamScoresBean> team_scores = bizEventDetails.getTeam_scores();
        // A null or empty team list hides the whole team section, leaving none of its child views
        // updated.
        if (team_scores == null || team_scores.size() == 0) {
            layout_team.setVisibility(View.GONE);
        } else {
            layout_team.setVisibility(View.VISIBLE);
            //队伍公告
            View layout_notification = findViewById(R.id.layout_notification);
            // The marquee notice shows only when the notifications text is non-empty.
            if (layout_notification != null && bizEventDetails != null && !TextUtils.isEmpty(bizEventDetails.getNotifications())) {
                layout_notification.setVisibility(View.VISIBLE);
                MarqueeView marqueeView = (MarqueeView) layout_notification.findViewById(R.id.tv_notifications);
                marqueeView.setContent(bizEventDetails.getNotifications());
            } else {
                layout_notification.setVisibility(View.GONE);
            }
            ImageView biz_logo = layout_team.findViewById(R.id.image_tournament_logo);
            TextView biz_name = layout_team.findViewById(R.id.tv_team_tournament_name);
            TextView top_name = layout_team.findViewById(R.id.tv_top_score);
            TextView left_name = layout_team.findViewById(R.id.tv_left_score);
            TextView right_name = layout_team.findViewById(R.id.tv_right_score);
            ImageView top_logo = layout_team.findViewById(R.id.image_top_logo);
            ImageView left_logo = layout_team.findViewById(R.id.image_left_logo);
            ImageView right_logo = layout_team.findViewById(R.id.image_right_logo);
            ImageView top_cup = layout_team.findViewById(R.id.image_top_cup);
            ImageView left_cup = layout_team.findViewById(R.id.image_left_cup);
            ImageView right_cup = layout_team.findViewById(R.id.image_right_cup);

            biz_name.setText(bizEventDetails.getTournament().getName());
            GlideImageLoader.create(biz_logo).loadCircleImage(bizEventDetails.getTournament().getLogo(), R.drawable.default_course_circle_logo);
            //上方队伍
            BizEventDetails.TeamScoresBean topScore = team_scores.get(0);
            top_name.setText(topScore.getName());
            GlideImageLoader.create(top_logo).loadCircleImage(topScore.getImage(), R.drawable.default_course_circle_logo);

            // Trophy cups show on all three slots only when the tournament state is "finished".
            // INVISIBLE keeps their space otherwise, so the layout does not shift.
            if (Objects.equals("finished", bizEventDetails.getTournament().getState())) {
                top_cup.setVisibility(View.VISIBLE);
                left_cup.setVisibility(View.VISIBLE);
                right_cup.setVisibility(View.VISIBLE);
            } else {
                top_cup.setVisibility(View.INVISIBLE);
                left_cup.setVisibility(View.INVISIBLE);
                right_cup.setVisibility(View.INVISIBLE);
            }
            //左边队伍
            if (team_scores.size() > 1) {
                BizEventDetails.TeamScoresBean leftScore = team_scores.get(1);
                left_name.setText(leftScore.getName());
                GlideImageLoader.create(left_logo).loadCircleImage(leftScore.getImage(), R.drawable.default_course_circle_logo);
            }
            //右边队伍
            if (team_scores.size() > 2) {
                BizEventDetails.TeamScoresBean rightScore = team_scores.get(2);
                right_name.setText(rightScore.getName());
                GlideImageLoader.create(right_logo).loadCircleImage(rightScore.getImage(), R.drawable.default_course_circle_logo);
            }

            View view_team_scores = layout_team.findViewById(R.id.layout_team_score);
            // The score table is shown only for finished tournaments.
            if (!Objects.equals("finished", bizEventDetails.getTournament().getState())) {
                view_team_scores.setVisibility(View.GONE);
            } else {
                view_team_scores.setVisibility(View.VISIBLE);
                TableLayout tabLayout_team_score = layout_team.findViewById(R.id.tabLayout_team_score);
                //得分
                for (int i = 0; i < tabLayout_team_score.getChildCount() && i < team_scores.size(); i++) {
                    TableRow tableRow = (TableRow) tabLayout_team_score.getChildAt(i);
                    BizEventDetails.TeamScoresBean score = team_scores.get(i);
                    TextView name = (TextView) tableRow.getChildAt(0);
                    TextView four_ball = (TextView) tableRow.getChildAt(1);
                    TextView single_stroke = (TextView) tableRow.getChildAt(2);
                    TextView total = (TextView) tableRow.getChildAt(3);
                    name.setText(score.getName());
                    four_ball.setText(score.getFour_ball_score());
                    single_stroke.setText(score.getSingle_stroke_score());
                    total.setText(score.getTotal_score());
                }
            }

        }
    }

    /**
     * Lists the tournament's activities; a null or empty list hides the section. Tapping an
     * ActivitysBean item opens its URL through the scheme launcher.
     */
    private void initActivities(BizEventDetails bizEventDetails) {
        LinearLayout layout_activities = findViewById(R.id.layout_activities);
        List<BizEventDetails.ActivitysBean> activities = bizEventDetails.getActivitys();
        if (activities == null || activities.size() == 0) {
            layout_activities.setVisibility(View.GONE);
        } else {
            layout_activities.setVisibility(View.VISIBLE);
            StillListView layout_images = layout_activities.findViewById(R.id.layout_images);
            // A new adapter is built on every refresh, replacing the previous rows.
            BizActivitiesAdapter adapter = new BizActivitiesAdapter();
            adapter.setDatas(activities);
            layout_images.setAdapter(adapter);
            layout_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Object object = adapterView.getAdapter().getItem(i);
                    if (object instanceof BizEventDetails.ActivitysBean) {
                        BizEventDetails.ActivitysBean activitysBean = (BizEventDetails.ActivitysBean) object;
                        ActivityUtil.startSchemeIntent(BizEventDetailsActivity.this, activitysBean.getUrl());
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {

        OkGo.<BaseResponse<BizEventDetails>>get(NetworkConstant.API_URL + "/v10/biz_tour/tournaments/biz_show.json")
                .tag(this)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("language", getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<BizEventDetails>>() {
                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(BizEventDetailsActivity.this, true);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Toasts the server's message, or the generic server-error string when the
                        // message is empty.
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(errorMsg);
                        }
                        // If earlier content loaded successfully it stays on screen; the error
                        // page appears only while nothing has been shown yet.
                        if (mLoadView.getStatus() != LoadView.Status.successed) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<BizEventDetails>> response) {
                        mLoadView.setStatus(LoadView.Status.successed);
                        // For a cached response, the data is applied only if nothing has been
                        // shown yet. A network response always replaces the current data.
                        if (!response.isFromCache() || mEventDetails == null) {
                            mEventDetails = response.body().data;
                            refreshData(mEventDetails);
                        }
                    }

                    @Override
                    public void onFinish() {
                        mScrollView.stopRefresh();
                        // Saves the refresh time under this activity's canonical name, after both
                        // success and failure.
                        LastUpdateTimeUtil.getInstance(BizEventDetailsActivity.this).saveTime(BizEventDetailsActivity.class.getCanonicalName(), System.currentTimeMillis());
                    }
                });

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels tagged requests whenever the screen stops being visible, for example when
        // another activity opens on top of it.
        OkGo.getInstance().cancelTag(BizEventDetailsActivity.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ranking_more:
                // Opens the ranking page only when score_rank_url is non-empty.
                if (!TextUtils.isEmpty(mEventDetails.getScore_rank_url())) {
                    ActivityUtil.startSchemeIntent(this, mEventDetails.getScore_rank_url());
                }
                break;
            case R.id.tv_eventNew_more:
                ActivityUtil.startSchemeIntent(this, mEventDetails.getMore_news());
                break;
            case R.id.image_share:
                // The tag holds the Share object set in initCourseViews. When no share data has
                // arrived the tag is null and nothing happens.
                Share tag = (Share) v.getTag();
                if (tag != null) {
                    ShareSDKUtil.showShare(this, tag.getTitle(), tag.getSummary(), tag.getImage(), tag.getUrl());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads when the login screen returns, matched by the request code RequestCodeUtil keeps
        // for LoginPassActivity, whatever the resultCode.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            onRefresh();
        }
    }

    @Override
    public String getPageName() {
        return "三国赛_详情";
    }
}
