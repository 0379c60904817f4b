/*
 * Hosts one match's information pages behind a side menu. loadMatchInfo requests the match; its
 * response (tag "info_") is stored in match and, when the format is sp, tp or mp, leads to a side
 * bar request (tag "tag_refresh_sidebar"). That second response fills the menu and opens the
 * selected entry through showSideBar. showSideBar swaps the fragment in R.id.fragment according to
 * the entry's element and, for some entries, the match format, and it resets the title and share
 * data. Both requests share one failure handler that drives the LoadView, and Back steps to the
 * last ranking entry before leaving.
 */
package cn.torsaza.golfmaster.newmatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.gambling.activity.GamblingMatchListActivity;
import cn.torsaza.golfmaster.newmatch.adapter.SideBarAdapter;
import cn.torsaza.golfmaster.newmatch.bean.Match;
import cn.torsaza.golfmaster.newmatch.bean.SideBar;
import cn.torsaza.golfmaster.newmatch.fragment.BulletinFragment;
import cn.torsaza.golfmaster.newmatch.fragment.LuckDrawFragment;
import cn.torsaza.golfmaster.newmatch.fragment.MatchNewsFragment;
import cn.torsaza.golfmaster.newmatch.fragment.MatchplayRankListFragment;
import cn.torsaza.golfmaster.newmatch.fragment.SingleStrokeRankListFragment;
import cn.torsaza.golfmaster.newmatch.fragment.SingleStrokeTeeTimeFragment;
import cn.torsaza.golfmaster.newmatch.fragment.TeamStrokeRankListFragment;
import cn.torsaza.golfmaster.newmatch.fragment.TeamStrokeTeeTimeFragment;
import cn.torsaza.golfmaster.newmatch.api.MatchApi;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.common.ShortCodeUtil;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TournamentInfoActivity extends BaseFragmentActivity implements FailedListener, OnFailedListener {

    /**
     * Match id taken from a link's uuid query parameter or from the uuid extra.
     */
    private String matchUuid;

    private LoadView loadingView;

    private ImageButton shareButton;

    /**
     * Set only through setShareData; showSideBar clears it for each new page.
     */
    private Share share;

    private TextView titleText;

    LinearLayout menuLayout;

    /**
     * Filled in place by the side bar response. menuAdapter is built over this same list, so the
     * list is cleared and refilled, never replaced.
     */
    private ArrayList<SideBar> sideBars = new ArrayList<SideBar>();

    private ListView menuList;

    /**
     * Created once in onCreate and reused for every load; the tag given there is how onSucceed
     * tells the two responses apart.
     */
    private VolleyRequest infoRequest;

    private VolleyRequest sidebarRequest;

    /**
     * Set by the info response; showSideBar reads its format for group and tees entries.
     */
    private Match match;

    /**
     * Last ranking entry shown (group or mp_livescoring); onBackPressed returns to it.
     */
    private SideBar currentSideBar;

    /**
     * 指示 点击 菜单 改变的 SideBar
     * 而不是 切换赛事 或 刷新 菜单 导致切换的
     */
    SideBar selectedSideBar;

    SideBarAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            // A link carries the uuid as a query parameter, which is decoded with ShortCodeUtil
            // before use.
            matchUuid = ShortCodeUtil.decode(getIntent().getData().getQueryParameter("uuid"), 8);
        } else if (getIntent().getStringExtra("uuid") != null) {
            matchUuid = getIntent().getStringExtra("uuid");
        }

        // finish() does not end onCreate, so the requests and views below are still set up.
        if (matchUuid == null) {
            finish();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "events", map, 1);

        sidebarRequest = new VolleyRequest("tag_refresh_sidebar");
        sidebarRequest.setFailedListener((FailedListener) this);
        sidebarRequest.setOnFailedListener((OnFailedListener) this);
        infoRequest = new VolleyRequest("info_");
        infoRequest.setFailedListener((FailedListener) this);
        infoRequest.setOnFailedListener((OnFailedListener) this);
        initViews();
        initMenu();
    }

    private void initViews() {
        // The views below are looked up only after this layout is set.
        setGuideContentView(R.layout.activity_tournament);
        setGuideResId(R.drawable.matchinfoguide);

        shareButton = (ImageButton) findViewById(R.id.ibtn_share);
        titleText = (TextView) findViewById(R.id.tv_title);
        loadingView = (LoadView) findViewById(R.id.loadView);
        loadingView.setNoDateErrStrId(R.string.match_score_list_no_data_tips);
        // Reload restarts the whole chain from the match info, not just the side bars.
        loadingView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadMatchInfo();
            }
        });
    }

    private void showSideBar(SideBar sideBar) {
        // The side bar uuid is left on this activity's intent, where anything holding the activity
        // can read which entry is showing.
        getIntent().putExtra("side_bar_uuid", sideBar.getUuid());
        // Share data is cleared for every new page, which hides the share button until
        // setShareData is called again.
        setShareData((Share) null);
        setTitleText(sideBar.getName());
        // Only group and mp_livescoring update currentSideBar, so only ranking pages become the
        // Back target. An unknown element, or a format other than sp or tp under group or tees,
        // leaves the current fragment in place.
        switch (sideBar.getElement()) {
            case "group":
                this.currentSideBar = sideBar;
                switch (match.getFormat()) {
                    case "sp":
                        // commitAllowingStateLoss lets the swap happen when a response arrives
                        // after the activity's state was saved, where commit() would throw.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment, new SingleStrokeRankListFragment()).commitAllowingStateLoss();
                        break;
                    case "tp":
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment, new TeamStrokeRankListFragment()).commitAllowingStateLoss();
                        break;
                }
                break;
            case "tees":
                Map<String, String> map = new HashMap<String, String>();
                map.put("event", "出发时间");
                MobclickAgent.onEventValue(this, "events", map, 1);
                switch (match.getFormat()) {
                    case "sp":
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment, new SingleStrokeTeeTimeFragment()).commitAllowingStateLoss();
                        break;
                    case "tp":
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment, new TeamStrokeTeeTimeFragment()).commitAllowingStateLoss();
                        break;
                }
                break;
            case "announcement":
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new BulletinFragment())
                        .commitAllowingStateLoss();
                break;
            case "news":
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new MatchNewsFragment())
                        .commitAllowingStateLoss();
                break;
            case "lottery":
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new LuckDrawFragment())
                        .commitAllowingStateLoss();
                break;
            case "mp_livescoring":
                this.currentSideBar = sideBar;
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new MatchplayRankListFragment())
                        .commitAllowingStateLoss();
                break;
            case "game":
                // The game entry opens another activity instead of a fragment, so the menu
                // highlight returns to the first entry and selectedSideBar is cleared.
                menuAdapter.setSelectedPosition(0);
                selectedSideBar = null;
                startActivity(new Intent(this, GamblingMatchListActivity.class));
                break;
        }
    }

    private void initMenu() {
        menuLayout = (LinearLayout) findViewById(R.id.menu);
        menuAdapter = new SideBarAdapter(this, sideBars);
        // A fresh menu has no entries yet, which starts the first match info load here; onStart
        // calls loadMatchInfo as well.
        if (menuAdapter.getCount() == 0) {
            loadMatchInfo();
        }
        menuList = (ListView) findViewById(R.id.lv_menu);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The entry selected before the tap is kept so that a tap on the same entry can be
                // ignored.
                SideBar tmpSideBar = menuAdapter.getSelectedSideBar() == null ? null : menuAdapter.getSelectedSideBar();
                menuAdapter.setSelectedPosition(arg2);
                // Entries are compared by toString(), not by reference; a tap on the entry already
                // shown returns with the menu still open.
                if (tmpSideBar != null && tmpSideBar.toString().equals(menuAdapter.getSelectedSideBar().toString())) {
                    return;
                }
                menuLayout.setVisibility(View.GONE);
                selectedSideBar = menuAdapter.getSelectedSideBar();
                showSideBar(selectedSideBar);
            }
        });
        // A tap on the menu layout outside the list closes the menu.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
            }
        });
    }

    final void loadMatchInfo() {
        loadingView.setStatus(LoadView.Status.loading);
        // The side bar request follows only from the info response in onSucceed.
        MatchApi.getMatchInfo(infoRequest, matchUuid,
                getApplicationContext().getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_share:
                Fragment fm = getSupportFragmentManager().findFragmentById(R.id.fragment);
                Map<String, String> map = new HashMap<String, String>();
                // The analytics label depends on the page in R.id.fragment: ranking pages log one
                // label, tee time pages another, and other pages send an empty map.
                if (fm instanceof SingleStrokeRankListFragment || fm instanceof TeamStrokeRankListFragment
                        || fm instanceof MatchplayRankListFragment) {
                    map.put("share", "排行榜");
                } else if (fm instanceof SingleStrokeTeeTimeFragment || fm instanceof TeamStrokeTeeTimeFragment) {
                    map.put("share", "出发时间");
                }
                MobclickAgent.onEventValue(this, "events", map, 1);
                // Reads the fields set through setShareData, which shows the share button only for
                // a non-null share.
                ShareSDKUtil.showShare(this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
                break;
            case R.id.ibtn_menu:
                // The menu opens only when it has entries and is hidden; every other press closes
                // it.
                if (menuAdapter.getCount() > 0
                        && menuLayout.getVisibility() == View.GONE) {
                    menuLayout.setVisibility(View.VISIBLE);
                } else {
                    menuLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String tag, int code, Object object) {
        // A Wrapper supplies its own tip and sets data_error; any other object, including null,
        // shows the generic server text and network_error.
        if (object != null && object instanceof Wrapper) {
            ToastUtil.showToast(((Wrapper) object).getTips());
            loadingView.setStatus(LoadView.Status.data_error);
        } else {
            ToastUtil.showToast(getString(R.string.servererrortips));
            loadingView.setStatus(LoadView.Status.network_error);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so the side bars and the current page are refreshed when the
        // screen returns.
        loadMatchInfo();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(String tag, boolean arg1, Object object) {
        // Responses that arrive while the activity is finishing are dropped, so no fragment is
        // committed on a closing screen.
        if (isFinishing()) {
            return;
        }
        if ("tag_refresh_sidebar".equals(tag)) {
            // A missing or empty side bar list shows the not_data state and leaves the old menu
            // entries in place.
            if (object == null || ((ArrayList<SideBar>) object).size() == 0) {
                loadingView.setStatus(LoadView.Status.not_data);
            } else {
                sideBars.clear();
                sideBars.addAll((ArrayList<SideBar>) object);
                menuAdapter.notifyDataSetChanged();
                // Restores the entry the user last picked from the menu, then reads back what the
                // adapter actually selected and shows that entry.
                menuAdapter.setSelectedSideBar(selectedSideBar);
                selectedSideBar = menuAdapter.getSelectedSideBar();
                showSideBar(selectedSideBar);
                loadingView.setStatus(LoadView.Status.successed);
            }
        } else if ("info_".equals(tag)) {
            if (object instanceof Match) {
                match = (Match) object;

                Map<String, String> map = new HashMap<String, String>();
                map.put("title", match.getName());
                MobclickAgent.onEventValue(this, "events", map, 1);
                // Only sp, tp and mp continue. Any other format shows a dialog whose confirm and
                // cancel buttons both close the screen, and no side bars are requested.
                switch (match.getFormat()) {
                    case "sp":
                    case "tp":
                    case "mp":
                        break;
                    default:
                        new SweetAlertDialog.Builder(this)
                                .setTitleText(getString(R.string.tips))
                                .setContentText(getString(R.string.tip_match_version_old))
                                .setConfirmText(getString(R.string.sure))
                                .setCancelText(getString(R.string.cancel))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        finish();
                                    }
                                })
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        finish();
                                    }
                                }).show();
                        return;
                }
            }
            // Also reached when the response is not a Match, in which case match keeps its
            // previous value.
            MatchApi.getSideBars(sidebarRequest, matchUuid,
                    getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        }
    }

    @Override
    public void onBackPressed() {
        // When the highlighted entry differs from the last ranking page, Back returns to that page
        // instead of leaving, for example from news back to the group ranking.
        if (menuAdapter != null && currentSideBar != null
                && menuAdapter.getSelectedSideBar() != null
                && !menuAdapter.getSelectedSideBar().toString().equals(currentSideBar.toString())) {
            SideBar previousSideBar = menuAdapter.getSelectedSideBar();
            // The selection moves to currentSideBar only to learn its position and is then
            // restored, so the click handler below sees a change and does not return early.
            menuAdapter.setSelectedSideBar(currentSideBar);
            int position = menuAdapter.getSelectedPosition();
            menuAdapter.setSelectedSideBar(previousSideBar);
            // Runs the menu's own click handler, so the switch follows the same path as a tap: the
            // menu hides, selectedSideBar updates and showSideBar runs.
            menuList.getOnItemClickListener()
                    .onItemClick(menuList,
                            menuList.getChildAt(position),
                            position,
                            0);
        } else {
            // On the last ranking page, or before any ranking was shown, Back behaves normally.
            super.onBackPressed();
        }
    }

    /**
     * Passing null hides the share button; a non-null share makes it visible and supplies the
     * share action's title, summary, image and URL.
     */
    public void setShareData(Share share) {
        this.share = share;
        if (share == null) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String title) {
        this.titleText.setText(title);
    }

    @Override
    public String getPageName() {
        // Page label sent with the analytics event in onCreate.
        return "赛事_赛事直击";
    }
}
