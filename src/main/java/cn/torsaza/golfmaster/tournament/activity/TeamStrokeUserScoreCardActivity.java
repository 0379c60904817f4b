/*
 * Shows a single team-stroke scorecard identified by the team uuid and tee uuid extras, with an
 * optional player uuid extra. Each onStart calls refresh(), which shows a progress dialog and
 * fetches /v10/tournament/scorecards/tp_scorecards with the current user's id and token. On
 * success, refreshView fills the name, today, thru and total labels and hands the whole entity to
 * the RecyclerView adapter. When the callback reports that login is needed, LoginPassActivity
 * opens for a result, and a RESULT_OK result fetches again. The request is tagged with this
 * activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.tournament.adapter.TeamStrokeUserScoreCardAdapter;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeuserScoreCardEntity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 团队比杆_单个队伍单球员记分卡
 */
public class TeamStrokeUserScoreCardActivity extends StatActivity {

    public static final String TEAM_UUID = "team_uuid";
    public static final String TEE_UUID = "tee_uuid";
    public static final String PLAYER_UUID = "player_uuid";
    private String teamUuid;
    private String teeUuid;
    private View progressBar;
    /**
     * Modal progress dialog of the running request. Only the latest one is referenced, and
     * switchRefreshView dismisses it before creating another.
     */
    private Dialog mDialog;
    private TeamStrokeUserScoreCardAdapter adapter;

    private TextView tv_name;
    private TextView tv_today;
    private TextView tv_thru;
    private TextView tv_score;
    private RecyclerView rv_scorecard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamUuid = getIntent().getStringExtra(TEAM_UUID);
        teeUuid = getIntent().getStringExtra(TEE_UUID);

        if (teamUuid == null || teeUuid == null) {
        	finish();
        }

        Map<String, String> param = new HashMap<>();
        param.put("page", getPageName());
        MobclickAgent.onEventValue(this, "events", param, 1);
        setContentView(R.layout.team_stroke_users_scorecard_activity);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        refresh();
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name1);
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_thru = (TextView) findViewById(R.id.tv_thru);
        tv_score = (TextView) findViewById(R.id.tv_score);
        rv_scorecard = (RecyclerView) findViewById(R.id.rv_scorecard);
        rv_scorecard.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamStrokeUserScoreCardAdapter();
        rv_scorecard.setAdapter(adapter);
        progressBar = findViewById(R.id.progressBar2);
    }

    /**
     * Loading shows the bar and a new dialog and hides the refresh button. Not loading hides the
     * bar and shows the refresh button, after success as well as after an error.
     */
    void switchRefreshView(boolean isLoading) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_refresh).setVisibility(View.GONE);
            mDialog = DialogUtil.createProgressDialog(this);
            mDialog.show();
        } else {
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
        }
    }

    private void refresh() {
        switchRefreshView(true);

        // player_uuid is read from the intent on each call rather than stored. The user id and
        // token come from MyInfoModel at the moment of the request.
        OkGo.<BaseResponse<TeamStrokeuserScoreCardEntity>>get(NetworkConstant.API_URL + "/v10/tournament/scorecards/tp_scorecards").tag(this)
                .params("team_uuid", teamUuid)
                .params("tee_uuid", teeUuid)
                .params("player_uuid", getIntent().getStringExtra(PLAYER_UUID))
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<TeamStrokeuserScoreCardEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<TeamStrokeuserScoreCardEntity>> response) {
                        // refreshView calls switchRefreshView(false), which dismisses the dialog.
                        refreshView(response.body().data);

                    }


                    @Override
                    public void onNeedLogin() {
                        // Routes the callback to the activity method that opens the login screen.
                        TeamStrokeUserScoreCardActivity.this.onNeedLogin();
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Closes the dialog and shows the refresh button before the toast. The
                        // error code is not used.
                        switchRefreshView(false);
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(error);
                        }
                    }
                });
    }

    private void refreshView(TeamStrokeuserScoreCardEntity data) {
        switchRefreshView(false);
        if (data == null) {
            tv_name.setText("-");
            tv_today.setText("-");
            tv_thru.setText("-");
            tv_score.setText("-");
            adapter.setList(null);
        } else {
            // Names arrive comma-separated. For round format "3", the first two get circled
            // numbers: "A, B" gives "① A" and "②  B", keeping the space after the comma.
            String[] name_split = data.getName().split(",");
            if (data.getRound_format().equals("3")) {
                tv_name.setText("① " + name_split[0] + "\n② " + name_split[1]);
            } else {
                // Other formats put one name per line and drop one space after each comma, so "A,
                // B, C" becomes "A\nB\nC".
                tv_name.setText(data.getName().replace(",", "\n").replace("\n ", "\n"));
            }
            tv_today.setText(data.getCurr_score());
            tv_thru.setText(data.getThru());
            tv_score.setText(data.getCurr_total());
            adapter.setList(data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_refresh:
                refresh();
                break;
        }
    }

    /**
     * The request code comes from RequestCodeUtil for LoginPassActivity, and onActivityResult
     * compares against a code obtained the same way.
     */
    public void onNeedLogin() {
        Intent intent = new Intent(this, LoginPassActivity.class);
        startActivityForResult(intent,
                RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            // Only a successful login refetches. A cancelled login leaves the screen as it was.
            if (resultCode == RESULT_OK) {
                refresh();
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels the tagged request so its callbacks do not reach the stopped activity. onStart
        // fetches again.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Same page name as SingleScoreCardActivity, so the analytics event sent in onCreate
        // counts both screens under one page.
        return "赛事_记分卡";
    }
}
