/*
 * Shows the match list layout with its title and reports one "events" analytics event with the
 * page name and a value of 1 each time onCreate runs.
 */
package cn.torsaza.golfmaster.match.activity;

import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 赛事列表
 */

public class MatchListActivity extends BaseFragmentActivity {

    @Override
    public String getPageName() {
        return getString(R.string.page_match);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        setTitle(getString(R.string.page_match));
        Map<String, String> map = new HashMap<>();
        map.put("page", "赛事列表");
        MobclickAgent.onEventValue(this, "events", map, 1);

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; btn_back then also calls goHome.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                goHome();
                break;
        }
    }





}
