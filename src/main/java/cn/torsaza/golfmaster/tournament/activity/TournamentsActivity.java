/*
 * Shows a tournament list screen made of a horizontal strip of category tags and a pinned-header
 * list, with a banner carousel and an advert row as the list header. onCreate starts a location
 * lookup, builds the views, then requests the tags; the first tag is selected and its tournaments
 * are fetched, which fill the banner, the advert and the list sections. mMatchTag (the selected
 * tag), mTournaments (the last first-page response) and bannerList (the carousel's backing list)
 * are shared by the callbacks and decide which request runs and whether a cached response is
 * accepted. Each resume refreshes the data, pull-up loads further pages keyed by the last
 * section's date, and onStop cancels every request tagged with the activity.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.activity.GamblingActivity;
import cn.torsaza.golfmaster.tournament.adapter.MatchBannerAdapter;
import cn.torsaza.golfmaster.tournament.adapter.TagsAdapter;
import cn.torsaza.golfmaster.tournament.adapter.TournamentsAdapter;
import cn.torsaza.golfmaster.tournament.bean.Match;
import cn.torsaza.golfmaster.tournament.bean.MatchPosterBean;
import cn.torsaza.golfmaster.tournament.bean.MatchTag;
import cn.torsaza.golfmaster.tournament.bean.Tournaments;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.location.TencentMapLocation;
import cn.torsaza.golfmaster.utils.location.TencentMapLocationUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.ScrollToCenterLinearLayoutManager;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own listener for tag clicks, pull-to-refresh and load-more, the "last updated" label
 * and taps on list rows.
 */
public class TournamentsActivity extends StatActivity implements TagsAdapter.OnItemClickLitener,
        IXListViewListener, RefreshTimeListener, AdapterView.OnItemClickListener {

    /**
     * Header view inflated on its own and added to the list as a header; it holds both the banner
     * pager and the advert row.
     */
    private View v_top;

    /**
     * Advert row in the header; refreshBanner shows or hides it depending on whether the response
     * has an advert.
     */
    private View linkView;

    private TextView link_label;

    private TextView tv_title;

    private TextView link_button;

    private RecyclerView recyclerView;

    private TagsAdapter subCategoryAdapter;

    /**
     * Selected tag; while it is null no tags have loaded yet, and onRefresh then requests the tags
     * instead of tournaments.
     */
    private MatchTag mMatchTag;

    /**
     * Stays null until the first tag response; once set, later cached tag responses are ignored.
     */
    private ArrayList<MatchTag> matchTagsArray;

    private PinnedHeaderXListView listView;

    private TournamentsAdapter adapter;

    private LoadView loadView;

    /**
     * Last first-page response for the selected tag; a tag change resets it to null so the next
     * response, even a cached one, is accepted.
     */
    private Tournaments mTournaments;

    private ConvenientBanner v_top_pager;

    /**
     * The same list instance is handed to the pager in initSpreadBar, so refreshBanner clears and
     * refills it in place rather than replacing it.
     */
    private ArrayList<MatchPosterBean> bannerList = new ArrayList<>();

    /**
     * Filled by the location callback and read when each request is built, so a request sent
     * before the callback fires carries 0 for both.
     */
    private double longitude, latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports one "events" analytics event carrying this screen's page name.
        Map<String, String> maps = new HashMap<>();
        maps.put("page", getPageName());
        MobclickAgent.onEventValue(this, "events", maps, 1);
        setContentView(R.layout.activity_tournaments);
        refreshLocation();
        // initView must run before initData, because initData writes to tv_title and loadView,
        // which initView looks up.
        initView();
        initData();
    }

    private void refreshLocation() {
        TencentMapLocationUtil.obtainTencentMapLocation(new TencentMapLocationUtil.TencentMapListener() {
            @Override
            public void refreshLocation(TencentMapLocation tencentMapLocation) {
                // With no location result, both coordinates fall back to 0.
                if (null == tencentMapLocation) {
                    longitude = 0;
                    latitude = 0;
                } else {
                    longitude = tencentMapLocation.getResult().getLocation().getLng();
                    latitude = tencentMapLocation.getResult().getLocation().getLat();
                }
            }
        });
    }

    private void initSpreadBar() {
        v_top = LayoutInflater.from(this).inflate(R.layout.adapter_tourmament_header_link, null);
        v_top_pager = (ConvenientBanner) v_top.findViewById(R.id.pager);
        // Pager height is half the screen width, a 2:1 banner; for example, a 1080 px wide screen
        // gives a 540 px tall banner.
        v_top_pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtil.getScreenWidth() / 2f)));
        v_top_pager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
        // Each banner holder reports the tapped banner's title as an analytics event; the pages
        // are backed by bannerList itself.
        v_top_pager.setPages(new CBViewHolderCreator<MatchBannerAdapter>() {
            @Override
            public MatchBannerAdapter createHolder() {
                return new MatchBannerAdapter() {
                    @Override
                    public void umengEvent(MatchPosterBean matchPosterBean) {
                        Map<String, String> maps = new HashMap<>();
                        maps.put("banner", matchPosterBean.getTitle());
                        MobclickAgent.onEvent(TournamentsActivity.this, "event", maps);
                    }
                };
            }
        }, bannerList);
        v_top_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a page event arriving while bannerList is empty, since position
                // indexes directly into it.
                if (TournamentsActivity.this.bannerList.size() == 0) return;
                // The banner title under the indicator follows the selected page.
                MatchPosterBean matchPosterBean = TournamentsActivity.this.bannerList.get(position);
                v_top_pager.setIndicatorTitle(matchPosterBean.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        v_top_pager.setShowTitle(true);
        linkView = v_top.findViewById(R.id.linkView);
        link_label = (TextView) linkView.findViewById(R.id.tv_label);
        link_button = (TextView) linkView.findViewById(R.id.tv_link);
    }

    private void initView() {
        // Must come first, because v_top is added as the list header further down.
        initSpreadBar();
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ScrollToCenterLinearLayoutManager scrollToCenterLinearLayoutManager = new ScrollToCenterLinearLayoutManager(this);
        scrollToCenterLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(scrollToCenterLinearLayoutManager);
        // matchTagsArray is still null here; the tags arrive later through setDatas in refreshTag.
        subCategoryAdapter = new TagsAdapter(matchTagsArray);
        recyclerView.setAdapter(subCategoryAdapter);
        subCategoryAdapter.setOnItemClickLitener(this);
        listView = (PinnedHeaderXListView) findViewById(R.id.listView);
        // Enables pull-up paging, which calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        listView.setOnItemClickListener(this);
        listView.addHeaderView(v_top);
        adapter = new TournamentsAdapter(this);
        listView.setAdapter(adapter);
        loadView = (LoadView) findViewById(R.id.loadview);
        // Retry shows the loading state and calls onRefresh, which requests the tags again if none
        // were loaded.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        // The tag strip stays hidden until a non-empty tag list arrives.
        recyclerView.setVisibility(View.GONE);

    }

    private void initData() {
        tv_title.setText(R.string.page_match);
        // Loading state holds until the first tournament response or an error replaces it.
        loadView.setStatus(LoadView.Status.loading);
        refreshTag();
    }

    /**
     * Only called from refresh's success path after mTournaments has been checked for null.
     */
    private void refreshBanner() {
        bannerList.clear();
        if (mTournaments.getBanners() != null && mTournaments.getBanners().size() > 0) {
            bannerList.addAll(mTournaments.getBanners());
            v_top_pager.setVisibility(View.VISIBLE);

            // Sets the title for the first page directly, so the indicator shows a title before
            // any page change occurs.
            MatchPosterBean matchPosterBean = bannerList.get(0);
            v_top_pager.setIndicatorTitle(matchPosterBean.getTitle());
        } else {
            v_top_pager.setVisibility(View.GONE);
        }
        // Autoplay only makes sense with two or more banners; with zero or one it stops, otherwise
        // it turns every 3000 ms.
        if (bannerList.size() <= 1) {
            v_top_pager.stopTurning();
        } else {
            v_top_pager.startTurning(3000);
        }
        // Tells the pager that bannerList was changed in place.
        v_top_pager.notifyDataSetChanged();

        if (mTournaments.getAdvert() != null) {
            linkView.setVisibility(View.VISIBLE);
            link_label.setText(mTournaments.getAdvert().getTitle());
            if (TextUtils.isEmpty(mTournaments.getAdvert().getButton())) {
                link_button.setVisibility(View.GONE);
            } else {
                link_button.setVisibility(View.VISIBLE);
                link_button.setText(mTournaments.getAdvert().getButton());
            }
            // The listener reads mTournaments at click time, so it uses the advert from the latest
            // response.
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An advert with no app URL does nothing when tapped.
                    if (TextUtils.isEmpty(mTournaments.getAdvert().getApp_url())) return;
                    ActivityUtil.startSchemeIntent(TournamentsActivity.this, mTournaments.getAdvert().getApp_url());
                }
            });
        } else {
            linkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes autoplay when there are several banners, then refreshes on every resume; on
        // first start mMatchTag is still null, so this sends another tag request alongside the one
        // from initData.
        if (bannerList.size() > 1) v_top_pager.startTurning(3000);
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the screen is not visible.
        v_top_pager.stopTurning();
    }

    private void refreshTag() {
        // The request is tagged with this activity so onStop can cancel it, and it sends the
        // device locale's language code.
        OkGo.<BaseResponse<ArrayList<MatchTag>>>get(NetworkConstant.API_URL + "/v10/tournament/tours").
                tag(this).
                params("language",
                        getApplicationContext().getResources().getConfiguration().locale.getLanguage()).
                execute(new JsonCallback<BaseResponse<ArrayList<MatchTag>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<MatchTag>>> response) {
                        // A cached response is used only while no tags are held; after that, only
                        // fresh responses replace the tags.
                        if (matchTagsArray != null && response.isFromCache()) return;
                        matchTagsArray = response.body().data;
                        // A null or empty tag list shows the no-data state and leaves the tag
                        // strip hidden.
                        if (matchTagsArray == null || matchTagsArray.size() == 0) {
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            // Selects the first tag, then reads the selection back from the
                            // adapter so mMatchTag matches what the strip shows.
                            mMatchTag = matchTagsArray.get(0);
                            subCategoryAdapter.setDatas(matchTagsArray);
                            subCategoryAdapter.setSelectItem(mMatchTag);
                            subCategoryAdapter.notifyDataSetChanged();
                            mMatchTag = subCategoryAdapter.getSelectItem();
                            // With a tag selected, loads its tournaments.
                            refresh();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // A 403 error opens the client version dialog with the server message;
                        // other errors show the message, or a default text when it is empty.
                        if (errorCode == 403) {
                            DialogUtil.clientVersionDialog(TournamentsActivity.this, message);
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil.show(TournamentsActivity.this.getString(R.string.servererrortips));
                            } else {
                                ToastUtil.show(message);
                            }
                        }
                        // The error state replaces the screen only if nothing has loaded
                        // successfully, so content already shown stays visible.
                        if (loadView.getStatus() != LoadView.Status.successed)
                            loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onNeedLogin() {
                    }

                    @Override
                    public void onFinish() {
                        // Ends the pull-to-refresh animation after success or error.
                        listView.stopRefresh();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Without a selected tag there is nothing to query tournaments by, so the tags are fetched
        // first.
        if (mMatchTag == null) {
            refreshTag();
        } else {
            refresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Pagination cursor: the date of the last loaded section is sent as "date", so the server
        // returns the page that follows it. Without a selected tag or a loaded section there is no
        // cursor, so loading more just stops.
        if (mMatchTag == null || adapter.getSections() == null || adapter.getSectionCount() == 0) {
            listView.stopLoadMore();
            return;
        }
        long ts = adapter.getSections().get(adapter.getSectionCount() - 1).getDate();
        // NO_CACHE makes every page come from the network.
        OkGo.<BaseResponse<Tournaments>>get(NetworkConstant.API_URL + "/v10/tournament/tournaments").
                tag(this).
                cacheMode(CacheMode.NO_CACHE).
                params("date", ts).
                params("tour_uuid", mMatchTag.getUuid()).
                params("longitude", longitude).
                params("latitude", latitude).
                params("language",
                        getApplicationContext().getResources().getConfiguration().locale.getLanguage()).
                execute(new JsonCallback<BaseResponse<Tournaments>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<Tournaments>> response) {
                        Tournaments finishedResult = response.body().data;
                        // A null or empty page means the end was reached; the list is left as it
                        // is.
                        if (finishedResult == null || finishedResult.getTournaments() == null || finishedResult.getTournaments().size() == 0) {
                            ToastUtil.show(TournamentsActivity.this.getString(R.string.no_more));
                        } else {
                            // Pages are appended to the adapter's own section list, so the next
                            // onLoadMore takes its date cursor from the last appended section.
                            adapter.getSections().addAll(finishedResult.getTournaments());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // Paging errors only show a message; the load view and any 403 handling
                        // are left to the first-page request.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(TournamentsActivity.this.getString(R.string.servererrortips));
                        } else {
                            ToastUtil.show(message);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                    }

                    @Override
                    public void onFinish() {
                        listView.stopLoadMore();
                    }
                });
    }

    private void refresh() {
        // Without a date parameter this fetches the first page for the selected tag, using the
        // library's default cache mode.
        OkGo.<BaseResponse<Tournaments>>get(NetworkConstant.API_URL + "/v10/tournament/tournaments").
                tag(this).
                params("tour_uuid", mMatchTag.getUuid()).
                params("longitude", longitude).
                params("latitude", latitude).
                params("language",
                        getApplicationContext().getResources().getConfiguration().locale.getLanguage()).
                execute(new JsonCallback<BaseResponse<Tournaments>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<Tournaments>> response) {
                        // A cached response is used only while no tournaments are held, so it
                        // cannot overwrite fresher data.
                        if (mTournaments != null && response.isFromCache()) return;
                        mTournaments = response.body().data;
                        // A null body shows the no-data state and keeps the previous list.
                        if (mTournaments == null) {
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            refreshBanner();
                            // Replaces all sections with the first page and scrolls back to the
                            // top.
                            adapter.setSections(mTournaments.getTournaments());
                            adapter.notifyDataSetChanged();
                            listView.setSelection(0);
                            if (loadView.getStatus() != LoadView.Status.successed)
                                loadView.setStatus(LoadView.Status.successed);
                        }
                        saveLastUpdateTime();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (errorCode == 403) {
                            DialogUtil.clientVersionDialog(TournamentsActivity.this, message);
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil.show(TournamentsActivity.this.getString(R.string.servererrortips));
                            } else {
                                ToastUtil.show(message);
                            }
                        }
                        if (loadView.getStatus() != LoadView.Status.successed)
                            loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onNeedLogin() {
                    }

                    @Override
                    public void onFinish() {
                        listView.stopRefresh();
                        // onFinish also runs after an error, so the "last updated" time is saved
                        // even when the request failed.
                        saveLastUpdateTime();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int postion) {
        subCategoryAdapter.setSelectPosition(postion);
        subCategoryAdapter.notifyDataSetChanged();
        loadView.setStatus(LoadView.Status.loading);
        mMatchTag = subCategoryAdapter.getSelectItem();
        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, postion);
        // Clearing the previous result lets the next response, even a cached one, be accepted for
        // the new tag.
        mTournaments = null;
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.btn_gaming:
                MobclickAgent.onEvent(this, "tournament_guess");
                startActivity(new Intent(this, GamblingActivity.class));
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // The item comes from the list's own adapter, not from the adapter field, because
        // positions include the header view; the header and any non-Match rows are ignored.
        Object o = parent.getAdapter().getItem(postion);
        if (o instanceof Match) {
            Match match = (Match) o;
            // A match with an app URL opens that scheme; otherwise its details screen gets the
            // uuid and the Match object, and the match name is logged as an analytics event.
            if (!TextUtils.isEmpty(match.getApp_url())) {
                ActivityUtil.startSchemeIntent(this, match.getApp_url());
            } else {
                Intent intent = new Intent(this, TournamentInfoActivity.class);
                intent.putExtra("uuid", match.getUuid());
                intent.putExtra("match", match);
                Map<String, String> maps = new HashMap<>();
                maps.put("赛事列表", match.getName());
                MobclickAgent.onEvent(this, "event", maps);
                startActivity(intent);
            }
        }
    }

    /**
     * Writes the current time to a preferences file, where onRefreshTime reads it back for the
     * "last updated" label.
     */
    private void saveLastUpdateTime() {
        SharedPreferences sharedPreferences = getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(),
                MODE_PRIVATE);
        sharedPreferences.edit().putLong(AppConstant.LastUpdateTimeKey.FINISHED_MATCH.toString(), System.currentTimeMillis()).apply();
    }

    @Override
    public void onRefreshTime(TextView tv_refresh_time) {
        SharedPreferences sharedPreferences = getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(),
                MODE_PRIVATE);
        // Reads 0 when no refresh time has been saved yet.
        long time = sharedPreferences.getLong(AppConstant.LastUpdateTimeKey.FINISHED_MATCH.toString(), 0);
        tv_refresh_time.setText(TimeUtil.obtainLastUpdateTimeStatuString(this, time));
    }

    @Override
    public void onStop() {
        // Cancels every pending request tagged with this activity; onResume issues a new refresh
        // when the screen comes back.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name reported in the analytics event sent from onCreate.
        return "赛事_主页";
    }
}
