/*
 * Shows the comments of one shop product, identified by the uuid extra, in a YListView with
 * pull-to-refresh and load-more, below a horizontal row of level filters whose counts come from
 * each response. refresh requests page 1 for the current level and replaces the list, while
 * loadData appends the page held in page. The field data holds the last first-page result and type
 * holds the selected level, and both decide how later answers are handled. refreshPending ties
 * refresh to the lifecycle: onStop cancels tagged requests, and onRestart resends a first-page
 * request whose network answer never came.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.EvaluationsAdapter;
import cn.torsaza.golfmaster.shop.adapter.FilterAdapter;
import cn.torsaza.golfmaster.shop.bean.CommentsReturnBean;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品评价列表
 */

public class EvaluationsListActivity extends StatActivity implements AdapterView.OnItemClickListener, IXListViewListener, RefreshTimeListener {

    public static final String UUID = "uuid";
    private String                uuid;
    private YListView             lv_content;
    private RecyclerView          re_filter;
    private FilterAdapter         filterAdapter;
    private EvaluationsAdapter    commentAdapter;
    private LoadView              load_view;
    /**
     * Next page that loadData asks for; refresh sets it to 2, and each non-empty load-more adds
     * one.
     */
    private int     page;
    /**
     * Last first-page result; once it is set, cached answers are ignored, and error handling
     * checks it to decide whether older comments stay visible.
     */
    private CommentsReturnBean data;
    /**
     * Sent as the level parameter; initView replaces it with the filter adapter's selection.
     */
    private String  type = "all";
    /**
     * True while a first-page request has been sent and its network answer has not arrived.
     */
    private boolean refreshPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);
        uuid = getIntent().getStringExtra(UUID);
        setContentView(R.layout.activity_evaluations);
        initView();
        // The full loading view appears only here, on retry and on a filter change;
        // pull-to-refresh and onRestart leave the current state visible.
        load_view.setStatus(LoadView.Status.loading);
        refresh();
    }

    private void refresh() {
        // Raised before sending, so a stop that comes before the network answer makes onRestart
        // resend.
        refreshPending = true;
        OkGo.<BaseResponse<CommentsReturnBean>>get(NetworkConstant.API_URL + "/v1/shop/products/comments").tag(this)
                .params("level", type)
                .params("uuid", uuid)
                .params("page", 1)
                .execute(new JsonCallback<BaseResponse<CommentsReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<CommentsReturnBean>> response) {
                        // Only a network answer clears the flag; an answer from cache leaves it
                        // set.
                        if (!response.isFromCache())
                            refreshPending = false;
                        //是否是缓存数据
                        if (data != null && response.isFromCache())
                            return;
                        data = response.body().data;
                        filterAdapter.setCountMap(data.getCount_map());
                        lv_content.stopRefresh();
                        // Replaces the whole list with page 1, then scrolls back to the top.
                        commentAdapter.setComments(data.getComments());
                        //列表跳到顶部
                        lv_content.setSelection(0);
                        // Only a non-empty first page counts as a successful refresh and records
                        // the update time shown by onRefreshTime.
                        if (data.getComments() != null && data.getComments().size() > 0) {
                            lv_content.stopLoadMore();
                            load_view.setStatus(LoadView.Status.successed);
                            LastUpdateTimeUtil.getInstance(EvaluationsListActivity.this)
                                    .saveTime(EvaluationsListActivity.class.getCanonicalName(), System.currentTimeMillis());
                        } else {
                            load_view.setStatus(LoadView.Status.not_data);
                        }
                        // Set even when page 1 was empty, so the next load-more asks for page 2.
                        page = 2;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failure also clears the flag, so onRestart does not repeat a refresh
                        // that already failed.
                        refreshPending = false;
                        lv_content.stopRefresh();
                        // Comments already on screen, such as a cached first page, stay visible;
                        // with none, the error view and its retry button appear.
                        if (data != null && data.getComments() != null && data.getComments().size() > 0)
                            load_view.setStatus(LoadView.Status.successed);
                        else {
                            load_view.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }
    @Override
    public void onRefreshTime(TextView lastUpdateTimeTextView) {
        lastUpdateTimeTextView.setText(TimeUtil.obtainLastUpdateTimeStatuString(
                lastUpdateTimeTextView.getContext(), LastUpdateTimeUtil.getInstance(this).obtainTime(EvaluationsListActivity.class.getCanonicalName())
        ));
    }
    private void loadData() {
        // Load-more skips the cache, so appended pages always come from the network.
        OkGo.<BaseResponse<CommentsReturnBean>>get(NetworkConstant.API_URL + "/v1/shop/products/comments").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("level", type)
                .params("uuid", uuid)
                .params("page", page)
                .execute(new JsonCallback<BaseResponse<CommentsReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<CommentsReturnBean>> response) {
                        // This local variable shadows the field, so appended pages never replace
                        // the stored first-page result.
                        CommentsReturnBean data = response.body().data;
                        filterAdapter.setCountMap(data.getCount_map());
                        lv_content.stopLoadMore();
                        // For example, after a refresh page is 2; ten comments arrive, are
                        // appended and page becomes 3; an empty answer then shows the no-more
                        // toast and page stays 3.
                        if (data.getComments() != null && data.getComments().size() > 0) {
                            commentAdapter.addComments(data.getComments());
                            page++;
                        } else {
                            ToastUtil.show(getString(R.string.no_more));
                            lv_content.stopNoMore();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // page is not advanced, so the next load-more asks for the same page
                        // again.
                        lv_content.stopLoadMoreNetwork();
                        cn.torsaza.golfmaster.utils.ToastUtil.showErrorTips(code);
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    private void initView() {
        lv_content = (YListView) findViewById(R.id.lv_content);
        re_filter = (RecyclerView) findViewById(R.id.rcy_filter);
        load_view = (LoadView) findViewById(R.id.load_view);
        load_view.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view shows loading again and repeats the first-page
                // request.
                load_view.setStatus(LoadView.Status.loading);
                refresh();
            }
        });
        filterAdapter = new FilterAdapter();
        // Taking the adapter's selection keeps the first request in step with the highlighted
        // filter.
        type = filterAdapter.getSeletionType();
        filterAdapter.setItemClickListener(this);
        re_filter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        re_filter.setAdapter(filterAdapter);
        commentAdapter = new EvaluationsAdapter();
        lv_content.setAdapter(commentAdapter);
        lv_content.setPullRefreshEnable(true);
        lv_content.setPullLoadEnable(true);
        lv_content.setXListViewListener(this);
        lv_content.setRefreshTimeListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is read from the adapter at click time; clicking the level already loaded
        // does nothing.
        if (type.equals(filterAdapter.getSeletionType()))
            return;
        type = filterAdapter.getSeletionType();
        // Clearing data lets a cached answer for the new level be shown, and makes a failure show
        // the error view instead of the previous level's comments.
        data = null;
        load_view.setStatus(LoadView.Status.loading);
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    protected void onStop() {
        // Cancels all requests tagged with this activity, including load-more; only an unfinished
        // refresh is resumed later, through onRestart.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resends page 1 if the refresh running at stop time never got its network answer.
        if (refreshPending)
            refresh();
    }

    @Override
    public String getPageName() {
        return "商城_评价列表";
    }
}
