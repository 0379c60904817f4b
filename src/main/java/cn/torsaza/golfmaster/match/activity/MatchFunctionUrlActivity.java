/*
 * Shows one match as a four-tab pager, first from a detail that MatchListApi.getMatchDetail
 * returns at once and then from a network request that answers through onSucceed or onFailed. The
 * match type picks the fragments: "msp" and "mp" matches get web-page fragments on tabs 0 and 3,
 * other matches get ranking and tee-time list fragments. The LoadView status is the shared flag
 * that decides whether a reply builds the tabs or is dropped, and whether a failure shows an error
 * page or only a toast. For web-page matches the back button is passed to the web fragment on the
 * current tab.
 */
package cn.torsaza.golfmaster.match.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.match.adapter.MatchPagerAdapter;
import cn.torsaza.golfmaster.match.api.MatchListApi;
import cn.torsaza.golfmaster.match.beans.MatchDetailedBean;
import cn.torsaza.golfmaster.tournament.fragment.BulletinFragment;
import cn.torsaza.golfmaster.tournament.fragment.MatchNewsFragment;
import cn.torsaza.golfmaster.match.fragment.MatchUrlFragment;
import cn.torsaza.golfmaster.match.fragment.RankingFragment;
import cn.torsaza.golfmaster.match.fragment.TeeTimeListFragment;
import cn.torsaza.golfmaster.match.fragment.TeeTimeUrlFragment;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PageChangeListener;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;
import cn.torsaza.golfmaster.view.ViewPagerTitleIndicator;
import cn.torsaza.golfmaster.view.ViewPagerTitleIndicator.TabInfo;

import java.util.ArrayList;

public class MatchFunctionUrlActivity extends StatActivity implements SucceedListener, FailedListener, PageChangeListener {
    private ImageView firstTabIcon;
    private ImageView lastTabIcon;
    private LoadView loadView;
    protected ViewPagerTitleIndicator tabIndicator;
    public MatchDetailedBean matchDetail;
    public String matchUuid;
    private TextView titleView;
    private static String[] tabTitles;
    protected ArrayList<TabInfo> tabInfos = new ArrayList<>();
    private MatchPagerAdapter pagerAdapter;
    protected SpreadStillViewPager viewPager;
    protected int currentTab = 0;
    protected int pendingTab = -1;
    public boolean firstTabButtonEnabled = false;
    public boolean lastTabButtonEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extra gives the uuid, but a non-empty "uuid" query parameter on the data URI
        // takes its place; it must be set before loadMatchDetail reads matchUuid.
        matchUuid = getIntent().getStringExtra("uuid");
        if (getIntent().getData() != null)
            if (!TextUtils.isEmpty(getIntent().getData().getQueryParameter("uuid")))
                matchUuid = getIntent().getData().getQueryParameter("uuid");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_fuction);
        initViews();
        loadMatchDetail();
    }

    /**
     * Tab ids 0 to 3 set here are the ids that onClick and updateTabButtons switch on, and
     * match_tabs must hold at least four titles or the indexing throws.
     */
    private void setupTabs(MatchDetailedBean matchDetail) {
        tabTitles = getResources().getStringArray(R.array.match_tabs);
        // 如果是mp的赛事，需要在第一个标签下加载链接h5
        if ("msp".equals(matchDetail.getMatch_type()) || "mp".equals(matchDetail.getMatch_type())) {
            tabInfos.add(new TabInfo(0, tabTitles[0], MatchUrlFragment.class));
        } else {
            tabInfos.add(new TabInfo(0, tabTitles[0], RankingFragment.class));
        }
        tabInfos.add(new TabInfo(1, tabTitles[1], BulletinFragment.class));
        tabInfos.add(new TabInfo(2, tabTitles[2], MatchNewsFragment.class));
        // 如果是mp的赛事，需要在第4个标签下加载链接h5
        if ("msp".equals(matchDetail.getMatch_type()) || "mp".equals(matchDetail.getMatch_type())) {
            tabInfos.add(new TabInfo(3, tabTitles[3], TeeTimeUrlFragment.class));
        } else {
            tabInfos.add(new TabInfo(3, tabTitles[3], TeeTimeListFragment.class));
        }
        // Each build starts on the first tab, and the indicator is given this index along with the
        // pager.
        currentTab = 0;
        pagerAdapter = new MatchPagerAdapter(MatchFunctionUrlActivity.this, getSupportFragmentManager(), tabInfos);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.initTabs(currentTab, tabInfos, viewPager);

        viewPager.setVisibility(View.VISIBLE);
        // tab_pager is the same view as tabIndicator; it and its divider are shown only here,
        // while failure or empty data later hides only the viewPager.
        findViewById(R.id.tab_pager).setVisibility(View.VISIBLE);
        findViewById(R.id.tab_pager_divider).setVisibility(View.VISIBLE);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.title_event));
        firstTabIcon = (ImageView) findViewById(R.id.tab_pager_btn_pre);
        lastTabIcon = (ImageView) findViewById(R.id.tab_pager_btn_next);
        setTitle(titleView.getText());

        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMatchDetail();
            }
        });

        viewPager = (SpreadStillViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setScanScroll(false);

        tabIndicator = (ViewPagerTitleIndicator) findViewById(R.id.tab_pager);

        // pendingTab starts equal to currentTab (0) and afterwards only catches up when a scroll
        // settles.
        pendingTab = currentTab;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // With no detail yet, pagerAdapter may not exist, so the null check sends the
                // press to onBackPressed. For "msp" or "mp" matches the casts hold only because
                // setupTabs put MatchUrlFragment at id 0 and TeeTimeUrlFragment at id 3; tabs 1
                // and 2 just close the screen.
                if (matchDetail != null
                        && ("msp".equals(matchDetail.getMatch_type()) || "mp".equals(matchDetail.getMatch_type()))) {
                    // 有H5 webView加载 监听返回按钮
                    int profileFragmentIndex = viewPager.getCurrentItem();
                    switch (pagerAdapter.getTabInfo(profileFragmentIndex).getId()) {
                        case 0:
                            ((MatchUrlFragment) pagerAdapter.getTabInfo(0).fragment).onBackPressed();
                            break;
                        case 3:
                            ((TeeTimeUrlFragment) pagerAdapter.getTabInfo(3).fragment).onBackPressed();
                            break;
                        default:
                            onBackPressed();
                            break;
                    }
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * 加载赛事详情
     */
    final void loadMatchDetail() {
        // When a detail is already on hand the tabs are built at once and the status becomes
        // successed, so the network reply sent below can no longer rebuild them; otherwise the
        // loading state waits for that reply.
        matchDetail = MatchListApi.getMatchDetail(matchUuid);
        if (null != matchDetail) {
            loadView.setStatus(Status.successed);
            // 设置标签
            setupTabs(matchDetail);
        } else {
            loadView.setStatus(Status.loading);
        }
        DataRequest dataRequest = new DataRequest();
        dataRequest.prepare();
        dataRequest.setFailedListener((FailedListener) this);
        dataRequest.setSucceedListener((SucceedListener) this);
        // The reply comes back to this activity's onSucceed or onFailed, which were set as
        // listeners just above.
        MatchListApi.requestMatchDetail(dataRequest, matchUuid);
    }

    /**
     * Both arrows are hidden first, so at most one shows: the first-tab arrow only on tab id 0
     * with firstTabButtonEnabled, the last-tab arrow only on id 3 with lastTabButtonEnabled. The
     * lookup goes by tab id, not pager position.
     */
    public void updateTabButtons() {
        firstTabIcon.setVisibility(View.INVISIBLE);
        lastTabIcon.setVisibility(View.INVISIBLE);
        switch(pagerAdapter.getTabInfo(viewPager.getCurrentItem()).getId()) {
            case 0:
                if(firstTabButtonEnabled) {
                    firstTabIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if(lastTabButtonEnabled) {
                    lastTabIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
            case 2:
            default:
                break;
        }
    }

    /**
     * Keeps the indicator, currentTab and the arrows in step with the page and closes the keyboard
     * on every page change.
     */
    @Override
    public void onPageSelected(int position) {
        tabIndicator.setCurrentTab(position);
        currentTab = position;
        hideSoftInput();
        updateTabButtons();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Without a focused view that has a window token there is no keyboard to close, so nothing
        // is done.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the idle state copies currentTab into pendingTab; the dragging and settling states
        // leave it unchanged.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            pendingTab = currentTab;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch-down closes the keyboard before the event is dispatched as usual; the event
        // is never consumed here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftInput();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onFailed(String tag, ErrorType errorType, int code) {
        // Before anything is shown, a failure switches to the error page (its button reloads) and
        // hides the pager; once the tabs are shown, only a toast is shown.
        if (loadView.getStatus() != Status.successed) {
            // Error types other than NETWORK_ERROR and DATA_ERROR show no toast and keep the
            // status, but the pager below is still hidden.
            switch (errorType) {
                case NETWORK_ERROR:
                    ToastUtil.show(R.string.network_error);
                    loadView.setStatus(Status.network_error);
                    break;
                case DATA_ERROR:
                    ToastUtil.show(R.string.data_error);
                    loadView.setStatus(Status.data_error);
                    break;
            }
            // 加载失败时不显示tabhost
            viewPager.setVisibility(View.GONE);
        } else {
            switch (errorType) {
                case NETWORK_ERROR:
                    ToastUtil.show(R.string.network_error);
                    break;
                case DATA_ERROR:
                    ToastUtil.show(R.string.data_error);
                    break;
            }
        }
    }

    @Override
    public void onSucceed(String tag, boolean flag, Object result) {
        // A non-null result that comes after the tabs were built from the earlier detail is
        // dropped, so matchDetail keeps that detail. The cast expects the request to give a
        // MatchDetailedBean.
        if (result != null && loadView.getStatus() != Status.successed) {
            loadView.setStatus(Status.successed);
            matchDetail = (MatchDetailedBean) result;
            setupTabs(matchDetail);
        } else if (result == null) {
            loadView.setStatus(Status.not_data);
            // 无数据时不显示tabhost
            viewPager.setVisibility(View.GONE);
        }

    }

    @Override
    public String getPageName() {
        return getString(R.string.page_match_detail);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so the web fragments get a back press only through the
        // iv_back button in onClick.
        finish();
    }


}
