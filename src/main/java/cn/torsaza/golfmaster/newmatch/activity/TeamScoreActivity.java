/*
 * Shows one match team's score summary. onStart asks MatchApi for the teams of the match whose
 * uuid came in the intent, and onSucceed stores that list in entities and passes it, with a
 * spinner position, to showTeamScores. That method fills the logo and score fields, keeps the
 * spinner's adapter in step with the list, and hands the chosen team to the per-hole list.
 * Choosing another team in the spinner runs it again on the same stored list. Tapping a hole row
 * opens ClubScoreActivity for that hole. showLoading switches between the progress bar and the
 * refresh button, and the refresh button requests the scores again.
 */
package cn.torsaza.golfmaster.newmatch.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.newmatch.adapter.TeamScoreAdapter;
import cn.torsaza.golfmaster.newmatch.bean.TeamScoreEntity;
import cn.master.util.common.ShortCodeUtil;
import cn.master.volley.image.ImageLoaderHelper;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;
import cn.torsaza.golfmaster.newmatch.api.MatchApi;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TeamScoreActivity extends BaseFragmentActivity implements FailedListener, OnFailedListener {

    private Spinner spinner;

    private NetworkImageView teamLogo;

    private TextView scoreText;

    private ProgressBar progressBar;

    private TextView todayText;

    private TextView teamNameText;

    private TextView totalText;

    /**
     * Match uuid read from the intent in onCreate; it is sent with every score request and passed
     * on to ClubScoreActivity.
     */
    private String uuid;

    private ListView contentList;

    /**
     * Bound to the list it was built with; showTeamScores swaps in a new adapter instead of
     * changing the contents of this one.
     */
    private ArrayAdapter<TeamScoreEntity> spinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "events", map, 1);

        // No check follows, so a missing extra leaves uuid null for the requests below.
        uuid = getIntent().getStringExtra("uuid");

        setContentView(R.layout.team_score_activity);

        initViews();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        teamLogo = (NetworkImageView) findViewById(R.id.iv_log);
        teamNameText = (TextView) findViewById(R.id.tv_team_name);
        todayText = (TextView) findViewById(R.id.tv_today);
        totalText = (TextView) findViewById(R.id.tv_total);
        scoreText = (TextView) findViewById(R.id.tv_score);
        spinner = (Spinner) findViewById(R.id.spinner);
        contentList = (ListView) findViewById(R.id.lv_content);

        // setDropDownVerticalOffset and setPopupBackgroundResource exist on Spinner only from API
        // level 16, so older devices keep the default popup position and background.
        if (Build.VERSION.SDK_INT >= 16) {
            spinner.setDropDownVerticalOffset(40);
            spinner.setPopupBackgroundResource(R.drawable.bg_white_has_border_round);
        }

        // Starts with an empty list so the spinner has an adapter before the first response
        // arrives.
        spinnerAdapter = new ArrayAdapter<TeamScoreEntity>(this, R.layout.spinner_drop_down_view,
                R.id.tv_name1, new ArrayList<TeamScoreEntity>());
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // Runs on user choices and also when a new adapter or setSelection moves the
                // spinner to a new index; it redraws from the stored entities, which are null
                // until the first response.
                showTeamScores(entities, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        contentList.setAdapter(new TeamScoreAdapter());
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are holes: row position 0 opens hole 1, and position 8 opens hole 9.
                Intent intent = new Intent(TeamScoreActivity.this, ClubScoreActivity.class);
                intent.putExtra("uuid", uuid);
                Map<String, String> map = new HashMap<String, String>();
                map.put("event", "下钻查看 " + (position + 1) + " 洞");
                MobclickAgent.onEventValue(TeamScoreActivity.this, "events", map, 1);
                intent.putExtra("hole", position + 1);
                // The team is looked up by team_uuid in the latest entities instead of passing
                // selectedEntity directly; if no team matches, no club extra is added.
                if (selectedEntity != null && entities != null) {
                    for (TeamScoreEntity t: entities) {
                        if (t.getTeam_uuid().equals(selectedEntity.getTeam_uuid())) {
                            intent.putExtra("club", t);
                            break;
                        }
                    }
                }
                startActivity(intent);
            }
        });

    }

    /**
     * Team currently shown in the header; set by showTeamScores and read by the hole click
     * handler.
     */
    TeamScoreEntity selectedEntity;

    /**
     * Last list delivered to onSucceed; null before the first response.
     */
    ArrayList<TeamScoreEntity> entities;

    private void showTeamScores(ArrayList<TeamScoreEntity> teamScores, int position) {
        // With (false, true), both the progress bar and the refresh button are hidden.
        showLoading(false, true);
        if (teamScores != null && teamScores.size() != 0) {
            if (position == 0) {
                // The adapter is replaced only when it does not already hold this response's
                // list, so reselecting the first team does not reset the spinner.
                if (spinnerAdapter.getCount() == 0 || spinnerAdapter.getItem(0) != teamScores.get(0)) {
                    spinnerAdapter = new ArrayAdapter<TeamScoreEntity>(this,
                            R.layout.spinner_drop_down_view,
                            R.id.tv_name1,
                            teamScores);
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
                    spinner.setAdapter(spinnerAdapter);
                }
            }
            // position must be a valid index into teamScores. onSucceed checks its index against
            // the list size, and the spinner listener passes an index from the adapter's list.
            teamLogo.setImageUrl(teamScores.get(position).getImage(), ImageLoaderHelper.getImageLoader());
            // Values that ShortCodeUtil.isEmpty reports as empty are shown as "-", here and in the
            // three fields below.
            teamNameText.setText(ShortCodeUtil.isEmpty(teamScores.get(position).getTeam_name()) ? "-"
                    : teamScores.get(position).getTeam_name());
            scoreText.setText(ShortCodeUtil.isEmpty(teamScores.get(position).getTeam_score()) ? "-"
                    : teamScores.get(position).getTeam_score());
            todayText.setText(ShortCodeUtil.isEmpty(teamScores.get(position).getCurr_total()) ? "-"
                    : teamScores.get(position).getCurr_total());
            totalText.setText(ShortCodeUtil.isEmpty(teamScores.get(position).getTeam_total()) ? "-"
                    : teamScores.get(position).getTeam_total());
            // Keeps the spinner on the team just drawn, for example after onSucceed fell back to 0
            // because the old index no longer fit the new list.
            spinner.setSelection(position);
            selectedEntity = teamScores.get(position);
            // The list was given a TeamScoreAdapter in initViews; it receives the team whose
            // per-hole rows it shows.
            if (contentList.getAdapter() instanceof TeamScoreAdapter) {
                ((TeamScoreAdapter) contentList.getAdapter()).setTeamScore(selectedEntity);
            }
        } else {
            teamLogo.setImageUrl(null, ImageLoaderHelper.getImageLoader());
            teamNameText.setText("-");
            todayText.setText("-");
            totalText.setText("-");
            scoreText.setText("-");
            // A null or empty result also empties the spinner, so the old team names can no longer
            // be chosen.
            spinnerAdapter = new ArrayAdapter<TeamScoreEntity>(this,
                    R.layout.spinner_drop_down_view,
                    R.id.tv_name1,
                    new ArrayList<TeamScoreEntity>());
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(spinnerAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_refresh:
                requestScores();
                break;
            default:
                break;
        }
    }

    public void requestScores() {
        // Progress bar on and refresh button off until onSucceed or onFailed answers.
        showLoading(true, true);
        VolleyRequest volleyRequest = new VolleyRequest("get");
        volleyRequest.setOnFailedListener((OnFailedListener) this);
        volleyRequest.setFailedListener((FailedListener) this);
        // The device locale's language code goes with the request.
        MatchApi.getTeamScores(volleyRequest, uuid, getApplicationContext().getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the scores are reloaded each time the screen comes back into
        // view, including on return from ClubScoreActivity.
        requestScores();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(String tag, boolean arg1, Object object) {
        // The unchecked cast relies on MatchApi delivering an ArrayList of TeamScoreEntity for
        // this request.
        entities = (ArrayList<TeamScoreEntity>) object;
        int selection = spinner.getSelectedItemPosition();
        // The current spinner index is kept while it fits the new list; otherwise 0 is used. For
        // example, index 3 stays 3 with a 5-team list but becomes 0 with a 3-team list, and no
        // selection (-1) also becomes 0.
        showTeamScores(entities, entities != null && selection > 0 && selection < entities.size() ? selection : 0);
    }

    @Override
    public void onFailed(String tag, int code, Object object) {
        // With dataNul false, the isLoading flag is ignored: the progress bar hides and the
        // refresh button appears.
        showLoading(true, false);
        switch (code) {
            // Code 0 gets the generic server error text; other codes show the tip only when a
            // Wrapper came back, and nothing otherwise.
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

    /**
     * 显示正在加载、数据错误、无数据
     *
     * @param isLoading 是否正在加载中
     * @param dataNul 是否有数据
     */
    public void showLoading(boolean isLoading, boolean dataNul) {
        // Three states: dataNul false means failure and shows the refresh button; otherwise
        // isLoading picks either the progress bar or neither view.
        if (!dataNul) {
            this.progressBar.setVisibility(View.GONE);
            findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
        } else if (isLoading) {
            this.progressBar.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        } else {
            this.progressBar.setVisibility(View.GONE);
            findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        // Page label sent with the analytics event in onCreate.
        return "赛事_队伍详情";
    }
}
