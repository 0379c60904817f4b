/*
 * Shows the questions posted by one user, named by the uuid extra, in a pull-to-refresh list with
 * no paging. onCreate reads the extra, wires the views and sets the title and adapter. onResume
 * loads only when the user is logged in, and the LoadView status decides how. Each response goes
 * through refreshData, which replaces the adapter's list and stores the refresh time under a
 * per-user key that onRefreshTime reads back. Tapping a row opens the question for a result, and
 * onActivityResult patches or removes that row locally, while onStop cancels requests tagged with
 * this activity.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.teaching.adapter.QuestionAdapter;
import cn.torsaza.golfmaster.teaching.bean.QuestionBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 用户发布的问题 列表
 * 入口: Call Param
 */
public class QuestionsByUserActivity extends StatActivity implements IXListViewListener, AdapterView.OnItemClickListener, RefreshTimeListener, View.OnClickListener {

    /**
     * Intent extra key for the target user's uuid; UserDetailsActivity passes it when opening this
     * screen.
     */
    public static final String CALL_PARAM_USER_UUID = "user_uuid";

    private static final String TAG = QuestionsByUserActivity.class.getSimpleName();

    private String userUuid = null;

    private TextView tvTitle = null;
    private XListView xlvQuestion = null;
    private LoadView loadView = null;
    private QuestionAdapter adapter = null;

    /**
     * Built in initData from userUuid, so each user's list keeps its own last-refresh timestamp.
     */
    private String lastUpdateTimeKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: reciverBundle must run before initData, which builds the time key and
        // picks the title from userUuid, and initView must run before initData, which uses tvTitle
        // and xlvQuestion.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_list_by_user);
        reciverBundle();
        initView();
        initData();
    }


    @Override
    public void onResume() {
        // The first resume finds the loading status set in initView and starts a visible refresh,
        // and a later resume after a success reloads quietly; not_data or network_error statuses
        // trigger nothing, leaving the reload button to the user.
        if (MyInfoModel.getInstance().isLogin()) {
            if (loadView.getStatus() == LoadView.Status.loading) {
                xlvQuestion.startRefresh();
            } else if (loadView.getStatus() == LoadView.Status.successed) {
                refrenshQuestions();
            }
        } else {
            // Without a login no request is sent; the login dialog is shown instead.
            DialogUtil.resetLoginDialog(this, true);
        }
        super.onResume();
    }

    /**
     * 接收Bundle数据
     */
    public void reciverBundle() {
        if (getIntent() == null) {
            return;
        }

        userUuid = getIntent().getStringExtra(CALL_PARAM_USER_UUID);
    }

    /**
     * 初始化View
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ibtn_back).setOnClickListener(this);

        xlvQuestion = (XListView) findViewById(R.id.xlv_content);
        xlvQuestion.setPullLoadEnable(false);
        xlvQuestion.setXListViewListener(this);
        xlvQuestion.setOnItemClickListener(this);
        xlvQuestion.setRefreshTimeListener(this);
        xlvQuestion.setPullLoadEnable(false);

        loadView = (LoadView) findViewById(R.id.load_view);
        // The reload button on the error or empty page restarts the list's pull refresh.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xlvQuestion.startRefresh();
            }
        });
        loadView.setStatus(LoadView.Status.loading);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        lastUpdateTimeKey = String.format(AppConstant.LastUpdateTimeKey.QUESTIONS_FROM.toString(), userUuid);

        // 用户自己
        if (!TextUtils.isEmpty(userUuid) && userUuid.equals(MyInfoModel.getInstance().getMyId())) {
            tvTitle.setText(R.string.my_questions);

        } else { // 他人
            tvTitle.setText(R.string.ta_questions);
        }

        adapter = new QuestionAdapter(this);
        xlvQuestion.setAdapter(adapter);

    }

    /**
     * 加载问题
     */
    private void refrenshQuestions() {

        HttpParams params = new HttpParams("user_uuid", userUuid);

        // The tag ties the request to this activity so onStop can cancel it through
        // OkGo.cancelTag.
        OkGo.<BaseResponse<ArrayList<QuestionBean>>>get(NetworkConstant.API_URL + "/v1/asking/user_questions")//
                .tag(this)//
                .params(params)//
                .execute(new JsonCallback<BaseResponse<ArrayList<QuestionBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<QuestionBean>>> response) {
                        // The data may be null, and refreshData treats null the same as an empty
                        // list.
                        ArrayList<QuestionBean> hotQuestionList = response.body().data;
                        refreshData(false, hotQuestionList);
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                        // When a list is already on screen it stays visible; the error page
                        // appears only if nothing has loaded successfully yet.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }

                        ToastUtil.show(R.string.servererrortips);

                        xlvQuestion.stopRefresh();

                    }
                });


    }

    @Override
    public void onRefresh() {
        // Each pull reloads the whole list for the user.
        refrenshQuestions();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 过滤顶部(Header) 或者 底部(footer)
        if ((position == 0) || (position == adapter.getCount() + 1)) {
            return;
        }

        QuestionBean item = (QuestionBean) adapter.getItem(position - 1);

        Intent intent = new Intent(this, QuestionInfoActivity.class);

        // 传递问题ID
        intent.putExtra("question_uuid", item.getUuid());

        // The request code comes from RequestCodeUtil for QuestionInfoActivity, and
        // onActivityResult asks for the same code to recognise the reply.
        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(QuestionInfoActivity.class));
    }

    /**
     * 刷新/加载数据
     *
     * @param loadmore             true:加载 false:刷新
     * @param questionInfoBeanList
     */
    private void refreshData(boolean loadmore, ArrayList<QuestionBean> questionInfoBeanList) {
        // With loadmore false this branch always runs; with true it runs only while nothing has
        // loaded successfully.
        if (loadmore == false || !loadView.getStatus().equals(LoadView.Status.successed)) {
            if (questionInfoBeanList == null || questionInfoBeanList.size() == 0) {
                // On an empty result the page switches to not_data and the adapter keeps whatever
                // list it held.
                loadView.setStatus(LoadView.Status.not_data);
            } else {
                loadView.setStatus(LoadView.Status.successed);
                adapter.setQuestionBeans(questionInfoBeanList);
                // Pull-to-load stays off: onLoadMore loads nothing, so its footer would spin forever.
                xlvQuestion.setPullLoadEnable(false);
            }
            // 刷新完成后,默认选取第一行
            xlvQuestion.setSelection(0);
        }
        // The time is saved whether or not data came back, so the header shows when the last
        // response arrived.
        LastUpdateTimeUtil.getInstance(this).saveTime(lastUpdateTimeKey, System.currentTimeMillis());
        xlvQuestion.stopRefresh();
    }

    /**
     * 加载更多
     *
     * @param questionInfoBeanList
     */
    private void loadMoreData(ArrayList<QuestionBean> questionInfoBeanList) {
        // An empty or null page only shows the no-more toast; otherwise rows are appended, and the
        // footer spinner stops either way.
        if (questionInfoBeanList == null || questionInfoBeanList.size() == 0) {
            ToastUtil.show(R.string.no_more, 0);
        } else {
            adapter.addQuestionBeans(questionInfoBeanList);
        }
        xlvQuestion.stopLoadMore();
    }

    @Override
    public void onRefreshTime(TextView textView) {
        Long lastUpdateTime = LastUpdateTimeUtil.getInstance(this).obtainTime(lastUpdateTimeKey);
        textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(textView.getContext(), lastUpdateTime));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ibtn_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e(TAG, "requestCode=" + requestCode + ",onActivityResult=" + RequestCodeUtil.getInstance().obtainRequestCode(QuestionInfoActivity.class));


        if (RequestCodeUtil.getInstance().obtainRequestCode(QuestionInfoActivity.class) == requestCode && resultCode == RESULT_OK) {

            if (data != null) {
                String uuid = data.getStringExtra("uuid");
                // A -1 default marks a count the detail screen did not return, and the >= 0 checks
                // below leave the stored count unchanged in that case.
                int likedCount = data.getIntExtra("liked_count", -1);
                int answerCount = data.getIntExtra("answer_count", -1);
                boolean delete = data.getBooleanExtra("delete", false);

                ArrayList<QuestionBean> questionInfoBeanList = adapter.getQuestionBeans();
                for (QuestionBean questionInfoBean : questionInfoBeanList) {
                    if (questionInfoBean.getUuid().equals(uuid)) {
                        if (likedCount >= 0) {
                            questionInfoBean.setLiked_count(likedCount);
                        }
                        if (answerCount >= 0) {
                            questionInfoBean.setAnswer_count(answerCount);
                        }
                        // Breaking right after remove ends the for-each loop, so it never steps
                        // its iterator over the changed list.
                        if (delete) {
                            questionInfoBeanList.remove(questionInfoBean);
                        }
                        break;
                    }
                }
                // Runs even when no uuid matched, which is harmless.
                adapter.notifyDataSetChanged();

            }


        }

    }

    @Override
    protected void onStop() {
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "用户_话题列表";
    }
}
