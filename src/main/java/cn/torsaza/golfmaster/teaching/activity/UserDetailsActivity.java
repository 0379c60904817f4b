/*
 * Shows one user's profile fetched from the server, with links to that user's questions and
 * answers and, for other users, a complaint menu. onCreate records an analytics event, reads the
 * uuid extra, builds the views and the menu, and then sets titles by comparing the uuid with the
 * logged-in id. Every onResume fetches the profile again; the request tag decides whether the
 * loading page covers the screen, and results are written into the views by loadData. The
 * complaint needs a login: a logged-out user is sent to LoginPassActivity for a result, and a
 * RESULT_OK reply continues into ComplaintActivity. onStop cancels requests tagged with this
 * activity.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.beans.UserProfile;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.view.ActionItem;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.TitlePopup;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 * 入口 Call Param
 */
public class UserDetailsActivity extends StatActivity implements View.OnClickListener, TitlePopup.OnItemOnClickListener {

    /**
     * Intent extra key holding the uuid of the user whose profile is shown.
     */
    public static final String CALL_PARAM_USER_UUID = "user_uuid";

    /**
     * Only TAG_FIRST_REQUEST switches the LoadView to loading, so a refresh after a success keeps
     * the profile visible.
     */
    private static final String TAG_FIRST_REQUEST = "first_request";
    private static final String TAG_UPDATE_REQUEST = "update_request";
    private static final String TAG = UserDetailsActivity.class.getCanonicalName();

    private TextView tvTitle;
    private TextView tvLblQuestions;
    private TextView tvLblAnswer;

    private ImageView ivHeadPortrait;

    private TextView tvNickName;
    private TextView tvSignature;
    private TextView tvQuestions;
    private TextView tvAnswer;

    private TextView tvPlayAge;
    private TextView tvHomeCourt;
    private TextView tvAcademe;
    private TextView tvAptitude;
    private String userUUID = null;

    /**
     * Created in initMenu during onCreate, before any click on ibtnMenu can reach onClick.
     */
    private TitlePopup menuPopup = null;

    private LoadView loadView = null;
    private ImageButton ibtnMenu;
    private TextView tvAuthentication = null;  // 认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports a forum page-view event with the page name and a value of 1 to the analytics
        // service.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "用户详情");
        MobclickAgent.onEventValue(this, "forum", map, 1);


        setContentView(R.layout.activity_user_dateils);
        // reciverBundle must run before initData, which reads userUUID, and initView and initMenu
        // must run before initData and any click, which use ibtnMenu and menuPopup.
        reciverBundle();
        initView();
        initMenu();
        initData();
    }


    @Override
    protected void onResume() {

        // Any status but successed, meaning loading, not_data or network_error, counts as a first
        // request and shows the loading page.
        if (loadView.getStatus() != LoadView.Status.successed) {
            obtainProfile(TAG_FIRST_REQUEST);  // 首次请求用户资料
        } else {
            obtainProfile(TAG_UPDATE_REQUEST); // 更新用户资料
        }
        super.onResume();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ibtn_back).setOnClickListener(this);

        ibtnMenu = (ImageButton) findViewById(R.id.ibtn_menu);
        ibtnMenu.setOnClickListener(this);
        // Kept hidden until initData decides whether this is another user's profile.
        ibtnMenu.setVisibility(View.GONE);


        loadView = (LoadView) findViewById(R.id.load_view);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button repeats a first request, so the loading page shows again.
                obtainProfile(TAG_FIRST_REQUEST);
            }
        });

        tvLblQuestions = (TextView) findViewById(R.id.tv_lbl_questions);
        tvLblAnswer = (TextView) findViewById(R.id.tv_lbl_answer);

        ivHeadPortrait = (ImageView) findViewById(R.id.iv_head_portrait);

        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        tvSignature = (TextView) findViewById(R.id.tv_signature);

        tvQuestions = (TextView) findViewById(R.id.tv_questions);
        tvAnswer = (TextView) findViewById(R.id.tv_answer);
        tvPlayAge = (TextView) findViewById(R.id.tv_play_age);
        tvHomeCourt = (TextView) findViewById(R.id.tv_home_court);
        tvAcademe = (TextView) findViewById(R.id.tv_academe);
        tvAptitude = (TextView) findViewById(R.id.tv_aptitude);
        tvAuthentication = (TextView) findViewById(R.id.tv_authentication);

        findViewById(R.id.rlyt_questions).setOnClickListener(this);
        findViewById(R.id.rlyt_answer).setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {


        // isLogin is checked first so getMyId is compared only for a logged-in user, and the
        // isEmpty check stops a null or empty uuid from matching.
        if (MyInfoModel.getInstance().isLogin() && !TextUtils.isEmpty(userUUID) && MyInfoModel.getInstance().getMyId().equals(userUUID)) {
            tvTitle.setText(R.string.my_profile);
            tvLblQuestions.setText(R.string.my_questions);
            tvLblAnswer.setText(R.string.my_answer);
            // Only another user's profile offers the complaint menu.
            ibtnMenu.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.user_profile);
            // Other users' profiles keep the default question and answer labels from the layout
            // and show the menu button.
            ibtnMenu.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 接收Bundle数据
     */
    private void reciverBundle() {
        if (getIntent() == null) {
            return;
        }
        this.userUUID = getIntent().getStringExtra(CALL_PARAM_USER_UUID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ibtn_back: // 关闭当前页面
                this.finish();
                break;

            case R.id.rlyt_questions: // 调用 QuestionsByUserActivity
                callQuestionsIntent();
                break;

        /*更多菜单*/
            case R.id.ibtn_menu:
                // Opens the popup anchored to the menu button; its single complaint item comes
                // back through onItemClick.
                menuPopup.show(v);
                break;

            case R.id.rlyt_answer: // 调用 AnswersByUserActivity
                callAnswersIntent();
                break;
        }
    }

    /**
     * 初始化更多菜单
     */
    private void initMenu() {
        menuPopup = new TitlePopup(this);

        // 添加菜单项目
        ActionItem actionItem = new ActionItem(this, R.string.complaint_ta, R.drawable.ic_complaint);
        menuPopup.addAction(actionItem);
        menuPopup.setItemOnClickListener(this);
    }


    /**
     * 调用问题列表
     */
    private void callQuestionsIntent() {
        Intent intent = new Intent(UserDetailsActivity.this, QuestionsByUserActivity.class);
        intent.putExtra(QuestionsByUserActivity.CALL_PARAM_USER_UUID, userUUID);
        startActivity(intent);
    }

    /**
     * 调用回答列表
     */
    private void callAnswersIntent() {
        Intent intent = new Intent(this, AnswersByUserActivity.class);
        // Passes the uuid under the literal key user_uuid, the same text as CALL_PARAM_USER_UUID.
        intent.putExtra("user_uuid", userUUID);
        startActivity(intent);
    }

    private void obtainProfile(final String requestTag) {

        // Sends the target uuid together with the current user's token.
        OkGo.<BaseResponse<UserProfile>>get(NetworkConstant.API_URL + "/v11/user/users/profile")//
                .tag(this)//
                .params("user_uuid", userUUID)//
                .params("token", MyInfoModel.getInstance().getToken())//
                .execute(new JsonCallback<BaseResponse<UserProfile>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<UserProfile>> response) {
                        UserProfile userProfile = response.body().data;
                        if (null == userProfile) {
                            // A null profile shows the not_data page, and loadData then returns at
                            // once, leaving any earlier values in the views.
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            loadView.setStatus(LoadView.Status.successed);
                        }
                        loadData(userProfile);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(UserDetailsActivity.this, true);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A 403 shows the client-version dialog and leaves the LoadView status as
                        // it was; other errors show the error page only when no profile has loaded
                        // yet.
                        if (errorCode == 403) {
                            DialogUtil.clientVersionDialog(UserDetailsActivity.this, errorMsg);
                        } else {
                            if (loadView.getStatus() != LoadView.Status.successed) {
                                loadView.setStatus(LoadView.Status.network_error);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });

        // execute only queues the request, so this status change happens before its callbacks
        // report success or failure.
        if (TAG_FIRST_REQUEST.equals(requestTag)) {
            loadView.setStatus(LoadView.Status.loading);
        }
    }

    /**
     * 加载数据
     */
    public void loadData(UserProfile user) {
        if (user == null) {
            return;
        }

        // Loads the avatar as a circle, with the default user drawable as the placeholder.
        GlideImageLoader.create(ivHeadPortrait).loadCircleImage(user.getImage(), R.drawable.image_default_user_circle);
        tvNickName.setText(user.getNickname());
        tvSignature.setText(user.getDescription());

        // Prefixing "" makes the count a string, so setText does not take the int overload that
        // treats it as a resource id.
        tvQuestions.setText("" + user.getQuestions_count());
        tvAnswer.setText("" + user.getAnswers_count());

        // A missing value becomes 0, which the check below treats as not set.
        Integer yearsOfExperience = user.getYears_of_experience() == null ? 0 : user.getYears_of_experience();

        // The value is a 1-based index into YEARS_OF_EXPERIENCE_INFO, so 3 shows entry 2; 0 and
        // values above the array length clear the text.
        if (yearsOfExperience != 0 && yearsOfExperience <= UserInfoBean.YEARS_OF_EXPERIENCE_INFO.length) {
            tvPlayAge.setText(UserInfoBean.YEARS_OF_EXPERIENCE_INFO[yearsOfExperience - 1]);

        } else {
            tvPlayAge.setText(null);
        }

        // 主场球场
        tvHomeCourt.setText(user.getCourse());

        // 所属学院
        tvAcademe.setText(user.getCollege());
    }

    void startComplaintActivity() {
        Intent intent = new Intent(UserDetailsActivity.this, ComplaintActivity.class);
        intent.putExtra("user_uuid", userUUID);
        startActivity(intent);
    }


    @Override
    public void onItemClick(ActionItem item, int position) {
        // A logged-in user goes straight to the complaint screen; otherwise login is requested
        // first.
        if (MyInfoModel.getInstance().isLogin()) {
            startComplaintActivity();
        } else {
            Intent intent = new Intent(UserDetailsActivity.this, LoginPassActivity.class);
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the login screen goes on to the complaint.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == RESULT_OK) {
            startComplaintActivity();
        }


    }

    @Override
    protected void onStop() {
        // Cancels profile requests still in flight when the screen is no longer visible.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "论坛_球友信息";
    }
}
