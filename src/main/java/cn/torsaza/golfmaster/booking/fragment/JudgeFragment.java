/*
 * Shows the list of courses for evaluators, fetched from the booking API with the user's id, token
 * and current location. onActivityCreated binds the views and then checks login. A logged-out user
 * is sent to LoginPassActivity, and onActivityResult either starts the first refresh or closes the
 * screen. A refresh first obtains a location, then issues an OkGo GET tagged with this fragment.
 * The response fills JudgeCourseAdapter and drives the LoadView status, which in turn shows or
 * hides the list. Tapping a course opens CourseInfoActivity, and tapping a header either toggles
 * the adapter or opens an explanation dialog.
 */
package cn.torsaza.golfmaster.booking.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;
import cn.torsaza.golfmaster.booking.adapter.JudgeCourseAdapter;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.bean.JudgeCourseBean;
import cn.torsaza.golfmaster.booking.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.location.TencentMapLocation;
import cn.torsaza.golfmaster.utils.location.TencentMapLocationUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class JudgeFragment extends StatFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, PinnedHeaderXListView.PinnedSectionedHeaderOnClickListener,
        RefreshTimeListener, IXListViewListener {

    /**
     * 球场ListView
     */
    private PinnedHeaderXListView xListView = null;
    /**
     * 加载界面
     */
    private LoadView loadView = null;
    /**
     * 球场列表适配器
     */
    private JudgeCourseAdapter adapter = null;
    /**
     * The last known coordinates. If a location lookup returns null, the previous values are sent
     * again, which are 0.0 before any fix.
     */
    private double longitude;
    private double latitude;
    /**
     * 网络请求获得的数据
     */
    private JudgeCourseBean judgeCourseBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_judge_course, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        // The layout is inflated in onCreateView. Without a view there is nothing to bind, so
        // setup stops here.
        if (getView() == null)
            return;
        ((TextView) getView().findViewById(R.id.tv_title)).setText(getActivity().getString(R.string.assessors_application));
        getView().findViewById(R.id.ibtn_back).setOnClickListener(this);
        loadView = (LoadView) getView().findViewById(R.id.load_view);
        loadView.setStatus(LoadView.Status.loading);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xListView.startRefresh();
            }
        });
        // The list is visible only in the successed status. Loading, empty and error states hide
        // it behind the load view.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        xListView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        xListView.setVisibility(View.GONE);
                        break;
                }
            }
        });

        xListView = (PinnedHeaderXListView) getView().findViewById(R.id.lv_content);
        // Paging is off, so onLoadMore does nothing. The whole list arrives in one response.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setHeaderOnClickListener(this);
        xListView.setOnItemClickListener(this);
        xListView.setRefreshTimeListener(this);
    }

    /**
     * 初始化数据 获取请求界面数据
     */
    private void initData() {
        // The adapter is attached before any request, so onSuccess only needs to hand it new data.
        adapter = new JudgeCourseAdapter(getActivity());
        xListView.setAdapter(adapter);

        loadView.setStatus(LoadView.Status.loading);

        if (!MyInfoModel.getInstance().isLogin()) {
            // The request code comes from RequestCodeUtil for LoginPassActivity. onActivityResult
            // compares against the same call to recognise the reply.
            startActivityForResult(new Intent(getActivity(), LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        } else {
            onRefresh();
        }

    }

    @Override
    public void onRefresh() {
        refreshLocation();
    }

    @Override
    public void onLoadMore() {
    }

    public void refreshLocation() {

        TencentMapLocationUtil.obtainTencentMapLocation(new TencentMapLocationUtil.TencentMapListener() {

            @Override
            public void refreshLocation(TencentMapLocation location) {


                if (location != null) {
                    longitude = location.getResult().getLocation().getLng();
                    latitude = location.getResult().getLocation().getLat();
                }

                // The request is tagged with the fragment so onStop can cancel it through
                // OkGo.getInstance().cancelTag(this).
                OkGo.<BaseResponse<JudgeCourseBean>>get(NetworkConstant.API_URL + "/v10/booking/evaluator_courses/index")
                        .tag(JudgeFragment.this)
                        .params("user_uuid", MyInfoModel.getInstance().getMyId())
                        .params("token", MyInfoModel.getInstance().getToken())
                        .params("longitude", longitude)
                        .params("latitude", latitude)
                        .execute(new JsonCallback<BaseResponse<JudgeCourseBean>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<JudgeCourseBean>> response) {
                                // A cached response is used only when nothing is loaded yet. Once
                                // network data is present, later cache hits are ignored.
                                if (response.isFromCache() && judgeCourseBean != null) return;
                                judgeCourseBean = response.body().data;
                                // Success requires a non-empty evaluator list. Otherwise the
                                // screen shows not_data, even if judge courses were returned.
                                if(judgeCourseBean != null && judgeCourseBean.getEvaluator() != null && judgeCourseBean.getEvaluator().size()>0){
                                    loadView.setStatus(LoadView.Status.successed);
                                    judgeCourseBean.setEvaluator(judgeCourseBean.getEvaluator());
                                    ArrayList<CourseBean> judge = judgeCourseBean.getJudge();
                                    // An empty judge list is normalised to null before the bean
                                    // reaches the adapter.
                                    if(judge != null && judge.size()>0){
                                        judgeCourseBean.setJudge(judge);
                                    }else{
                                        judgeCourseBean.setJudge(null);
                                    }
                                    adapter.setJudgeCourseBean(judgeCourseBean);
                                    // Jumps back to the top after new data replaces the old list.
                                    xListView.setSelection(0);
                                }else{
                                    loadView.setStatus(LoadView.Status.not_data);
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // An empty message falls back to the generic server-error string.
                                if (TextUtils.isEmpty(message)) {
                                    ToastUtil.show(R.string.servererrortips);
                                } else {
                                    ToastUtil.show(message);
                                }
                                // If data is already on screen, it stays visible with only the
                                // toast. The error page appears only when nothing loaded
                                // successfully.
                                if (loadView.getStatus() != LoadView.Status.successed) {
                                    loadView.setStatus(LoadView.Status.network_error);
                                }
                            }

                            @Override
                            public void onNeedLogin() {
                                DialogUtil.resetLoginDialog(getActivity(), true);
                            }

                            @Override
                            public void onFinish() {
                                // Runs after success or error. It ends the pull indicator and
                                // saves the timestamp that onRefreshTime later displays.
                                xListView.stopRefresh();
                                LastUpdateTimeUtil.getInstance(getActivity()).saveTime(AppConstant.LastUpdateTimeKey.JUDGECOURSE.toString(), System.currentTimeMillis());
                            }
                        });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);
        // Headers and any non-course rows return something other than a CourseBean and are
        // ignored.
        if (obj == null || !(obj instanceof CourseBean)) {
            return;
        }
        CourseBean item = (CourseBean) obj;
        Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
        intent.putExtra("uuid", item.getUuid());
        startActivity(intent);
    }

    @Override
    public boolean headerOnClickListener(MotionEvent event, android.view.View view, int position) {
        int sectionCount = adapter.getSectionCount();
        // The header is split at the explain icon. With a 1080-pixel header and a 120-pixel icon,
        // taps with x below 960 count as the title area and the rest as the icon.
        int explainWidth = view.findViewById(R.id.image_explain).getMeasuredWidth();
        if (event.getX() < (view.getMeasuredWidth() - explainWidth)) {
            // A title tap only matters on the first header when there are two sections. It then
            // calls clickHeaderView.
            if (sectionCount == 2 && position == 0)
                adapter.clickHeaderView();
        } else {
            // On the icon, a single section always opens the mass explanation. With two sections,
            // the first header opens the Top 100 explanation and the second opens the mass one.
            switch (sectionCount) {
                case 1:
                    adapter.showMassExplainDialog();
                    break;
                case 2:
                    if (position == 0) {
                        adapter.showTop100ExplainDialog();
                    } else {
                        adapter.showMassExplainDialog();
                    }
                    break;
                default:
                    break;
            }
        }
        // Every header touch is reported as handled, including taps that trigger nothing.
        return true;
    }

    @Override
    public void onRefreshTime(TextView tvLastUpdateTime) {
        // Formats the time since the last finished request, using the same JUDGECOURSE key that
        // onFinish saves under.
        tvLastUpdateTime.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), LastUpdateTimeUtil.getInstance(getActivity()).obtainTime(AppConstant.LastUpdateTimeKey.JUDGECOURSE.toString())));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == Activity.RESULT_OK) {
                loadView.setStatus(LoadView.Status.loading);
                // After a successful login, the load view is reset to loading and the list's first
                // refresh is started.
                xListView.firstRefresh();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the login leaves the screen, since the list cannot be fetched without
                // a user.
                getActivity().finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending requests tagged with this fragment, so their callbacks do not update
        // views after the fragment stops.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        return "订场_评估员列表";
    }
}
