/*
 * Shows one history scorecard: it reads the "uuid" extra, finishes when the extra is missing, logs
 * a page event, and places a HistorySingleScoreCardFragment built with that uuid into R.id.layout.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.os.Bundle;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.tournament.fragment.HistorySingleScoreCardFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SingleHistoryScoreCardActivity extends StatActivity {

    /**
     * Intent extra key that callers must set to pick the scorecard.
     */
    public static final String UUID = "uuid";
    private String uuid;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra(UUID);
        if(uuid==null){
            finish();
        }
        Map<String,String> map = new HashMap<String,String>();
        map.put("page",getPageName());
        MobclickAgent.onEventValue(this, "events",map, 1);
        setContentView(R.layout.activity_single_history_scorecard);
        HistorySingleScoreCardFragment historySingleScoreCardFragment = new HistorySingleScoreCardFragment(uuid, null);
        // Replaces whatever is in R.id.layout with the new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout, historySingleScoreCardFragment).commitAllowingStateLoss();

    }

    @Override
    public String getPageName() {
        return "赛事_记分卡";
    }
}
