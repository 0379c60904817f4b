/*
 * Shows the event news screen from a fixed layout. Clicks go straight to the StatActivity base,
 * and getPageName supplies this screen's page name to that base.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;

/**
 * Describe: 赛事新闻
 */
public class EventNewsActivity extends StatActivity {
    public static final String INTENT_UUID = "uuid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_news);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public String getPageName() {
        return "赛事_赛事新闻";
    }
}
