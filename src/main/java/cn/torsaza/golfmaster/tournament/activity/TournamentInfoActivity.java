/*
 * Shows a live tournament screen whose pages are built from a server-supplied side menu. The
 * tournament id comes from a link's query value or an intent extra. The tournament is fetched
 * first unless a Match extra was passed, and then its sidebar menu. Each menu row may add one
 * fragment page, and the menuPages list links menu rows to pager pages for menu taps and share
 * analytics. Requests are tagged with the activity and cancelled in onStop, and the static mMatch
 * is shared by every instance until onDestroy or onNewIntent clears it.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.activity.GamblingHallActivity;
import cn.torsaza.golfmaster.tournament.adapter.SideBarAdapter;
import cn.torsaza.golfmaster.tournament.adapter.TournamentViewPagerAdapter;
import cn.torsaza.golfmaster.tournament.bean.Match;
import cn.torsaza.golfmaster.tournament.bean.SideBar;
import cn.torsaza.golfmaster.tournament.fragment.BulletinFragment;
import cn.torsaza.golfmaster.tournament.fragment.GuessRankingFragment;
import cn.torsaza.golfmaster.tournament.fragment.LuckDrawFragment;
import cn.torsaza.golfmaster.tournament.fragment.MatchNewsFragment;
import cn.torsaza.golfmaster.tournament.fragment.MatchplayRankListFragment;
import cn.torsaza.golfmaster.tournament.fragment.SingleStrokeTeeTimeFragment;
import cn.torsaza.golfmaster.tournament.fragment.TeamStrokeTeeTimeFragment;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类似直播的赛事活动信息界面
 */
public class TournamentInfoActivity extends StatActivity{
    /**
     * Key for the tournament id, used both as an intent extra and as the query parameter name in
     * an opening link.
     */
    public static final String INTENT_UUID = "uuid";
    /**
     * Key for an optional serialized Match extra; when present, refreshMatch skips the tournament
     * request.
     */
    public static final String INTENT_MATCH = "match";
    /**
     * Argument key under which every page fragment receives the uuid of the menu row that created
     * it.
     */
    public static final String SIDE_BAR_UUID = "side_bar_uuid";

    /**
     * Tournament id sent as the "uuid" parameter to both the tournament and sidebar endpoints;
     * null means nothing is requested.
     */
    private String uuid;
    private SpreadStillViewPager mViewPager;
    private TournamentViewPagerAdapter adapter;
    /**
     * The same list object is handed to the pager adapter, and initData clears and refills it in
     * menu order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /** 每个菜单项对应的页面位置，不打开页面的菜单项为-1 */
    private ArrayList<Integer> menuPages = new ArrayList<>();
    private SideBarAdapter sideBarAdapter;
    private ListView gv_channel;
    /**
     * Latest sidebar response; its menus feed both the side list rows and the pages, so their
     * positions line up.
     */
    private SideBar sideBar;
    private LoadView loadView;
    /**
     * Static, so it outlives this instance; onDestroy and onNewIntent reset it to null so a later
     * screen does not show a stale tournament.
     */
    public static Match mMatch;
    /**
     * Overlay holding the menu list; its visibility is the menu's open or closed state.
     */
    private LinearLayout layout_window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament);
        // Runs after setContentView because the guide overlay is added to the content frame.
        guideControl();
        // 判断是否通过链接打开
        if (getIntent().getData() != null) {
            // The link value goes through StringUtil.decode before use; a plain extra is used as
            // given.
            uuid = StringUtil.decode(getIntent().getData().getQueryParameter(INTENT_UUID), 8);
        } else {
            if (getIntent().getStringExtra(INTENT_UUID) != null) {
                uuid = getIntent().getStringExtra(INTENT_UUID);
            }
        }
        mMatch = (Match) getIntent().getSerializableExtra(INTENT_MATCH);
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "events", map, 1);
        MobclickAgent.onEvent(this, "tournament_living");
        // Views and the menu list are set up before initEvent, because initEvent may start
        // requests whose callbacks use loadView and sideBarAdapter.
        initView();
        initDrawerLayout();
        initEvent();
    }

    private void initView() {
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.getDataTipsView().setText(R.string.match_score_list_no_data_tips);
        // A failed load shows a reload action that restarts the whole chain from refreshMatch.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshMatch();
            }
        });
        mViewPager = (SpreadStillViewPager) findViewById(R.id.viewPager);
        mViewPager.setScanScroll(false);
        adapter = new TournamentViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // Stays in the loading state until a sidebar response or an error changes it.
        loadView.setStatus(LoadView.Status.loading);
    }

    private void initEvent() {

        // Reads the id again: the extra first, then a link query value overrides it, the same
        // order onNewIntent uses.
        uuid = getIntent().getStringExtra("uuid");
        if (getIntent().getData() != null && getIntent().getData().getQueryParameter("uuid") != null) {
            uuid = StringUtil.decode(getIntent().getData().getQueryParameter(INTENT_UUID), 8);
        }
        mMatch = null;
        mMatch = (Match) getIntent().getSerializableExtra("match");
        if (mMatch != null) {
            Map<String, String> map = new HashMap<>();
            map.put("match_name", mMatch.getName());
            MobclickAgent.onEvent(this, "tournament_living", map);
        }
        // Without an id no request is made and the empty-data view is shown at once.
        if (uuid == null) {
            loadView.setStatus(LoadView.Status.not_data);
        } else {
            refreshMatch();
        }
    }

    /**
     * Shows a full-screen guide image once; the flag is stored under the class's canonical name in
     * this activity's private preferences.
     */
    private void guideControl() {
        SharedPreferences mPreferences = getPreferences(MODE_PRIVATE);
        if (mPreferences.getBoolean(getClass().getCanonicalName(), false)) {
            return;
        }

        Rect rectgle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        // Top of the visible frame, so the overlay starts below the status bar; for example a 1920
        // px screen with top 72 gives an overlay 1848 px tall.
        int top = rectgle.top;

        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.matchinfoguide);
        imageView.setTop(top);
        imageView.setScaleType(ScaleType.FIT_XY);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight - top);

        final FrameLayout layout = ((FrameLayout) findViewById(android.R.id.content));
        layout.addView(imageView, params);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                // Tapping the guide removes it and records the flag, so later launches return
                // early.
                layout.removeView(imageView);
                SharedPreferences sharedMyPerference = mPreferences;
                sharedMyPerference.edit().putBoolean(TournamentInfoActivity.this.getClass().getCanonicalName(), true).apply();

            }
        });


    }

    /**
     * Rebuilds the pages from sideBar and mMatch, so it must run only after both are loaded; it is
     * called from the sidebar success callback.
     */
    private void initData() {



        fragments.clear();
        menuPages.clear();

        String format = mMatch.getFormat();
        List<SideBar.MenusBean> menusBeens = sideBar.getMenus();
        // Menus with element "game", and "tees" when the format is neither sp nor tp, add no page.
        // Any element not in the switch adds no page either, so menuPages keeps each row's page.
        for (SideBar.MenusBean item : menusBeens) {
            // The page index this row will get if it adds a fragment; comparing the size
            // afterwards tells whether it did.
            int page = fragments.size();
            Bundle bundle = new Bundle();
            bundle.putString(SIDE_BAR_UUID, item.getUuid());
            switch (item.getElement()) {
                case "news":
                    MatchNewsFragment matchNewsFragment = new MatchNewsFragment();
                    matchNewsFragment.setArguments(bundle);
                    fragments.add(matchNewsFragment);
                    break;
                case "announcement":
                    BulletinFragment bulletinFragment = new BulletinFragment();
                    bulletinFragment.setArguments(bundle);
                    fragments.add(bulletinFragment);
                    break;
                // The group page needs more than its row uuid: the match uuid, the format and the
                // whole sidebar.
                case "group":
                    bundle.putString("match_uuid", mMatch.getUuid());
                    GuessRankingFragment guessRankingFragment = new GuessRankingFragment();
                    bundle.putString("match_format", format);
                    bundle.putSerializable("sideBar", sideBar);
                    guessRankingFragment.setArguments(bundle);
                    fragments.add(guessRankingFragment);
                    break;
                case "mp_livescoring":
                    MatchplayRankListFragment matchplayRankListFragment = new MatchplayRankListFragment();
                    matchplayRankListFragment.setArguments(bundle);
                    fragments.add(matchplayRankListFragment);
                    break;
                case "tees":
                    // The tee-time event is logged for every tees row, even when the format adds
                    // no page.
                    Map<String, String> map = new HashMap<>();
                    map.put("event", "出发时间");
                    MobclickAgent.onEventValue(this, "events", map, 1);
                    if ("sp".equals(format)) {
                        // 对单排赛的TeeTime
                        SingleStrokeTeeTimeFragment singleStrokeTeeTimeFragment = new SingleStrokeTeeTimeFragment();
                        singleStrokeTeeTimeFragment.setArguments(bundle);
                        fragments.add(singleStrokeTeeTimeFragment);
                    } else if ("tp".equals(format)) {
                        // 对团体赛的TeeTime
                        TeamStrokeTeeTimeFragment teamStrokeTeeTimeFragment = new TeamStrokeTeeTimeFragment();
                        teamStrokeTeeTimeFragment.setArguments(bundle);
                        fragments.add(teamStrokeTeeTimeFragment);
                    }
                    break;
                case "lottery":
                    LuckDrawFragment luckDrawFragment = new LuckDrawFragment();
                    luckDrawFragment.setArguments(bundle);
                    fragments.add(luckDrawFragment);
                    break;
                case "game":
                    break;
            }
            // Example: rows news, game, tees with format "mp", announcement give two fragments and
            // menuPages [0, -1, -1, 1].
            menuPages.add(fragments.size() > page ? page : -1);
        }

        adapter.setDatas(fragments);
        adapter.notifyDataSetChanged();
        // The limit equals the page count, so the pager keeps every page alive after it is
        // created.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_menu:
                // The menu toggles only when the sidebar has rows; otherwise it is forced hidden.
                if (sideBarAdapter.getCount() > 0) {
                    if (layout_window.getVisibility() == View.GONE) {
                        layout_window.setVisibility(View.VISIBLE);
                    } else {
                        layout_window.setVisibility(View.GONE);
                    }
                } else {
                    layout_window.setVisibility(View.GONE);
                }
                break;
            case R.id.image_share:
                // Share content comes from the button's tag; with no tag a toast says the
                // tournament has nothing to share.
                if (v.getTag() != null) {
                    Share share = (Share) v.getTag();
                    Map<String, String> map = new HashMap<>();
                    // The menu row of the current page names the share.
                    map.put("share", sideBar.getMenus().get(menuPages.indexOf(mViewPager.getCurrentItem())).getName());
                    MobclickAgent.onEventValue(this, "events", map, 1);
                    ShareSDKUtil.showShare(this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
                } else {
                    ToastUtil.show("该赛事暂无分享内容");
                }
                break;


        }
    }

    private void initDrawerLayout() {
        layout_window = (LinearLayout) findViewById(R.id.menu);
        sideBarAdapter = new SideBarAdapter();
        gv_channel = (ListView) findViewById(R.id.lv_menu);
        gv_channel.setAdapter(sideBarAdapter);
        gv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes on every tap, including rows that open nothing.
                layout_window.setVisibility(View.GONE);
                Object object = parent.getAdapter().getItem(position);
                if(object instanceof SideBar.MenusBean) {
                    SideBar.MenusBean menusBean = (SideBar.MenusBean) object;
                    // Game rows open a gambling hall instead of a page, and do nothing but close
                    // the menu when they carry no hall uuid.
                    if("game".equals(menusBean.getElement())) {
                        if(TextUtils.isEmpty(menusBean.getHall_uuid())) return;
                        Intent intent = new Intent(TournamentInfoActivity.this,GamblingHallActivity.class);
                        intent.putExtra("hall_uuid",menusBean.getHall_uuid());
                        startActivity(intent);
                    } else if (menuPages.get(position) >= 0) {
                        sideBarAdapter.setSelect(position);
                        sideBarAdapter.notifyDataSetChanged();
                        // Jumps straight to the page without a scroll animation, after
                        // highlighting the chosen row.
                        mViewPager.setCurrentItem(menuPages.get(position), false);
                    }

                }

            }
        });
        // Taps on the overlay outside the list close the menu.
        layout_window.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_window.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public String getPageName() {
        // Page name sent with the analytics event in onCreate.
        return "赛事_赛事直击";
    }

    /**
     * Puts the screen into the loading state and gets the tournament; when mMatch is already known
     * it goes straight to the sidebar.
     */
    private void refreshMatch() {
        loadView.setStatus(LoadView.Status.loading);
        if (mMatch != null) {
            refreshTags();
            return;
        }

        OkGo.<BaseResponse<Match>> get(NetworkConstant.API_URL + "/v10/tournament/tournaments/show").tag(this) .params("uuid", uuid)
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage()).execute(new JsonCallback<BaseResponse<Match>>() {
            @Override
            public void onSuccess(Response<BaseResponse<Match>> response) {

                // A cached reply is ignored once a match is already held, so it cannot replace
                // newer data.
                if (mMatch != null && response.isFromCache()) return;

                // 获取赛事信息成功
                mMatch = response.body().data;
                Map<String, String> map = new HashMap<>();
                map.put("title", mMatch.getName());
                MobclickAgent.onEventValue(TournamentInfoActivity.this, "events", map, 1);
                Map<String, String> map2 = new HashMap<>();
                map2.put("match_name", mMatch.getName());
                MobclickAgent.onEvent(TournamentInfoActivity.this, "tournament_living", map2);

                // Only the sp, tp and mp formats continue to the sidebar; any other format shows a
                // dialog whose confirm and cancel buttons both close the screen.
                switch (mMatch.getFormat()) {
                    case "sp":
                    case "tp":
                    case "mp":
                        refreshTags();
                        break;
                    default:
                        new SweetAlertDialog(TournamentInfoActivity.this).setTitleText(getString(R.string.tips))
					/*如果比赛版本过老*/.setContentText(getString(R.string.tip_match_version_old)).setConfirmText(getString(R.string.sure)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                finish();
                            }
                        }).setCancelText(getString(R.string.cancel)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                finish();
                            }
                        }).show();
                        break;
                }
            }

            @Override
            public void onError(int error_code, String message) {
                ToastUtil.show(getString(R.string.servererrortips));
                // The error state brings up the reload action, which calls refreshMatch again.
                loadView.setStatus(LoadView.Status.network_error);
            }

            @Override
            public void onNeedLogin() {

            }


        });

    }

    private void refreshTags() {
        // Loads the side menu for the same uuid and language; success fills the list and builds
        // the pages.
        OkGo.<BaseResponse<SideBar>> get(NetworkConstant.API_URL + "/v11/tournament/tournaments/sidebar").tag(this).params("uuid", uuid)
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage()).execute(new JsonCallback<BaseResponse<SideBar>>() {
            @Override
            public void onSuccess(Response<BaseResponse<SideBar>> response) {

                // A cached sidebar is skipped once one is held, so pages are not rebuilt from
                // older data.
                if(sideBar != null && response.isFromCache()) return;

                sideBar = response.body().data;
                // A reply without data shows the empty view and builds no pages.
                if(sideBar == null) {
                    loadView.setStatus(LoadView.Status.not_data);
                } else {
                    loadView.setStatus(LoadView.Status.successed);
                    // The menu button becomes clickable only once a sidebar has loaded.
                    findViewById(R.id.image_menu).setClickable(true);
                    sideBarAdapter.setSideBars(sideBar.getMenus());
                    sideBarAdapter.notifyDataSetChanged();
                    initData();
                }
            }

            @Override
            public void onError(int error_code, String message) {
                ToastUtil.show(getString(R.string.servererrortips));
                // An error after a successful load leaves the loaded pages on screen and shows
                // only the toast.
                if(loadView.getStatus() != LoadView.Status.successed) {
                    loadView.setStatus(LoadView.Status.network_error);
                }
            }

            @Override
            public void onNeedLogin() {

            }


        });
    }

    @Override
    public void onStop() {
        // Cancels every request tagged with this activity, so no callback runs after the screen
        // stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static match so a later instance fetches its own tournament.
        mMatch = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance must fetch the new tournament rather than show the previous mMatch.
        // The extra is read first and a link query value overrides it, as in initEvent.
        mMatch = null;
        uuid = intent.getStringExtra(INTENT_UUID);
        if (intent.getData() != null && intent.getData().getQueryParameter(INTENT_UUID) != null) {
            uuid = StringUtil.decode(intent.getData().getQueryParameter(INTENT_UUID), 8);
        }

        // With mMatch cleared, this shows the loading state and always requests the tournament
        // first, then the sidebar.
        refreshMatch();
    }
}
