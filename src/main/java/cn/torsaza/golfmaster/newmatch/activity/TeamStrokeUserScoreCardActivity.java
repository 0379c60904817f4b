/*
 * Shows one team's stroke-play score card for a tee. onStart requests the card from MatchApi using
 * the team_uuid and tee_uuid intent extras, and onSucceed passes the result to showScoreCard,
 * which fills the name and score fields and hands the card to the ScoreCardAdapter list. A failure
 * clears the fields through the same method and shows a toast. When a request reports that login
 * is needed, LoginPassActivity is opened, and a successful login repeats the request. showLoading
 * toggles between the progress view and the refresh button.
 */
package cn.torsaza.golfmaster.newmatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.newmatch.adapter.ScoreCardAdapter;
import cn.torsaza.golfmaster.newmatch.bean.TeamStrokeuserScoreCardEntity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.master.util.common.ActivityCodeManager;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnNeedLoginListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;
import cn.torsaza.golfmaster.newmatch.api.MatchApi;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TeamStrokeUserScoreCardActivity extends BaseFragmentActivity implements
        FailedListener, OnNeedLoginListener, OnFailedListener {

    private RecyclerView scoreCardList;

    private String teamUuid;

    private String teeUuid;

    private TextView nameText;

    private TextView currScoreText;

    private TextView thruText;

    private TextView scoreText;

    private View progressView;

    private ScoreCardAdapter scoreCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teamUuid = getIntent().getStringExtra("team_uuid");
        teeUuid = getIntent().getStringExtra("tee_uuid");

        // finish() does not end onCreate, so the analytics event and the layout below still run
        // when an extra is missing.
        if (teamUuid == null || teeUuid == null) {
            finish();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "events", map, 1);

        setContentView(R.layout.team_stroke_users_scorecard_activity);

        initViews();
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.tv_name1);
        currScoreText = (TextView) findViewById(R.id.tv_today);
        thruText = (TextView) findViewById(R.id.tv_thru);
        scoreText = (TextView) findViewById(R.id.tv_score);
        scoreCardList = (RecyclerView) findViewById(R.id.rv_scorecard);
        // RecyclerView lays out nothing without a layout manager; a LinearLayoutManager lists the
        // score card rows top to bottom.
        scoreCardList.setLayoutManager(new LinearLayoutManager(this));
        scoreCardAdapter = new ScoreCardAdapter();
        scoreCardList.setAdapter(scoreCardAdapter);

        progressView = findViewById(R.id.progressBar2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_refresh:
                requestScoreCard();
                break;
            default:
                break;
        }
    }

    private void showScoreCard(TeamStrokeuserScoreCardEntity scoreCardEntity) {
        // Hiding the progress view here also shows the refresh button, after both success and
        // failure.
        showLoading(false);
        // A null card, as passed by onFailed, resets every field to "-" and gives the adapter
        // null.
        if (scoreCardEntity == null) {
            nameText.setText("-");
            currScoreText.setText("-");
            thruText.setText("-");
            scoreText.setText("-");
            scoreCardAdapter.setScoreCard(null);
        } else {
            // getName holds the player names separated by commas.
            String[] names = scoreCardEntity.getName().split(",");
            // Round format "3" shows only the first two names, numbered ① and ②, so it needs at
            // least two comma-separated names.
            if (scoreCardEntity.getRound_format().equals("3")) {
                nameText.setText("① " + names[0] + "\n② " + names[1]);
            } else {
                // Other formats put each name on its own line and drop one space after each comma,
                // so "A, B, C" becomes A, B and C on three lines.
                nameText.setText(scoreCardEntity.getName().replace(",", "\n").replace("\n ", "\n"));
            }
            currScoreText.setText(scoreCardEntity.getCurr_score());
            thruText.setText(scoreCardEntity.getThru());
            scoreText.setText(scoreCardEntity.getCurr_total());
            scoreCardAdapter.setScoreCard(scoreCardEntity);
        }
    }

    private void requestScoreCard() {
        showLoading(true);
        VolleyRequest volleyRequest = new VolleyRequest("get");
        // Both failure callbacks go to this activity and end in onFailed.
        volleyRequest.setOnFailedListener((OnFailedListener) TeamStrokeUserScoreCardActivity.this);
        volleyRequest.setFailedListener((FailedListener) TeamStrokeUserScoreCardActivity.this);
        MatchApi.getTeamStrokeUserScoreCard(
                volleyRequest,
                teamUuid,
                teeUuid,
                getApplicationContext().getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * 显示正在加载、数据错误、无数据
     *
     * @param isLoading 是否正在加载中
     */
    void showLoading(boolean isLoading) {
        // Loading shows the progress view and hides refresh; otherwise progress hides and refresh
        // shows, so the button stays on screen after a successful load too.
        if (isLoading) {
            this.progressView.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        } else {
            this.progressView.setVisibility(View.GONE);
            findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailed(String tag, int code, Object object) {
        // Clears the card and swaps the progress view for the refresh button before the toast.
        showScoreCard(null);
        // Code 0 gets the generic server error text; other codes show the tip only when a Wrapper
        // came back.
        switch (code) {
            case 0:
                ToastUtil.showToastById(R.string.servererrortips);
                break;
            default:
                if (object instanceof Wrapper) {
                    ToastUtil.showToast(((Wrapper) object).getTips());
                }
                break;
        }
    }

    @Override
    public void onNeedLogin(String tag) {
        // The request code comes from ActivityCodeManager for LoginPassActivity; onActivityResult
        // compares against the same value.
        startActivityForResult(new Intent(this, LoginPassActivity.class), ActivityCodeManager.getInstance().getRequestCode(
                LoginPassActivity.class));
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Only a RESULT_OK from the login screen repeats the request.
        if (arg0 == ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class)) {
            if (arg1 == Activity.RESULT_OK) {
                requestScoreCard();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the card is reloaded whenever the screen comes back into view.
        requestScoreCard();
    }

    @Override
    public void onSucceed(String tag, boolean result, Object object) {
        // Only a TeamStrokeuserScoreCardEntity is shown; any other object leaves the fields and
        // the loading state untouched.
        if (object instanceof TeamStrokeuserScoreCardEntity) {
            TeamStrokeuserScoreCardEntity scoreCardEntity = (TeamStrokeuserScoreCardEntity) object;
            showScoreCard(scoreCardEntity);
        }
    }

    @Override
    public String getPageName() {
        // Page label sent with the analytics event in onCreate.
        return "赛事_记分卡";
    }
}
