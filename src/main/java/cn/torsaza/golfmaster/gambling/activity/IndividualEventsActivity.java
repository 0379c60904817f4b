/*
 * Shows a list of betting tournaments that can be pulled to refresh and paged by pulling up, using
 * the tournaments index endpoint. onCreate reads the header title, builds the views and calls
 * onRefresh, which replaces the adapter rows and moves the LoadView between loading, no-data,
 * success and error states. onLoadMore sends the last shown row's uuid as a cursor and appends the
 * rows that come back. Both requests are tagged with the activity so onStop can cancel them, and a
 * successful login result refreshes again. Each finished refresh stores a time under the
 * INDIVIDUAL_EVENT key, which onRefreshTime reads to label the pull header.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.IndividualEventsAdapter;
import cn.torsaza.golfmaster.gambling.bean.PersonalBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 个人赛事
 */
public class IndividualEventsActivity extends StatActivity implements IXListViewListener, RefreshTimeListener {

    /**
     * Intent extra key for the header text, read once in onCreate.
     */
    public static final String INTENT_TITLE = "title";
    /**
     * Intent extra key; only an explicit false adds the user id and token to requests, and a
     * missing extra counts as true.
     */
    public static final String INTENT_IS_PERSON = "isPersonMatch";

    /**
     * Null when the caller sent no title extra.
     */
    private String title;
    private TextView layout_title;
    private LoadView load_view;
    private XListView listview;
    private IndividualEventsAdapter adapter;

    //region  OVERRIDE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual);
        Intent intent = getIntent();
        title = intent.getStringExtra(INTENT_TITLE);
        initView();
        // First load starts at once; the LoadView stays in loading until a callback picks another
        // state.
        onRefresh();
    }

    /**
     * 搭建View
     */
    private void initView() {
        load_view=findViewById(R.id.load_view);
        load_view.setStatus(LoadView.Status.loading);
        layout_title = (TextView) findViewById(R.id.title);
        layout_title.setText(title);
        listview = (XListView) findViewById(R.id.listview);
        listview.setXListViewListener(this);
        listview.setRefreshTimeListener(this);
        // Paging is on from the start. onLoadMore pages from the last adapter row and does nothing
        // while the list is empty.
        listview.setPullLoadEnable(true);
        adapter = new IndividualEventsAdapter(this);
        listview.setAdapter(adapter);
        // Reload from the LoadView's own screen: show loading again, then fetch the first page
        // again.
        load_view.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load_view.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        HttpParams params = new HttpParams();
        Resources resources = getApplicationContext().getResources();
        Locale locale = resources.getConfiguration().locale;
        // Two-letter language of the app's configured locale, for example "zh" or "en", so the
        // server can localise the rows.
        params.put("language", locale.getLanguage());
        // getBooleanExtra falls back to true, so with no extra the request carries no user
        // credentials.
        if (!getIntent().getBooleanExtra(INTENT_IS_PERSON, true)) {
            params.put("user_uuid", MyInfoModel.getInstance().getMyId());
            params.put("token", MyInfoModel.getInstance().getToken());
        }
        // No last_uuid here, so this asks for the first page; no cache mode is set, so OkGo's
        // default applies.
        GetRequest getRequest = OkGo.get(NetworkConstant.API_URL + "/v10/betting/tournaments/index.json")
                .tag(this)
                .params(params);
        getRequest.execute(new JsonCallback<BaseResponse<ArrayList<PersonalBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ArrayList<PersonalBean>>> response) {
                ArrayList<PersonalBean> datas= response.body().data;
                // A null or empty list shows the no-data state and leaves the adapter untouched.
                if(datas==null||datas.size()==0){
                    load_view.setStatus(LoadView.Status.not_data);
                }else {
                    load_view.setStatus(LoadView.Status.successed);
                    // setDatas replaces the rows, so a refresh restarts paging from this first
                    // page.
                    adapter.setDatas(datas);
                }
            }

            @Override
            public void onNeedLogin() {
                // Asks the user to log in; a successful login comes back through onActivityResult
                // and refreshes.
                DialogUtil.resetLoginDialog(IndividualEventsActivity.this,
                        true);
            }

            @Override
            public void onError(int code, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show(R.string.servererrortips);
                } else {
                    ToastUtil.show(msg);
                }
                // An already visible list stays on screen after a failed refresh; only a page that
                // never loaded switches to the network error state.
                if(LoadView.Status.successed!=load_view.getStatus()){
                    load_view.setStatus(LoadView.Status.network_error);
                }
            }

            @Override
            public void onFinish() {
                listview.stopRefresh();
                // The time is saved whether or not rows arrived, and onRefreshTime shows it in the
                // pull header.
                LastUpdateTimeUtil.getInstance(IndividualEventsActivity.this).saveTime(AppConstant
                        .LastUpdateTimeKey.INDIVIDUAL_EVENT.toString(),System.currentTimeMillis());
            }
        });
    }

    @Override
    public void onLoadMore() {
        HttpParams params = new HttpParams();
        Resources resources = getApplicationContext().getResources();
        Locale locale = resources.getConfiguration().locale;
        params.put("language", locale.getLanguage());
        if (!getIntent().getBooleanExtra(INTENT_IS_PERSON, true)) {
            params.put("user_uuid", MyInfoModel.getInstance().getMyId());
            params.put("token", MyInfoModel.getInstance().getToken());
        }
        // Guard needed before reading the last row: with an empty adapter getItem(getCount() - 1)
        // would ask for index -1.
        if (adapter.getCount() == 0) {
            listview.stopLoadMore();
            return;
        }
        // Cursor paging: with 20 rows shown, the 20th row's uuid is sent and the server is asked
        // for the rows after it.
        params.put("last_uuid", adapter.getItem(adapter.getCount() - 1).getUuid());
        // NO_CACHE makes each page come from the network instead of a stored response for the same
        // parameters.
        GetRequest getRequest = OkGo.get(NetworkConstant.API_URL + "/v10/betting/tournaments/index.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params(params);
        getRequest.execute(new JsonCallback<BaseResponse<ArrayList<PersonalBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ArrayList<PersonalBean>>> response) {
                ArrayList<PersonalBean> datas= response.body().data;
                // An empty page means there is nothing further; pull-up stays enabled, so a later
                // pull asks again with the same cursor.
                if(datas==null||datas.size()==0){
                    ToastUtil.show(getString(R.string.no_more));
                }else {
                    // Appends to the existing rows instead of replacing them.
                    adapter.addData(datas);
                }
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(IndividualEventsActivity.this,
                        true);
            }

            @Override
            public void onError(int code, String msg) {
                // Paging errors only toast; the LoadView keeps its state because rows are already
                // shown.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show(R.string.servererrortips);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                // Ends the pull-up animation so the list can be pulled again.
                listview.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefreshTime(TextView textView) {
        // Turns the saved refresh time into the text of the pull header's time label.
        String time = TimeUtil.obtainLastUpdateTimeStatuString(textView.getContext(),
                LastUpdateTimeUtil.getInstance(this).obtainTime(AppConstant.LastUpdateTimeKey
                        .INDIVIDUAL_EVENT.toString()));
        textView.setText(time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code that RequestCodeUtil assigns to LoginPassActivity; only a RESULT_OK from it
        // triggers a refresh.
        int requestCodeLogin = RequestCodeUtil.getInstance().obtainRequestCode
                (LoginPassActivity.class);
        if (requestCode == requestCodeLogin) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity, so no callback updates the views once
        // the page has stopped.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name reported through StatActivity.
        return "个人赛事";
    }

    //endregion


}
