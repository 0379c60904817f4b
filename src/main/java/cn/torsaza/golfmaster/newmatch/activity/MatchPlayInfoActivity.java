/*
 * Hosts a match's scorecard page: a title from the "title" extra, a tab group whose
 * TabChangeListener receives this activity, and a fragment container at R.id.fragment. setShare
 * and setLoading set the share and refresh buttons from outside the activity, and the refresh
 * button forwards to whichever of MatchPlayOverviewFragment or MatchPlayScoreCardFragment is in
 * that container.
 */
package cn.torsaza.golfmaster.newmatch.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.newmatch.fragment.MatchPlayOverviewFragment;
import cn.torsaza.golfmaster.newmatch.fragment.MatchPlayScoreCardFragment;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MatchPlayInfoActivity extends BaseFragmentActivity {
    private TextView titleView;
    private ImageButton shareButton;
    private RadioGroup tabGroup;
    private Share share;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        // A missing title extra shows an empty title.
        titleView.setText(getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : "");
        shareButton = (ImageButton) findViewById(R.id.ibtn_share);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup2);
        tabGroup.setOnCheckedChangeListener(new TabChangeListener(this));

        // The listener is registered before the first tab is checked, so that check reaches it.
        tabGroup.check(tabGroup.getChildAt(0).getId());
    }

    public void setShare(Share share) {
        this.share = share;
        // The share button shows from the layout until a fragment calls this, so the click
        // handler may still run with no share set.
        if (share == null) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制刷新按钮
     */
    public void setLoading(boolean isLoading) {
        // true swaps the refresh button for the progress indicator; false swaps them back.
        if (isLoading) {
            findViewById(R.id.pro_refresh).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pro_refresh).setVisibility(View.GONE);
            findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageName() {
        return "赛事_记分卡";
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; share and refresh are then dispatched here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ibtn_share:
                Map<String, String> map = new HashMap<String, String>();
                map.put("share", "记分卡");
                // The analytics event is logged on each share tap, even when no share data is set
                // and no dialog opens.
                MobclickAgent.onEventValue(this, "events", map, 1);
                if (share != null) {
                    ShareSDKUtil.showShare(MatchPlayInfoActivity.this, share.getTitle(), share.getSummary(), share.getImage(),
                            share.getUrl());
                }
                break;
            case R.id.btn_refresh:
                // Looks up whatever fragment is in R.id.fragment; any other type, or none, makes
                // refresh do nothing.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
                if (fragment instanceof MatchPlayOverviewFragment) {
                    ((MatchPlayOverviewFragment) fragment).refresh();
                }
                if (fragment instanceof MatchPlayScoreCardFragment) {
                    ((MatchPlayScoreCardFragment) fragment).refresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getPageName() != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("page", getPageName());
            // 统计事件－页面标识(英文标识-中文标识)
            MobclickAgent.onEventValue(this, "events", map, 1);
        }

        // The layout must be set before initViews, whose lookups and first tab check need its
        // views.
        setContentView(R.layout.match_play_game_info_activity);

        initViews();
    }
}
