/*
 * Lets the user pick which sub-courses of a tournament's course are used, then saves that choice
 * to the server. initData shows the loading state and fetches the sub-course groups, and setData
 * fills in the course title and the list. Each tap toggles a bean in selectedSubCourses, and
 * subCourseEnalbe then rebuilds the shown names, the comma-joined uuid string and every item's
 * enabled flag. Submitting posts that uuid string and, on success, leaves through onBackPressed;
 * onBackPressedEnd returns RESULT_OK with the launching intent.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.adapter.SubCourseAdapter;
import cn.torsaza.golfmaster.scoring.bean.SubCourseGroupsBean;
import cn.torsaza.golfmaster.scoring.bean.SubCoursesBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONObject;

public class SubCourseActivity extends StatActivity {

    /**
     * Intent extra key for the tournament uuid, which both the load request and the save request
     * read.
     */
    public static final String INTENT_TOURNAMENT_UUID = "tournament_uuid";

    private TextView tv_name;
    private ListView mListView;
    private View layout_content, layout_name;
    private LoadView mLoadView;
    private TextView tv_courseName;

    private SubCourseAdapter mAdapter;
    /**
     * Beans in the order the user tapped them; this order sets the order of the joined names and
     * uuids.
     */
    private ArrayList<SubCoursesBean> selectedSubCourses;
    /**
     * Comma-joined uuids of the selection, or null when the selection has no holes; setSubCourse
     * will not submit while it is empty.
     */
    private String sub_course_uuids;

    /**
     * Latest server result; its sub_courses are the beans the adapter shows and that
     * subCourseEnalbe enables or disables.
     */
    private SubCourseGroupsBean mSubCourseGroupsBean;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_course);

        initView();
        initData();
    }

    private void initView() {
        tv_courseName = findViewById(R.id.tv_courseName);
        tv_name = findViewById(R.id.tv_name);
        mListView = findViewById(R.id.listView);
        mAdapter = new SubCourseAdapter();
        mListView.setAdapter(mAdapter);

        layout_content = findViewById(R.id.layout_content);
        layout_name = findViewById(R.id.layout_name);
        mLoadView = findViewById(R.id.loadView);

        // Content is visible only in the successed state; the loading and error states hide it
        // behind the LoadView.
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        layout_content.setVisibility(View.VISIBLE);
                        break;
                    default:
                        layout_content.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Retry after an error: the status goes back to loading and the same request is sent
        // again.
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.setStatus(LoadView.Status.loading);
                loadData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof SubCoursesBean) {
                    SubCoursesBean subCoursesBean = (SubCoursesBean) item;
                    // Disabled items ignore taps, which is how the hole limit set in
                    // subCourseEnalbe takes effect.
                    if (!subCoursesBean.isEnabled()) {
                        return;
                    }
                    // The flag on the bean and its presence in selectedSubCourses are flipped
                    // together, so the list and the flags stay in step.
                    if (subCoursesBean.isSelected()) {
                        subCoursesBean.setSelected(!subCoursesBean.isSelected());
                        selectedSubCourses.remove(subCoursesBean);
                    } else {
                        subCoursesBean.setSelected(!subCoursesBean.isSelected());
                        selectedSubCourses.add(subCoursesBean);
                    }

                    subCourseEnalbe();
                }
            }
        });
    }

    /**
     * Recomputes everything that depends on the selection. Names are joined with 、 and end with ；,
     * and uuids are joined with commas. For example, picking A (9 holes) then B (9 holes) gives
     * names "A、B；", uuids "uuidA,uuidB" and totalHoles 18.
     */
    private void subCourseEnalbe() {
        StringBuffer nameSB = new StringBuffer();
        StringBuffer uuidSB = new StringBuffer();
        int totalHoles = 0;
        for (int i = 0; i < selectedSubCourses.size(); i++) {
            SubCoursesBean bean = selectedSubCourses.get(i);
            totalHoles += bean.getHole_number();
            nameSB.append(bean.getName());
            nameSB.append("、");

            uuidSB.append(bean.getUuid());
            uuidSB.append(",");
        }
        // A positive hole total is taken to mean at least one item was appended, so there is a
        // trailing separator to delete. Otherwise the name row is hidden but keeps its space
        // (INVISIBLE), and the uuid string is cleared.
        if (totalHoles > 0) {
            nameSB.deleteCharAt(nameSB.length() - 1);
            nameSB.append("；");
            layout_name.setVisibility(View.VISIBLE);
            tv_name.setText(nameSB.toString());

            uuidSB.deleteCharAt(uuidSB.length() - 1);
            sub_course_uuids = uuidSB.toString();
        } else {
            layout_name.setVisibility(View.INVISIBLE);
            sub_course_uuids = null;
        }

        // Over 9 holes (e.g. 18 after two 9-hole picks), every unselected item is locked, so
        // nothing more can be added until something is deselected.
        if (totalHoles > 9) {
            for (SubCoursesBean bean : mSubCourseGroupsBean.getSub_courses()) {
                if (!bean.isSelected()) {
                    bean.setEnabled(false);
                }
            }
        } else {
            // At 9 holes or fewer, including 0 after the selection is cleared, only sub-courses
            // with more than 9 holes are locked and all others are enabled. For example, one
            // 9-hole pick totals 9, so another 9-hole item can still be added but an 18-hole one
            // cannot.
            for (SubCoursesBean bean : mSubCourseGroupsBean.getSub_courses()) {
                if (bean.getHole_number() > 9) {
                    bean.setEnabled(false);
                } else {
                    bean.setEnabled(true);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        mLoadView.setStatus(LoadView.Status.loading);
        selectedSubCourses = new ArrayList<>();
        loadData();
    }

    /**
     * Fetches the tournament's sub-course groups using the current user's id and token; tag(this)
     * ties the request to this activity.
     */
    private void loadData() {
        OkGo.<BaseResponse<SubCourseGroupsBean>>get(NetworkConstant.API_URL + "/v10/scoring/sub_courses.json")
                .tag(this)
                .params("tournament_uuid", getIntent().getStringExtra(INTENT_TOURNAMENT_UUID))
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<SubCourseGroupsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<SubCourseGroupsBean>> response) {
                        // A cached copy that arrives when data is already held is dropped, so it
                        // does not replace what is on screen. When nothing has loaded yet, the
                        // cached copy is shown.
                        if (response.isFromCache() && mSubCourseGroupsBean != null) {
                            return;
                        }
                        mLoadView.setStatus(LoadView.Status.successed);
                        mSubCourseGroupsBean = response.body().data;
                        setData(mSubCourseGroupsBean);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(SubCourseActivity.this, true);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }

                        // If content is already showing (e.g. from cache), a failed request only
                        // shows a toast and keeps it; otherwise the error view with retry appears.
                        if (mLoadView.getStatus() != LoadView.Status.successed) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void setData(SubCourseGroupsBean subCourseGroupsBean) {
        tv_courseName.setText(subCourseGroupsBean.getTitle());
        mAdapter.setDatas(subCourseGroupsBean.getSub_courses());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                setSubCourse();
                break;
            default:
                break;
        }
    }

    /**
     * Without a selection only a toast is shown. Otherwise a progress dialog covers the post, and
     * onFinish dismisses it whether the request succeeds or fails.
     */
    private void setSubCourse() {
        if (TextUtils.isEmpty(sub_course_uuids)) {
            ToastUtil.show("请选择子场");
        } else {
            loadingDialog = DialogUtil.createProgressDialog(this);
            loadingDialog.show();
            OkGo.<BaseResponse<JSONObject>>post(NetworkConstant.API_URL + "/v10/scoring/tournaments/set_sub_course.json")
                    .tag(this)
                    .params("uuid", getIntent().getStringExtra(INTENT_TOURNAMENT_UUID))
                    .params("sub_course_uuids", sub_course_uuids)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .execute(new JsonCallback<BaseResponse<JSONObject>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<JSONObject>> response) {
                            // Once the server accepts the sub-courses, the screen leaves the same
                            // way the back key does.
                            onBackPressed();
                        }

                        @Override
                        public void onNeedLogin() {
                            DialogUtil.resetLoginDialog(SubCourseActivity.this, true);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil.show(R.string.servererrortips);
                            } else {
                                ToastUtil.show(message);
                            }
                        }

                        @Override
                        public void onFinish() {
                            loadingDialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public boolean onBackPressedEnd() {
        // The caller gets RESULT_OK and the original intent whether or not a choice was saved, and
        // the screen then closes.
        setResult(RESULT_OK, getIntent());
        finish();
        return true;
    }

    @Override
    public String getPageName() {
        return "记分卡-选择子场";
    }
}
