/*
 * Shows match information in one fragment container that a two-button radio group switches between
 * an overview fragment and a scorecard fragment. The refresh button calls refresh() on whichever
 * of the two is in the container, and switchRefreshView lets callers swap that button for a
 * progress indicator. Share data arrives through setShare, which also shows or hides the share
 * button.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.tournament.fragment.MatchPlayOverviewFragment;
import cn.torsaza.golfmaster.tournament.fragment.MatchPlayScoreCardFragment;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 赛事流程
 */

public class MatchPlayInfoActivity extends StatActivity {
    private TextView tv_title;
    private ImageButton ibtn_share;
    private Share share;
    private RadioGroup radioGroup2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPageName here always returns a name, so the page event is always sent.
        if(getPageName()!=null){
            Map<String,String> map = new HashMap<String,String>();
            map.put("page",getPageName());
            MobclickAgent.onEventValue(this, "events",map, 1);
        }
        setContentView(R.layout.match_play_game_info_activity);
        initView();
    }

    /**
     * Loading shows the progress view and hides the refresh button; otherwise the reverse, so only
     * one of them is visible at a time.
     */
    public void switchRefreshView(boolean isLoading){
        if(isLoading){
            findViewById(R.id.pro_refresh).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        }else {
            findViewById(R.id.pro_refresh).setVisibility(View.GONE);
            findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : "");
        ibtn_share = (ImageButton) findViewById(R.id.ibtn_share);
        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radioButton:
                        // Each selection creates a new fragment instance and replaces the one in
                        // the container; commitAllowingStateLoss lets the commit go through even
                        // after state has been saved.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new MatchPlayOverviewFragment()).commitAllowingStateLoss();
                        break;
                    case R.id.radioButton2:
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new MatchPlayScoreCardFragment()).commitAllowingStateLoss();
                        break;
                }
            }
        });
        // Checking the first button fires the listener above, so the overview fragment is loaded
        // at start.
        radioGroup2.check(radioGroup2.getChildAt(0).getId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_refresh) {
            // Only the fragment currently in the container is refreshed; any other fragment type
            // is ignored.
            Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.fragment);
            if(fragmentById instanceof MatchPlayOverviewFragment){
                ((MatchPlayOverviewFragment)fragmentById).refresh();
            }
            if(fragmentById instanceof MatchPlayScoreCardFragment){
                ((MatchPlayScoreCardFragment)fragmentById).refresh();
            }
        }else if(id == R.id.ibtn_share){
            // The share event is logged even when no share data has been set.
            Map<String,String> map = new HashMap<String,String>();
            map.put("share","记分卡");
            MobclickAgent.onEventValue(MatchPlayInfoActivity.this, "events",map, 1);
            if(share != null){
                ShareSDKUtil.showShare(this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
            }
        }
    }

    /**
     * A null share hides the button, and a non-null one shows it, so the share button appears only
     * when there is data to share.
     */
    public void setShare(Share share){
        this.share = share;
        if(share==null){
            ibtn_share.setVisibility(View.GONE);
        }else {
            ibtn_share.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageName() {
        return "赛事_记分卡";
    }
}
