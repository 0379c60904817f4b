/*
 * Shows one news channel's articles, or the results of a keyword search, in a pull-to-refresh list
 * with paging and a load-state view. onCreate reads the channel or keyword from the launch URI or
 * extras, then initView wires the list, adapter and LoadView and makes the first onRefresh call.
 * Responses fill HeadlinesAdapterForChannel and move LoadView out of its loading state. onLoadMore
 * pages only in channel mode, using the last shown article's uuid. Every request is tagged with
 * this activity so onStop can cancel them together.
 */
package cn.torsaza.golfmaster.headlines.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.adapter.HeadlinesAdapterForChannel;
import cn.torsaza.golfmaster.headlines.beans.HeadlinesBean;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListViewBase;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HeadlinesColumnActivity extends StatActivity implements IXListViewListener,
        AdapterView.OnItemClickListener, RefreshTimeListener {
    /**
     * Intent extra keys, read in onCreate only when the launch URI has no channel_uuid query
     * parameter.
     */
    public static final String TAG_CHANNEl = "channel";
    public static final String TAG_KEYWORDS = "keywords";
    public static final String CHANNEl_NAME = "channel_name";
    private View btn_image;
    private XListViewBase lv_news;

    private ArrayList<HeadlinesBean> headlinesBeanArrayList;

    private HeadlinesAdapterForChannel adapter_news;
    private String channel_uuid;
    /**
     * Set only from the keywords extra; when channel_uuid is empty, onRefresh calls the search
     * endpoint with this value.
     */
    private String keywd; // 搜索数据
    private String channel_name = null;
    private LoadView loadView;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A URI with a non-empty channel_uuid query parameter takes priority: channel uuid and
        // name come from it, run through StringUtil.decode, and keywd stays null. Otherwise all
        // three values come from the intent extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines_column);
        if(getIntent().getData()!=null&&!StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter("channel_uuid"))){
            this.channel_uuid = StringUtil.decode(getIntent().getData().getQueryParameter("channel_uuid"),8);
            this.channel_name = StringUtil.decode(getIntent().getData().getQueryParameter("channel_name"),8);
        }else{
            this.channel_uuid = getIntent().getStringExtra(TAG_CHANNEl);
            this.keywd = getIntent().getStringExtra(TAG_KEYWORDS);
            this.channel_name = getIntent().getStringExtra(CHANNEl_NAME);
        }
        // initView must run before refreshParam, because it assigns the title view that
        // refreshParam writes to; initView also starts the first load.
        initView();
        refreshParam();

        // Counts one visit to this page as an analytics event, keyed by getPageName.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        // 统计
        MobclickAgent.onEventValue(this, "news", map, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Channel mode wins over search mode: a channel shows its name, which may still be null until
     * a response overwrites it, and a keyword fills the search-results format string. If both are
     * null the title is left as it is.
     */
    public void refreshParam() {
        if (channel_uuid != null) {
            title.setText(channel_name);
        } else if (keywd != null) {
            title.setText(String.format(getString(R.string.cloumn_search_results), keywd));
        }
    }

    void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        lv_news = (XListViewBase) findViewById(R.id.xlv_news);

        btn_image = findViewById(R.id.btn_top);
        btn_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scroll-to-top button: jumps the list back to position 0.
                adapter_news.notifyDataSetChanged();
                lv_news.setSelection(0);
            }
        });
        adapter_news = new HeadlinesAdapterForChannel(this);
        lv_news.setAdapter(adapter_news);
        lv_news.setOnItemClickListener(this);
        lv_news.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button appears once the first visible position is past 1 (for example 2) and
                // hides again near the top; the visibility checks avoid redundant setVisibility
                // calls on every scroll event.
                if (firstVisibleItem > 1) {
                    if (btn_image.getVisibility() != View.VISIBLE) {
                        btn_image.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (btn_image.getVisibility() != View.GONE) {
                        btn_image.setVisibility(View.GONE);
                    }
                }
            }
        });
        lv_news.setXListViewListener(this);
        loadView = (LoadView) findViewById(R.id.lv_loadview);
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        lv_news.setVisibility(View.VISIBLE);
                        break;
                    case not_data:
                    case loading:
                    case network_error:
                    default:
                        lv_news.setVisibility(View.GONE);
                        break;
                }
            }
        });
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status has to go back to loading first, because onSuccess only changes the
                // status away from loading. Without this, a retry after an error would fill the
                // adapter but leave the list hidden.
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        // Setting loading before the first onRefresh lets the response move the view to successed
        // or not_data.
        loadView.setStatus(LoadView.Status.loading);
        lv_news.setPullLoadEnable(true);
        onRefresh();
        lv_news.setRefreshTimeListener(this);
    }

    @Override
    public void onRefreshTime(TextView tv_time) {
        // The pull-to-refresh time label always reads the "just" string rather than a real elapsed
        // time.
        tv_time.setText(getString(R.string.just));
    }

    @Override
    public void onRefresh() {
        // An empty or null channel_uuid selects the search endpoint, otherwise the channel article
        // list; both parameters are sent either way, and one of them may be null.
        String url = TextUtils.isEmpty(channel_uuid) ? NetworkConstant.API_URL + "/v1/news/articles/search_article" : NetworkConstant.API_URL + "/v10/news/articles/list";
        OkGo.<BaseResponse<ArrayList<HeadlinesBean>>>get(url).tag(this)
                .params("channel_uuid", channel_uuid)
                .params("keywords", keywd)
                .execute(new JsonCallback<BaseResponse<ArrayList<HeadlinesBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<HeadlinesBean>>> response) {
                        // Once a list is held, a cached response is ignored so it can't replace
                        // data already shown; only network results refresh it.
                        if (headlinesBeanArrayList != null && response.isFromCache()) {
                            return;
                        }
                        headlinesBeanArrayList = response.body().data;
                        if (headlinesBeanArrayList != null && headlinesBeanArrayList.size() > 0) {
                            if (headlinesBeanArrayList.size() > 0) {
                                // Only the first load changes the status, so a later refresh never
                                // flips an already-shown list.
                                if (loadView.getStatus().equals(LoadView.Status.loading)) {
                                    loadView.setStatus(LoadView.Status.successed);
                                }
                                // In channel mode the title is replaced by the channel name
                                // carried on the first article, and it also becomes the activity
                                // title.
                                if (channel_uuid != null) {
                                    title.setText(headlinesBeanArrayList.get(0).getChannel().getName());
                                    setTitle(title.getText());
                                }
                            }
                            // Replaces the adapter contents rather than appending, so a
                            // pull-to-refresh starts paging over.
                            adapter_news.setHeadlinesBeans(headlinesBeanArrayList);
                        } else {
                            // 没有内容
                            if (loadView.getStatus().equals(LoadView.Status.loading)) {
                                loadView.setStatus(LoadView.Status.not_data);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A 403 opens the client version dialog instead of a toast. Otherwise the
                        // server message is shown, or a generic error tip when it is empty.
                        if (errorCode == 403) {
                            DialogUtil.clientVersionDialog(HeadlinesColumnActivity.this, errorMsg);
                        } else {
                            if (TextUtils.isEmpty(errorMsg)) {
                                ToastUtil.show(R.string.servererrortips);
                            } else {
                                cn.torsaza.golfmaster.utils.ToastUtil.show(errorMsg);
                            }
                        }
                        // An error after content is shown keeps the list visible; only a view that
                        // is not yet successed switches to the network error state.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the pull-to-refresh header always stops.
                        lv_news.stopRefresh();
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Paging exists only in channel mode; it asks for articles after the uuid of the adapter's
        // last item. Search results are a single page, so search mode just ends the load-more
        // state.
        if (!TextUtils.isEmpty(channel_uuid)) {
            toLoadMore(channel_uuid,
                    adapter_news.getItem(adapter_news.getCount() - 1).getUuid());
        } else {
            lv_news.stopLoadMore();
            ToastUtil.show(getString(R.string.no_more));
        }
    }

    private void toLoadMore(final String channel_id, final String last_request_id) {
        // NO_CACHE forces every page to come from the network, so a cached page can't be appended
        // twice.
        OkGo.<BaseResponse<ArrayList<HeadlinesBean>>>get(NetworkConstant.API_URL + "/v10/news/articles/list").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("channel_uuid", channel_id)
                .params("last_request_uuid", last_request_id)
                .execute(new JsonCallback<BaseResponse<ArrayList<HeadlinesBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<HeadlinesBean>>> response) {
                        ArrayList<HeadlinesBean> articleBeans = response.body().data;
                        // A non-empty page is appended; an empty or null one means the end of the
                        // list.
                        if (articleBeans != null && articleBeans.size() >= 1) {
                            adapter_news.addHeadlinesBeans(articleBeans);
                            ToastUtil.show(getString(R.string.loaded), ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.show(getString(R.string.no_more), ToastUtil.LENGTH_SHORT);
                            lv_news.stopLoadMore();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onFinish() {
                        // Clears the footer's loading state after every outcome, including errors.
                        lv_news.stopLoadMore();
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int id, long arg3) {
        // Opens the article detail screen with the item's uuid and a flag saying it came from a
        // column list.
        HeadlinesBean headlinesBean = (HeadlinesBean) adapterView.getAdapter().getItem(id);
        if (headlinesBean != null) {
            Intent openInfoIntent = new Intent();
            openInfoIntent.setClass(HeadlinesColumnActivity.this, HeadlinesNewsActivity.class);
            openInfoIntent.putExtra("uuid", headlinesBean.getUuid());
            openInfoIntent.putExtra("from_column", true);
            startActivity(openInfoIntent);
        }
    }

    @Override
    protected void onStop() {
        // 移除默认标签的所有请求
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name reported in the analytics event sent from onCreate.
        return "新闻_栏目列表";
    }
}
