/*
 * Loads one scoring tournament by uuid on every resume and shows its course, date and first group
 * through GroupingFragment. Picking a course opens a picker; a returned CourseBean is posted to
 * the server, which may ask for a sub-course before the tournament is reloaded. Submit then either
 * opens ScoreCardActivity for the first group or, in modify mode, just returns RESULT_OK.
 * mTournament is replaced by each successful load, and every request is tagged with this activity
 * so onStop can cancel them.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.bean.GroupsBean;
import cn.torsaza.golfmaster.scoring.bean.SettingCourse;
import cn.torsaza.golfmaster.scoring.bean.Tournament;
import cn.torsaza.golfmaster.scoring.fragment.GroupingFragment;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * 创建记分卡（从记分卡进入时为修改比赛信息）：选择球场和子场，设置分组的球员与杆位，开始记分
 */
public class CreateScoreCardActivity extends StatActivity {

    /**
     * Required extra; an empty or missing value closes the screen at once.
     */
    public static final String INTENT_TOURNAMENT_UUID = "tournament_uuid";
    /**
     * 修改比赛信息
     */
    public static final String INTENT_IS_MODIFY = "is_modify";

    private String uuid;
    private boolean isModify;
    /**
     * Null until the first successful load; submit checks for that.
     */
    private Tournament mTournament;

    private LoadView mLoadView;
    private View layout_content;
    private TextView tv_course, tv_time;
    private GroupingFragment mGroupingFragment;
    /**
     * Replaced by each setCourse call and dismissed in that request's onFinish.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_score_card);
        uuid = getIntent().getStringExtra(INTENT_TOURNAMENT_UUID);
        isModify = getIntent().getBooleanExtra(INTENT_IS_MODIFY, false);
        // Finishing inside onCreate skips onStart and onResume, so loadData never runs without
        // views; the return also skips initView.
        if (TextUtils.isEmpty(uuid)) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        setTitle(isModify ? "修改比赛信息" : "创建记分卡");
        tv_course = findViewById(R.id.tv_course);
        tv_time = findViewById(R.id.tv_time);
        layout_content = findViewById(R.id.layout_content);
        ((TextView) findViewById(R.id.btn_submit)).setText(isModify ? "完成" : "开始记分");
        mGroupingFragment = (GroupingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_grouping);
        mLoadView = findViewById(R.id.loadView);
        // Content shows only in the successed state, so loading, empty and error states leave just
        // the LoadView visible.
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                layout_content.setVisibility(status == LoadView.Status.successed ? View.VISIBLE : View.GONE);
            }
        });
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.setStatus(LoadView.Status.loading);
                loadData();
            }
        });
        // Only sets the status; the fetch itself starts in onResume, which follows onCreate.
        mLoadView.setStatus(LoadView.Status.loading);
    }

    @Override
    protected void onResume() {
        // Also performs the first load; each resume sends a new request.
        super.onResume();
        // 从选择球场、子场、球员等页面回来时重新读取比赛
        loadData();
    }

    private void loadData() {
        // NO_CACHE forces a fresh read, and tag(this) ties the request to onStop's cancelTag.
        OkGo.<BaseResponse<Tournament>>get(NetworkConstant.API_URL + "/v10/scoring/tournaments/details.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<Tournament>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<Tournament>> response) {
                        mTournament = response.body().data;
                        // A successful response without data counts as no data rather than an
                        // error.
                        if (mTournament == null) {
                            mLoadView.setStatus(LoadView.Status.not_data);
                            return;
                        }
                        mLoadView.setStatus(LoadView.Status.successed);
                        refreshView();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CreateScoreCardActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // After an earlier success the old content stays visible with just a
                        // toast; only a failed first load shows the network error state.
                        if (mLoadView.getStatus() != LoadView.Status.successed) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }
                });
    }

    private void refreshView() {
        // Three cases: no course shows a prompt, a course alone shows its name, and a course "A"
        // with sub-courses "B" shows "A B".
        if (TextUtils.isEmpty(mTournament.getCourse_name())) {
            tv_course.setText("请选择球场");
        } else if (TextUtils.isEmpty(mTournament.getSub_course_names())) {
            tv_course.setText(mTournament.getCourse_name());
        } else {
            tv_course.setText(mTournament.getCourse_name() + " " + mTournament.getSub_course_names());
        }
        tv_time.setText(mTournament.getPlaying_at());
        // 记分的是第一组（创建人所在的组）
        if (mTournament.getGroups() != null && mTournament.getGroups().size() > 0) {
            // Nothing is refreshed in the fragment when the list is null or empty.
            mGroupingFragment.refreshData(mTournament.getGroups().get(0));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_course: {
                Intent intent = new Intent(this, SelectCourseActivity.class);
                intent.putExtra(INTENT_TOURNAMENT_UUID, uuid);
                // The request code is obtained per picker class and matched the same way in
                // onActivityResult.
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(SelectCourseActivity.class));
                break;
            }
            case R.id.layout_around: {
                Intent intent = new Intent(this, AroundCourseActivity.class);
                intent.putExtra(AroundCourseActivity.INTENT_TOURNAMENT_UUID, uuid);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(AroundCourseActivity.class));
                break;
            }
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // 修改时各项已逐一保存
        if (isModify) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Blocks a start before the tournament has loaded or while no course is set.
        if (mTournament == null || TextUtils.isEmpty(mTournament.getCourse_name())) {
            ToastUtil.show("请选择球场");
            return;
        }
        Intent intent = new Intent(this, ScoreCardActivity.class);
        intent.putExtra(ScoreCardActivity.INTENT_TOURNAMENT_UUID, uuid);
        // When there is no group, ScoreCardActivity receives no group uuid.
        if (mTournament.getGroups() != null && mTournament.getGroups().size() > 0) {
            intent.putExtra(ScoreCardActivity.INTENT_GROUP_UUID, mTournament.getGroups().get(0).getUuid());
        }
        startActivity(intent);
        // Closes this screen so going back from scoring skips it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 订单、地区、常打的球场（CourseBean）还未设置到比赛；附近、搜索的球场（Course）已设置
        if ((requestCode == RequestCodeUtil.getInstance().obtainRequestCode(SelectCourseActivity.class)
                || requestCode == RequestCodeUtil.getInstance().obtainRequestCode(AroundCourseActivity.class))
                && resultCode == RESULT_OK && data != null) {
            // instanceof also screens out a null or any other type, which leaves the reload to
            // onResume.
            Object course = data.getSerializableExtra(CourseBean.class.getSimpleName());
            if (course instanceof CourseBean) {
                setCourse((CourseBean) course);
            }
        }
    }

    /**
     * 设置比赛的球场，需要选择子场时打开选择子场
     */
    private void setCourse(CourseBean course) {
        // The dialog blocks input until onFinish, which runs after success or error.
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        OkGo.<BaseResponse<SettingCourse>>post(NetworkConstant.API_URL + "/v10/scoring/tournaments/set_course.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("uuid", uuid)
                .params("course_uuid", course.getUuid())
                .execute(new JsonCallback<BaseResponse<SettingCourse>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<SettingCourse>> response) {
                        SettingCourse settingCourse = response.body().data;
                        // Its result is not read in onActivityResult; the reload in onResume on
                        // return picks up the change.
                        if (settingCourse != null && settingCourse.isNeed_select_sub_course()) {
                            Intent intent = new Intent(CreateScoreCardActivity.this, SubCourseActivity.class);
                            intent.putExtra(SubCourseActivity.INTENT_TOURNAMENT_UUID, uuid);
                            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(SubCourseActivity.class));
                        } else {
                            // Refreshes the course text after a course that needs no sub-course.
                            loadData();
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CreateScoreCardActivity.this, false);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the tournament load and the course update still in flight; onResume starts a
        // fresh load.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        // Same name in both create and modify modes.
        return "创建记分卡";
    }
}
