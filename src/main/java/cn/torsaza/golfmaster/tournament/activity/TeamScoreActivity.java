/*
 * Shows a tournament's team-stroke standings one team at a time: a spinner picks the team, and a
 * header and player list show that team's numbers. Each onStart fetches the team list from
 * /v10/tournament/teams/detail, and onStop cancels the request by its tag. A successful response
 * is stored in entitys and drawn by refreshViewData, which also sets entity, the team on display.
 * Tapping a player opens TeamStrokeUserScoreCardActivity with that team's uuid and the player's
 * tee uuid. switchRefreshView switches between the progress bar and the refresh button, which is
 * shown after an error so the user can retry.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.tournament.adapter.TeamStrokeScorePlayersAdapter;
import cn.torsaza.golfmaster.tournament.bean.TeamScoreEntity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 团队比杆_多队伍记分汇总
 */
public class TeamScoreActivity extends StatActivity {

    public static final String UUID = "uuid";

    private String uuid;

    private ProgressBar progressBar;
    private TextView tv_today;
    private TextView tv_total;
    private TextView tv_score;
    private ImageView iv_log;
    private TextView tv_team_name;
    private Spinner spinner;
    private ListView lv_content;

    private ArrayAdapter<TeamScoreEntity> adapter;
    /**
     * Latest team list received, null until the first successful response. Spinner positions index
     * into it.
     */
    private ArrayList<TeamScoreEntity> entitys;

    /**
     * Team currently on display, set by refreshViewData. Player clicks read its team uuid.
     */
    private TeamScoreEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Map<String, String> param = new HashMap<>();
        param.put("page", getPageName());
        MobclickAgent.onEventValue(this, "events", param, 1);
        uuid = getIntent().getStringExtra(UUID);
        setContentView(R.layout.team_score_activity);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetches every time the screen becomes visible, which pairs with the tag cancellation
        // in onStop.
        onRefresh();
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        iv_log = (ImageView) findViewById(R.id.iv_log);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_score = (TextView) findViewById(R.id.tv_score);
        spinner = (Spinner) findViewById(R.id.spinner);
        lv_content = (ListView) findViewById(R.id.lv_content);
        // setDropDownVerticalOffset and setPopupBackgroundResource exist on Spinner only from API
        // 16.
        if (Build.VERSION.SDK_INT >= 16) {
            spinner.setDropDownVerticalOffset(40);
            spinner.setPopupBackgroundResource(R.drawable.bg_white_has_border_round);
        }
        // Starts empty until data arrives. ArrayAdapter writes each TeamScoreEntity's toString()
        // into the tv_name1 view of the drop-down layout.
        adapter = new ArrayAdapter<TeamScoreEntity>(this, R.layout.spinner_drop_down_view, R.id.tv_name1, new ArrayList<TeamScoreEntity>());
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getSelectedItem() instanceof TeamScoreEntity) {
                    // The position is used against entitys, which holds the same list the spinner
                    // adapter was built from on selection 0.
                    refreshViewData(entitys, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lv_content.setAdapter(new TeamStrokeScorePlayersAdapter());
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reacts only when the tapped row's item is a PlayerScoresEntity.
                if (parent.getAdapter() != null && parent.getAdapter().getItem(position) != null && parent.getAdapter().getItem(position) instanceof TeamScoreEntity.PlayerScoresEntity) {
                    TeamScoreEntity.PlayerScoresEntity data = (TeamScoreEntity.PlayerScoresEntity) parent.getAdapter().getItem(position);

                    Intent intent = new Intent(TeamScoreActivity.this, TeamStrokeUserScoreCardActivity.class);
                    // Team uuid comes from the selected team and tee uuid from the tapped player.
                    // Together they identify the scorecard the next screen loads.
                    intent.putExtra(TeamStrokeUserScoreCardActivity.TEAM_UUID, entity.getTeam_uuid());
                    intent.putExtra(TeamStrokeUserScoreCardActivity.TEE_UUID, data.getTee_uuid());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 刷新界面
     */
    private void refreshViewData(ArrayList<TeamScoreEntity> datas, int selection) {
        // Hides both the progress bar and the refresh button once a result, even an empty one, is
        // shown.
        switchRefreshView(false, true);
        // A null or empty list blanks the header with "-" and gives the spinner a fresh empty
        // adapter.
        if (datas == null || datas.size() == 0) {
            tv_team_name.setText("-");
            tv_today.setText("-");
            tv_total.setText("-");
            tv_score.setText("-");
            adapter = new ArrayAdapter<TeamScoreEntity>(this, R.layout.spinner_drop_down_view, R.id.tv_name1, new ArrayList<TeamScoreEntity>());
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(adapter);
        } else {
            // The spinner adapter is rebuilt only when it does not already hold this response's
            // list, so the user's selected team index is not reset by reloading from a later
            // selection.
            if (selection == 0 && (adapter.getCount() == 0 || adapter.getItem(0) != datas.get(0))) {
                adapter = new ArrayAdapter<TeamScoreEntity>(this, R.layout.spinner_drop_down_view, R.id.tv_name1, datas);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                spinner.setAdapter(adapter);
            }
            GlideImageLoader.create(iv_log).loadImage(datas.get(selection).getImage(), R.drawable.bg_default_match);
            // Each missing field shows "-" instead of an empty label.
            tv_team_name.setText(StringUtil.isNullOrEmpty(datas.get(selection).getTeam_name()) ? "-" : datas.get(selection).getTeam_name());
            tv_score.setText(StringUtil.isNullOrEmpty(datas.get(selection).getTeam_score()) ? "-" : datas.get(selection).getTeam_score());
            tv_today.setText(StringUtil.isNullOrEmpty(datas.get(selection).getCurr_total()) ? "-" : datas.get(selection).getCurr_total());
            tv_total.setText(StringUtil.isNullOrEmpty(datas.get(selection).getTeam_total()) ? "-" : datas.get(selection).getTeam_total());
            // Moves the spinner to the given index, which matters when the index came from the
            // saved position after a reload.
            spinner.setSelection(selection);
            entity = datas.get(selection);
            if (lv_content.getAdapter() instanceof TeamStrokeScorePlayersAdapter) {
                ((TeamStrokeScorePlayersAdapter) lv_content.getAdapter()).setData(entity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The refresh button click starts the same request as onStart.
            case R.id.btn_refresh:
                onRefresh();
                break;
        }
    }

    /**
     * 处理ProgressBar和刷新按钮的显示
     */
    public void switchRefreshView(boolean isLoading, boolean isEnabled) {
        if (!isEnabled) { // 如果是禁用状态,无论是否正在加载都显示刷新按钮
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
        } else { // 启用状态,隐藏刷新按钮
            if (isLoading) {
                progressBar.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_refresh).setVisibility(View.GONE);
            }
            // 不在加载时所有按钮都隐藏好了
            else {
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.btn_refresh).setVisibility(View.GONE);
            }
        }
    }

    public void onRefresh() {
        switchRefreshView(true, true);

        // The request is tagged with this activity so onStop can cancel it. The language parameter
        // is the locale's language code, for example "zh" or "en".
        OkGo.<BaseResponse<ArrayList<TeamScoreEntity>>>get(NetworkConstant.API_URL + "/v10/tournament/teams/detail").tag(this)
                .params("uuid", uuid)
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ArrayList<TeamScoreEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<TeamScoreEntity>>> response) {
                        // Once a list is held, cached responses are ignored and only network
                        // responses replace it. A cached response still fills the screen when
                        // nothing has loaded yet.
                        if (entitys != null && response.isFromCache()) {
                            return;
                        } else {
                            TeamScoreActivity.this.entitys = response.body().data;
                            int selection = spinner.getSelectedItemPosition();
                            // Keeps the user's team when the index still fits the new list,
                            // otherwise falls back to 0. For example, saved index 2 with 5 teams
                            // stays 2, but with 2 teams it becomes 0.
                            refreshViewData(entitys, entitys != null && selection > 0 && selection < entitys.size() ? selection : 0);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(error);
                        }
                        // The refresh button stays so the user can retry.
                        switchRefreshView(true, false);
                    }
                });
    }

    @Override
    public void onStop() {
        // Cancelling the tagged request stops callbacks from touching views while the activity is
        // stopped. onStart fetches again.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Used as the "page" value of the analytics event sent in onCreate.
        return "赛事_队伍详情";
    }
}
