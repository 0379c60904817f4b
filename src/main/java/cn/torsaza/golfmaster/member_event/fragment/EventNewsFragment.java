/*
 * Shows one tournament's news list with pull-to-refresh and paging. Once the activity exists, it
 * logs an analytics event, takes the tournament uuid from the intent extra or a deep-link query,
 * builds the list and starts a refresh. onRefresh fetches the first page with the default cache
 * behaviour and replaces the adapter's data. onLoadMore bypasses the cache, asks for items after
 * the last shown uuid and appends them. Every request is tagged with the fragment, so onStop
 * cancels them all. Each finished refresh saves a last-update time, which onRefreshTime shows.
 */
package cn.torsaza.golfmaster.member_event.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.tournament.activity.MatchNewsDetailsActivity;
import cn.torsaza.golfmaster.tournament.adapter.MatchNewsAdapter;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 赛事新闻模块
 */
public class EventNewsFragment extends ViewPagerFragment implements RefreshTimeListener,
        IXListViewListener {
    public static final int NEXTPAGE = 15020;
    private XListView lv_news;
    private MatchNewsAdapter adapter_news;
    /**
     * Stays null until onActivityCreated; while it is null, onRefresh sends nothing.
     */
    private String tournament_uuid;
    /**
     * The first page last shown. Once it is non-null, a later response served from cache is
     * ignored.
     */
    private ArrayList<NewsBean> beans;
    private LoadView loadView;
    public static int fangxiang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_news, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        // getPageName supplies the page value for this analytics event.
        map.put("page", this.getPageName());
        map.put("event", "新闻列表");
        MobclickAgent.onEventValue(this.getActivity(), "events", map, 1);

        // The extra is the default; a non-empty "uuid" query parameter on the intent's data
        // replaces it with its decoded form.
        tournament_uuid = getActivity().getIntent().getStringExtra("uuid");
        if (getActivity().getIntent().getData() != null) {
            String uuidUrl = getActivity().getIntent().getData().getQueryParameter("uuid");
            if (!TextUtils.isEmpty(uuidUrl)) {
                tournament_uuid = StringUtil.decode(uuidUrl, 8);
            }
        }
        initView();
    }

    void initView() {
        // With no view yet there are no widgets to look up, so nothing is set up.
        if (getView() == null) return;
        loadView = (LoadView) getView().findViewById(R.id.loadview);
        // The load view shows loading until the first response decides between data, no data and
        // network error.
        loadView.setStatus(LoadView.Status.loading);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                // Retrying after an error goes through the list's refresh rather than calling
                // onRefresh directly.
                lv_news.startRefresh();
            }
        });
        lv_news = (XListView) getView().findViewById(R.id.xlv_news);
        adapter_news = new MatchNewsAdapter(getActivity());
        lv_news.setAdapter(adapter_news);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are read through the parent's adapter, not adapter_news, and any position
                // that does not hold a NewsBean does nothing.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof NewsBean) {
                    NewsBean newsBean = (NewsBean) item;
                    // A non-empty app_url is opened as a scheme link. Otherwise the detail screen
                    // gets the whole bean as an extra keyed by its class's canonical name.
                    if (!TextUtils.isEmpty(newsBean.getApp_url())) {
                        ActivityUtil.startSchemeIntent(EventNewsFragment.this.getActivity(), newsBean.getApp_url());
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MatchNewsDetailsActivity.class);
                        intent.putExtra(NewsBean.class.getCanonicalName(), newsBean);
                        startActivity(intent);
                    }
                }
            }
        });
        // Routes the list's pull-to-refresh and load-more gestures to onRefresh and onLoadMore.
        lv_news.setXListViewListener(this);
        lv_news.startRefresh();
        lv_news.setPullLoadEnable(true);
        lv_news.setRefreshTimeListener(this);
    }

    @Override
    public void onRefresh() {
        if (tournament_uuid == null) return;
        // The device locale's language code is sent so the server can pick the news language.
        OkGo.<BaseResponse<ArrayList<NewsBean>>>get(NetworkConstant.API_URL + "/v10/tournament/news_reports")
                .tag(this)
                .params("tournament_uuid", tournament_uuid)
                .params("language", getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ArrayList<NewsBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<NewsBean>>> response) {
                        // OkGo can deliver a cached response as well as a network one. Once data
                        // is shown, a cached delivery is dropped so it can't overwrite it.
                        if (beans != null && response.isFromCache()) {
                            return;
                        }
                        beans = response.body().data;
                        // An empty or missing list shows the no-data page and turns
                        // pull-to-refresh off.
                        if (beans == null || beans.size() == 0) {
                            loadView.setStatus(LoadView.Status.not_data);
                            lv_news.setPullRefreshEnable(false);
                        } else {
                            // Only the first successful load moves the view out of loading and
                            // turns pull-to-refresh back on. Later refreshes just swap the data.
                            if (loadView.getStatus().equals(LoadView.Status.loading)) {
                                loadView.setStatus(LoadView.Status.successed);
                                lv_news.setPullRefreshEnable(true);
                            }
                            adapter_news.setNewsBeans(beans);
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        if (TextUtils.isEmpty(msg))
                            ToastUtil.show(R.string.servererrortips);
                        else
                            ToastUtil.show(msg);
                        // If a list is already showing, the error only raises a toast and keeps
                        // the list. Otherwise the network-error page replaces the loading state.
                        if (LoadView.Status.successed != loadView.getStatus()) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and after error alike, so the saved time marks the
                        // last attempt, not only the last success.
                        LastUpdateTimeUtil.getInstance(getActivity()).saveTime
                                (AppConstant.LastUpdateTimeKey.MATCH_NEWS.toString(), System.currentTimeMillis());
                        lv_news.stopRefresh();
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    @Override
    public void onLoadMore() {
        MatchNewsAdapter adapter = adapter_news;

        // The last shown item's uuid is the paging cursor. With no items there is no cursor, so
        // nothing more is requested.
        if (adapter.getCount() == 0) {
            lv_news.stopLoadMore();
            return;
        }
        // The paging cursor is the uuid of the last item now in the adapter.
        NewsBean item = adapter.getItem(adapter.getCount() - 1);
        String last_request_uuid = item.getUuid();
        OkGo.<BaseResponse<ArrayList<NewsBean>>>get(NetworkConstant.API_URL + "/v10/tournament/news_reports")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("tournament_uuid", tournament_uuid)
                .params("last_request_uuid", last_request_uuid)
                .params("language", getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ArrayList<NewsBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<NewsBean>>> response) {
                        ArrayList<NewsBean> list = response.body().data;
                        // An empty page only shows a "no more" toast and leaves the list as it is.
                        if (list == null || list.size() == 0) {
                            ToastUtil.show(R.string.no_more);
                        } else {
                            adapter_news.addNewsBeans(list);
                        }
                        lv_news.stopLoadMore();
                    }

                    @Override
                    public void onError(int error, String msg) {
                        if (TextUtils.isEmpty(msg))
                            ToastUtil.show(R.string.servererrortips);
                        else
                            ToastUtil.show(msg);
                        // A load-more error shows the error page only if the first page never
                        // loaded.
                        if (LoadView.Status.successed != loadView.getStatus()) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        lv_news.stopLoadMore();
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    @Override
    public void onRefreshTime(TextView lastUpdateText) {
        lastUpdateText.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(),
                LastUpdateTimeUtil.getInstance(getActivity()).obtainTime(AppConstant.LastUpdateTimeKey.MATCH_NEWS.toString())));
    }

    @Override
    public void onStop() {
        // Cancelling by tag stops any request still running before this fragment's views can be
        // touched from its callbacks.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeOnResume) {
        // On becoming visible, a refresh runs only if nothing has loaded yet. Returning to a
        // filled list sends no request.
        if (isVisibleToUser && adapter_news.getCount() == 0) {
            onRefresh();
        }
    }

    public String getPageName() {
        return "赛事_新闻";
    }
}
