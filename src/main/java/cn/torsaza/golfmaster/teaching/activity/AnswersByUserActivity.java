/*
 * Shows the answers one user has posted, fetched from /v1/asking/user_answers with the uuid taken
 * from the launching intent's user_uuid extra. onCreate reads the extra, wires the XListView and
 * LoadView, and builds the title and per-user last-update key. onResume then starts a list refresh
 * while the page is still loading, silently re-requests once data has loaded, or shows the login
 * dialog when no one is logged in. Each successful response goes through refreshData, which sets
 * the LoadView state, stores the refresh time that onRefreshTime displays, and ends the
 * pull-to-refresh. Requests are tagged with the activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.teaching.adapter.AnswerAdapter;
import cn.torsaza.golfmaster.teaching.bean.AnswerBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

public class AnswersByUserActivity extends StatActivity implements IXListViewListener, AdapterView.OnItemClickListener, RefreshTimeListener, View.OnClickListener {
    private static final String TAG = "AnswersByUserActivity";

    /**
     * The same string serves as the intent extra key read in reciverBundle and as the query
     * parameter name in refrenshRequest.
     */
    public static final String CALL_PARAM_USER_UUID = "user_uuid";
    /**
     * Stays null when there is no intent or no extra, and is then sent as-is in the request.
     */
    private String userUuid = null;

    public void reciverBundle() {
        if (getIntent() == null)
            return;
        // Must run before initData, which formats this uuid into the last-update key and compares
        // it with the logged-in id.
        userUuid = getIntent().getStringExtra(CALL_PARAM_USER_UUID);
    }

    private TextView tvTitle = null;
    private XListView xlvAnswer = null;
    private LoadView loadView = null;
    private AnswerAdapter adapter = null;
    private String lastUpdateTimeKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_list_by_user);
        reciverBundle();
        initView();
        initData();
    }

    @Override
    public void onResume() {
        if (MyInfoModel.getInstance().isLogin()) {
            // LoadView starts in loading (set in initView), so the first resume goes through the
            // list's refresh, the same entry point the reload button uses. A later resume after a
            // successful load re-requests without that indicator. In not_data or network_error,
            // nothing is requested here.
            if (loadView.getStatus() == LoadView.Status.loading) {
                xlvAnswer.startRefresh();
            } else if (loadView.getStatus() == LoadView.Status.successed) {
                refrenshRequest();
            }
        } else {
            DialogUtil.resetLoginDialog(this, true);
        }
        super.onResume();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ibtn_back).setOnClickListener(this);

        xlvAnswer = (XListView) findViewById(R.id.xlv_content);
        xlvAnswer.setPullLoadEnable(false);
        xlvAnswer.setXListViewListener(this);
        xlvAnswer.setOnItemClickListener(this);
        xlvAnswer.setRefreshTimeListener(this);
        xlvAnswer.setPullLoadEnable(false);

        loadView = (LoadView) findViewById(R.id.load_view);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xlvAnswer.startRefresh();
            }
        });
        loadView.setStatus(LoadView.Status.loading);
    }

    private void initData() {
        // The uuid is the format argument, so each user's list keeps its own last-refresh time
        // under a separate key.
        lastUpdateTimeKey = String.format(AppConstant.LastUpdateTimeKey.ANSWERS_FROM.toString(), userUuid);

        // The "my" title is used only when the uuid is present and equals the logged-in id. An
        // empty uuid or a different user gets the other title.
        if (TextUtils.isEmpty(userUuid) || !userUuid.equals(MyInfoModel.getInstance().getMyId())) {
            tvTitle.setText(R.string.ta_answer);
        } else {
            tvTitle.setText(R.string.my_answer);
        }
        adapter = new AnswerAdapter(this);
        xlvAnswer.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header and count + 1 is the footer, so list positions are shifted
        // by one from adapter indexes. For example, tapping position 1 opens adapter item 0.
        if (position == 0 || position == adapter.getCount() + 1) {
            return;
        }
        AnswerBean answerBean = (AnswerBean) adapter.getItem(position - 1);
        Intent intent = new Intent(this, AnswerInfoActivity.class);
        intent.putExtra(AnswerBean.class.getCanonicalName(), answerBean);
        startActivity(intent);
    }

    @Override
    public void onRefreshTime(TextView tv) {// 刷新刷新时间的字符串显示
        // Reads the time saved under lastUpdateTimeKey by refreshData and turns it into the label
        // shown in the refresh header.
        tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(tv.getContext(),
                LastUpdateTimeUtil.getInstance(this).obtainTime(lastUpdateTimeKey)));

    }

    @Override
    public void onRefresh() {
        refrenshRequest();
    }

    @Override
    public void onLoadMore() {
    }

    private void refrenshRequest() {
        HttpParams params = new HttpParams(CALL_PARAM_USER_UUID, userUuid);

        GetRequest<BaseResponse<ArrayList<AnswerBean>>> getRequest = OkGo.<BaseResponse<ArrayList<AnswerBean>>>get(NetworkConstant.API_URL + "/v1/asking/user_answers").tag(this);
        getRequest.params(params);
        getRequest.execute(new JsonCallback<BaseResponse<ArrayList<AnswerBean>>>() {

            @Override
            public void onSuccess(Response<BaseResponse<ArrayList<AnswerBean>>> response) {
                ArrayList<AnswerBean> datas = response.body().data;
                refreshData(false, datas);
            }

            @Override
            public void onError(int status, String resultMsg) {
                // A list that has already loaded is kept on screen, so a failed refresh only shows
                // the toast. The error view is used only when nothing has loaded yet.
                if (loadView.getStatus() != LoadView.Status.successed) {// 如果以前没数据装载成功，则设置网络错误状态的视图
                    loadView.setStatus(LoadView.Status.network_error);
                }
                ToastUtil.show(R.string.servererrortips);
                xlvAnswer.stopRefresh();
            }

            @Override
            public void onNeedLogin() {

            }
        });

    }

    /**
     * 刷新页面数据
     *
     * @param noChangeIfSuccessed 装载成功后是否不换数据
     * @param datas               数据
     */
    private void refreshData(boolean noChangeIfSuccessed, ArrayList<AnswerBean> datas) {
        // The only caller passes false, so each successful response replaces the list. With true
        // and a page already in successed, the data would be skipped, but the time would still be
        // saved and the refresh stopped.
        if (!noChangeIfSuccessed || !loadView.getStatus().equals(LoadView.Status.successed)) {
            // A null or empty list switches to the not_data view and leaves the adapter's previous
            // rows unchanged.
            if (datas == null || datas.size() == 0) {// 没有数据
                loadView.setStatus(LoadView.Status.not_data);
            } else {
                loadView.setStatus(LoadView.Status.successed);
                adapter.setDatas(datas);
                xlvAnswer.setPullLoadEnable(false);
            }
            // Scrolls back to the top after either outcome, so the first row of the new data is
            // visible.
            xlvAnswer.setSelection(0);
        }
        // The timestamp is saved even when the list was not replaced, so the header always shows
        // the last successful request.
        LastUpdateTimeUtil.getInstance(this).saveTime(lastUpdateTimeKey, System.currentTimeMillis());
        xlvAnswer.stopRefresh();
    }

    private void loadMoreData(ArrayList<AnswerBean> datas) {
        if (datas == null || datas.size() == 0) {
            ToastUtil.show(R.string.no_more, 0);
        } else {
            adapter.addDatas(datas);
        }
        xlvAnswer.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }


    @Override
    protected void onStop() {
        // Drops pending requests tagged with this activity, so no response reaches the views after
        // the page stops. The next onResume requests again.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "用户_回复列表";
    }
}
