/*
 * Shows a tournament's news as a list that refreshes from the top and loads more at the bottom,
 * reading the tournament id from the host activity's "side_bar_uuid" extra. onRefresh and
 * onLoadMore send tagged requests through MatchNewsApi, and onSucceed and onFailed route each
 * reply by its tag. A refresh reply replaces the adapter data and moves the load view between
 * loading, no-data, error and list states. A load-more reply appends items. Each refresh reply,
 * even an empty one, records its time in shared preferences, and onRefreshTime later shows that
 * time. A refresh is also requested on every resume and from onShow.
 */
package cn.torsaza.golfmaster.newmatch.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.newmatch.activity.MatchNewsDetailsActivity;
import cn.torsaza.golfmaster.newmatch.adapter.MatchNewsAdapter;
import cn.torsaza.golfmaster.newmatch.api.MatchNewsApi;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchNewsFragment extends StatFragment implements IXListViewListener, RefreshTimeListener, FailedListener, OnFailedListener {

    LoadView loadView;
    XListView lv_news;
    public static final int NEXTPAGE = 15020;

    /**
     * The tags tell the two request kinds apart in onSucceed and onFailed, and any reply not
     * tagged TAG_REFRENSH is handled as a load-more reply.
     */
    private static final String TAG_REFRENSH = "refrensh";
    private static final String TAG_LOAD_MORE = "loadMore";
    private MatchNewsAdapter adapter_news;

    private boolean isNoB = true;
    public static int fangxiang = 0;
    private String tournament_uuid;

    @Override
    public String getPageName() {
        return "赛事_新闻";
    }

    /**
     * 保存刷新时间
     */
    private void saveRefreshTime() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(
                AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(),
                Context.MODE_PRIVATE).edit();
        editor.putLong(AppConstant.LastUpdateTimeKey.MATCH_NEWS.toString(), System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public void onRefreshTime(TextView np) {
        // When no refresh time has been saved yet, the lookup falls back to 0, which is passed on
        // to TimeUtil.
        np.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(),
                getActivity().getSharedPreferences(
                        AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(),
                        Context.MODE_PRIVATE).getLong(AppConstant.LastUpdateTimeKey.MATCH_NEWS.toString(), 0)));
    }

    void initView() {

        loadView = (LoadView) getView().findViewById(R.id.loadView);
        // The status stays at loading until a refresh reply changes it, and the reload button sets
        // it back to loading before refreshing again.
        loadView.setStatus(LoadView.Status.loading);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                lv_news.startRefresh();
            }
        });
        lv_news = (XListView) getView().findViewById(R.id.xlv_news);
        adapter_news = new MatchNewsAdapter(getActivity());
        lv_news.setAdapter(adapter_news);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                // Only items whose class is exactly NewsBean open the detail screen, so null items
                // and items of any other class, NewsBean subclasses included, are ignored.
                if (adapter.getItem(position) != null && NewsBean.class.equals(adapter.getItem(position).getClass())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MatchNewsDetailsActivity.class);
                    // The bean is stored under its canonical class name as the extra key, so the
                    // detail activity must read it with that same key.
                    intent.putExtra(NewsBean.class.getCanonicalName(), (NewsBean) adapter.getItem(position));
                    startActivity(intent);
                }
            }
        });
        lv_news.setXListViewListener(this);
        lv_news.startRefresh();
        lv_news.setPullLoadEnable(true);
        lv_news.setRefreshTimeListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        map.put("event", "新闻列表");
        MobclickAgent.onEventValue(getActivity(), "events", map, 1);
        // The id must be read before initView, because the refresh started there and every later
        // refresh sends it.
        this.tournament_uuid = getActivity().getIntent().getStringExtra("side_bar_uuid");
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_news, container, false);
    }

    @Override
    public void onLoadMore() {
        VolleyRequest loadMor = new VolleyRequest(TAG_LOAD_MORE);
        loadMor.setOnFailedListener((OnFailedListener) this);
        loadMor.setFailedListener((FailedListener) this);
        // Paging continues from the uuid of the last loaded item, so with no item loaded nothing
        // is requested.
        if (adapter_news.getCount() == 0) {
            lv_news.stopLoadMore();
            return;
        }
        String id = adapter_news.getNews(adapter_news.getCount() - 1).getUuid();
        // Besides the tournament id and the cursor uuid, the request carries the device's language
        // code from the locale, such as "en".
        MatchNewsApi.loadMoreNews(loadMor, tournament_uuid,
                id,
                this.getContext().getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public void onRefresh() {
        // With no tournament id, nothing is requested and no reply comes back, so the load view
        // keeps the loading status that initView set.
        if (tournament_uuid != null) {
            VolleyRequest refrensh = new VolleyRequest(TAG_REFRENSH);
            refrensh.setOnFailedListener((OnFailedListener) this);
            refrensh.setFailedListener((FailedListener) this);
            MatchNewsApi.refreshNews(refrensh, tournament_uuid,
                    this.getContext().getResources().getConfiguration().locale.getLanguage());
        }
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object result) {
        if (TAG_REFRENSH.equals(tag)) {
            // An empty result disables pull-to-refresh and shows the no-data state.
            // Pull-to-refresh is enabled again when a non-empty result arrives while the load view
            // is not showing the list (loading, error or no data).
            ArrayList<NewsBean> newsList = (ArrayList<NewsBean>) result;
            if (newsList == null || newsList.size() == 0) {
                loadView.setStatus(LoadView.Status.not_data);
                lv_news.setPullRefreshEnable(false);
            } else {
                if (!loadView.getStatus().equals(LoadView.Status.successed)) {
                    loadView.setStatus(LoadView.Status.successed);
                    lv_news.setPullRefreshEnable(true);
                }
                adapter_news.setData(newsList);
            }
            // The time is saved for empty and non-empty replies alike, but never on failure, so
            // the shown time is that of the last successful reply.
            saveRefreshTime();
            lv_news.stopRefresh();
        } else {
            // A null or empty load-more reply means there are no more items: a toast says so and
            // the list keeps what it has. stopLoadMore runs in both branches.
            if (result != null && ((ArrayList) result).size() != 0) {
                adapter_news.addData((ArrayList<NewsBean>) result);
            } else {
                ToastUtil.showTextRes(R.string.no_more);
            }
            lv_news.stopLoadMore();
        }
    }


    @Override
    public void onFailed(String tag, int NetErrorType, Object result) {
        // The generic server-error toast appears only when the failure result is not a Wrapper, so
        // Wrapper failures show no toast here.
        if (result == null || !(result instanceof Wrapper)) {
            ToastUtil.showText(getString(R.string.servererrortips));
        }
        if (TAG_REFRENSH.equals(tag)) {
            lv_news.stopRefresh();
            // The error state replaces the list only while nothing is shown, so a failed refresh
            // over loaded items keeps those items. An error type of 0 gives network_error, and any
            // other value, for example 2, gives data_error.
            if (adapter_news.getCount() == 0 && loadView.getStatus() != LoadView.Status.successed)
                loadView.setStatus(NetErrorType != 0 ?
                        LoadView.Status.data_error : LoadView.Status.network_error);

        } else {

            lv_news.stopLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground asks for the first page again, and the adapter data is
        // replaced on success.
        onRefresh();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Lets the host request the first page again when this page is shown.
     */
    public void onShow() {
        onRefresh();
    }
}
