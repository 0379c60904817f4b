/*
 * Lets the user score a booked course in eight categories and posts the scores for an order. The
 * order id and a course bean come from the launching intent, and only the bean's name is shown. On
 * submit, each rating bar is doubled into a shared ScoresBean and checked for zero.
 * commitEvaluation then either sends the scores or first routes through login. onActivityResult
 * retries with the same ScoresBean after login. Back navigation is intercepted so that leaving
 * asks for confirmation and discards the scores.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.booking.bean.EvaluateBean;
import cn.torsaza.golfmaster.booking.bean.ScoresBean;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CommitEvaluationActivity extends StatActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private TextView tv_club;
    /**
     * One bar per scoring category; every bar must be nonzero before anything is sent.
     */
    private RatingBar ratingBar_caddie, ratingBar_green, ratingBar_fairway,
            ratingBar_environment, ratingBar_view, ratingBar_price,
            ratingBar_club, ratingBar_catering;
    /**
     * Shows the incomplete-evaluation warning and is emptied again by onRatingChanged.
     */
    private TextView tv_tip;

    /**
     * Only its name is used, as the club title.
     */
    private EvaluateBean evaluateBean;

    public static final String INTENT_EVALUATEBEAN = "EvaluateBean";
    public static final String INTENT_ORDER_UUID = "order_uuid";

    /**
     * Sent with the scores to identify the rated order; null when the intent lacks the extra.
     */
    private String order_uuid;

    private SweetAlertDialog backDialog;

    /**
     * Shown while the score request runs; onBackPressedEnd checks it so that back is ignored
     * mid-submit.
     */
    private Dialog submitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_evaluation);
        initView();
        initData();

        // Reports a booking analytics event tagged with this page's name and a value of 1.
        Map<String, String> pageMap = new HashMap<>();
        pageMap.put("page", this.getPageName());
        MobclickAgent.onEventValue(this, "booking", pageMap, 1);
    }

    private void initView() {
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        tv_club = (TextView) findViewById(R.id.tv_club);
        ratingBar_caddie = (RatingBar) findViewById(R.id.ratingbar_caddie);
        ratingBar_green = (RatingBar) findViewById(R.id.ratingbar_green);
        ratingBar_fairway = (RatingBar) findViewById(R.id.ratingbar_fairway);
        ratingBar_environment = (RatingBar) findViewById(R.id.ratingbar_environment);
        ratingBar_view = (RatingBar) findViewById(R.id.ratingbar_view);
        ratingBar_price = (RatingBar) findViewById(R.id.ratingbar_price);
        ratingBar_club = (RatingBar) findViewById(R.id.ratingbar_club);
        ratingBar_catering = (RatingBar) findViewById(R.id.ratingbar_catering);
        // Only the club bar gets the change listener below, so only changing that bar clears the
        // warning.
        tv_tip = (TextView) findViewById(R.id.tv_tip);

        // 监听评价状态变化
        ratingBar_club.setOnRatingBarChangeListener(this);
    }

    private void initData() {
        // Both extras are read with the keys declared above, which callers must use when building
        // the intent.
        evaluateBean = (EvaluateBean) getIntent().getSerializableExtra(INTENT_EVALUATEBEAN);
        order_uuid = getIntent().getStringExtra(INTENT_ORDER_UUID);
        if (evaluateBean != null) {
            tv_club.setText(evaluateBean.getName());
        }

    }

    // 提交评价,调用提交评价接口
    private void commitEvaluation() {
        // Without a login this opens the login screen and stops; onActivityResult calls this
        // method again when login returns RESULT_OK, reusing the scoresBean already filled by
        // onClick.
        if (!MyInfoModel.getInstance().isLogin()) {
            Intent intent = new Intent(CommitEvaluationActivity.this, LoginPassActivity.class);
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            return;
        }
        // The dialog is created before the request and dismissed in onFinish, whatever the
        // outcome.
        submitDialog = DialogUtil.createProgressDialog(this);
        submitDialog.show();
        // The request is tagged with this activity so that onStop can cancel it. Each doubled
        // rating is sent as text, e.g. a rating of 4.5 becomes "9.0".
        OkGo.<BaseResponse<EmptyJson>>post(NetworkConstant.API_URL + "/v1/booking/scores")
                .tag(CommitEvaluationActivity.this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("order_uuid", order_uuid)
                .params("green", scoresBean.getGreen() + "")
                .params("fairway", scoresBean.getFairway() + "")
                .params("environment", scoresBean.getEnvironment() + "")
                .params("view", scoresBean.getView() + "")
                .params("caddie", scoresBean.getCaddie() + "")
                .params("cost", scoresBean.getCost() + "")
                .params("catering", scoresBean.getCatering() + "")
                .params("club", scoresBean.getClub() + "")
                .execute(new JsonCallback<BaseResponse<EmptyJson>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                        // RESULT_OK tells the caller the evaluation was stored, and the screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CommitEvaluationActivity.this, false);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Any server error only shows a generic message; the screen stays open, so
                        // the user can press submit again.
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onFinish() {
                        if (submitDialog != null && submitDialog.isShowing()) {
                            submitDialog.dismiss();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.btn_commit:
                // A fresh bean is built on each press, and each rating is doubled (3.5 becomes
                // 7.0). The checks run in a fixed order, and the first zero rating shows the
                // warning and returns. The remaining fields stay unset and no request is made.
                scoresBean = new ScoresBean();
                scoresBean.setGreen((double) (ratingBar_green.getRating() * 2));
                if (ratingBar_green.getRating() == 0) {
                    tv_tip.setText(this.getResources().getString(R.string.You_have_not_evaluate_options_please_complete_the_evaluation));
                    return;
                }
                scoresBean.setFairway((double) (ratingBar_fairway.getRating() * 2));
                if (ratingBar_fairway.getRating() == 0) {
                    tv_tip.setText(this.getResources().getString(R.string.You_have_not_evaluate_options_please_complete_the_evaluation));
                    return;
                }
                scoresBean.setEnvironment((double) (ratingBar_environment.getRating() * 2));
                if (ratingBar_environment.getRating() == 0) {
                    tv_tip.setText(this.getResources().getString(R.string.You_have_not_evaluate_options_please_complete_the_evaluation));
                    return;
                }
                scoresBean.setCaddie((double) (ratingBar_caddie.getRating() * 2));
                if (ratingBar_caddie.getRating() == 0) {
                    tv_tip.setText(this.getResources().getString(R.string.You_have_not_evaluate_options_please_complete_the_evaluation));
                    return;
                }
                scoresBean.setView((double) (ratingBar_view.getRating() * 2));
                if (ratingBar_view.getRating() == 0) {
                    tv_tip.setText(this.getResources().getString(R.string.You_have_not_evaluate_options_please_complete_the_evaluation));
                    return;
                }
                scoresBean.setCost((double) (ratingBar_price.getRating() * 2));
                if (ratingBar_price.getRating() == 0) {
                    tv_tip.setText(this.getResources().getString(R.string.You_have_not_evaluate_options_please_complete_the_evaluation));
                    return;
                }
                scoresBean.setClub((double) (ratingBar_club.getRating() * 2));
                if (ratingBar_club.getRating() == 0) {
                    tv_tip.setText(this.getResources().getString(R.string.You_have_not_evaluate_options_please_complete_the_evaluation));
                    return;
                }
                scoresBean.setCatering((double) (ratingBar_catering.getRating() * 2));
                if (ratingBar_catering.getRating() == 0) {
                    tv_tip.setText(this.getResources().getString(R.string.You_have_not_evaluate_options_please_complete_the_evaluation));
                    return;
                }
                // Reached only when all eight ratings are nonzero.
                commitEvaluation();
                break;
        }
    }

    /**
     * Kept as a field so that the retry after login sends the same scores.
     */
    ScoresBean scoresBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matched against the code obtained for LoginPassActivity, as when the login screen was
        // launched; a cancelled login leaves the scores unsent.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                commitEvaluation();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressedEnd() {
        if(submitDialog != null && submitDialog.isShowing()){
            return true;
        }
        backDialog = new SweetAlertDialog(this);
        backDialog.setTitleText(this.getResources().getString(R.string.Score_is_not_complete));
        backDialog.setContentText(this.getResources().getString(R.string.If_return_can_not_keep_score_data_for_you_whether_to_return));
        backDialog.setCancelText(this.getResources().getString(R.string.back));
        backDialog.setCancelTextColor(this.getResources().getColor(R.color.C23));

        backDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                backDialog = null;
            }
        });
        backDialog.setConfirmText(this.getResources().getString(R.string.continute_evaluation));
        backDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                backDialog = null;
                setResult(1021);
                CommitEvaluationActivity.this.finish();

            }
        });
        // Not cancelable, so the user has to pick one of the two buttons.
        backDialog.setCancelable(false);
        backDialog.show();
        return true;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        //设置提示语为空   红色代码    “你还没有对所有选项进行评价”
        tv_tip.setText("");
    }

    @Override
    protected void onStop() {
        // Cancels any request tagged with this activity, including a submission still in flight.
        super.onStop();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        return "订场_提交球场评价";
    }
}
