/*
 * Shows one player's scorecard as a header and two swipeable tabs: the current-round fragment and
 * the history fragment. onCreate takes the player uuid from the intent extra, or from a link's
 * query parameter when one is present, logs a page event and builds the pager. The current-round
 * fragment receives this activity as its SingleScoreCardListener. refresh() fills the header from
 * the entity it is given and hands the entity's st_player_uuid to the history fragment. initView
 * must run before refresh, because it creates the header views and mSingleHistoryTournametFragment
 * that refresh uses.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.tournament.adapter.TournamentViewPagerAdapter;
import cn.torsaza.golfmaster.tournament.bean.UserScoreboardEntity;
import cn.torsaza.golfmaster.tournament.fragment.CurrentSingleScoreCardFragment;
import cn.torsaza.golfmaster.tournament.fragment.SingleHistoryTournametFragment;
import cn.torsaza.golfmaster.tournament.listener.SingleScoreCardListener;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.master.util.utils.StringUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SingleScoreCardActivity extends StatActivity implements SingleScoreCardListener {
    public static final String UUID = "uuid";
    /**
     * Player id, passed to the current-round fragment's constructor.
     */
    private String uuid;

    private View layout_header;
    private ImageView iv_photo;
    private TextView tv_name;
    private TextView tv_info;

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TournamentViewPagerAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Kept as a field so refresh() can give it the player uuid once the current-round data
     * arrives.
     */
    private SingleHistoryTournametFragment mSingleHistoryTournametFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-empty uuid query parameter on the intent's data replaces the extra, after
        // StringUtil.decode is applied to it.
        uuid = getIntent().getStringExtra(UUID);
        if (getIntent().getData() != null && !StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter(UUID))) {
            uuid = StringUtil.decode(getIntent().getData().getQueryParameter(UUID), 8);
        }

        if (uuid == null) {
            finish();
        }

        Map<String, String> param = new HashMap<>();
        param.put("page", getPageName());
        // Records one "events" analytics event whose "page" value is getPageName().
        MobclickAgent.onEventValue(this, "events", param, 1);

        setContentView(R.layout.activity_match_single_scorecard);
        initView();
    }

    private void initView() {
        layout_header = findViewById(R.id.layout_header);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_info = (TextView) findViewById(R.id.tv_info);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        // Page 0 receives the uuid and this activity as its listener, which links it to refresh().
        Fragment fragment = new CurrentSingleScoreCardFragment(uuid, this);
        fragments.add(fragment);

        mSingleHistoryTournametFragment = new SingleHistoryTournametFragment();

        fragments.add(mSingleHistoryTournametFragment);
        adapter = new TournamentViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // The limit equals the page count (2 here), so the pager keeps both fragments alive
        // instead of recreating one when it scrolls off screen.
        mViewPager.setOffscreenPageLimit(fragments.size());
        int count = fragments.size();
        // With four tabs or fewer, each tab gets an equal share of the screen width. For example,
        // 1080 px / 2 tabs = 540 px, which is converted to dp because setTabWidth takes dp. With
        // more tabs, a fixed 10 dp padding is used instead.
        if (count <= 4) {
            int width = ScreenUtil.getScreenWidth(this) / count;
            int widthDp = DensityUtils.px2dp(this, width);
            mTabLayout.setTabWidth(widthDp);
        } else {
            int padding = DensityUtils.dp2px(this, 10);
            mTabLayout.setTabPadding(padding);
        }
        // The titles are matched to the pages by position, so their order must follow the order of
        // the fragments list.
        mTabLayout.setViewPager(mViewPager, new String[]{"当前赛事", "历史战绩"});
    }

    /**
     * A null model shows "-" for name and info. Otherwise the name colour follows gender ("male"
     * blue, "female" red, anything else or null black), and the tee colour puts a matching icon
     * left of the name.
     */
    private void refreshView(UserScoreboardEntity model) {
        if (model == null) {
            tv_name.setText("-");
            tv_info.setText("-");
            return;
        }
        String url = model.getImage();
        tv_name.setText(model.getName());
        tv_info.setText(model.getInfo());
        if (model.getGender() == null) {
            tv_name.setTextColor(Color.parseColor("#000000"));
        } else {
            switch (model.getGender()) {
                case "male":
                    tv_name.setTextColor(Color.rgb(12, 73, 139));
                    break;
                case "female":
                    tv_name.setTextColor(Color.rgb(242, 67, 67));
                    break;
                default:
                    tv_name.setTextColor(Color.parseColor("#000000"));
                    break;
            }
        }
        // 发球台信息颜色
        if (model.getStart_tee() == null) {
            tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            switch (model.getStart_tee()) {
                case "gold":
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gold_tee, 0, 0, 0);
                    break;
                case "blue":
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_tee, 0, 0, 0);
                    break;
                case "white":
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_tee, 0, 0, 0);
                    break;
                case "red":
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_tee, 0, 0, 0);
                    break;
                case "black":
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.black_tee, 0, 0, 0);
                    break;
                default:
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        }
        // 加载图片
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.create(iv_photo).loadImage(url, R.drawable.image_default_user);
        }
    }

    @Override
    public void refresh(UserScoreboardEntity entity) {
        if (entity == null) {
            layout_header.setVisibility(View.GONE);
        } else {
            layout_header.setVisibility(View.VISIBLE);
            refreshView(entity);
            mSingleHistoryTournametFragment.setSt_player_uuid(entity.getSt_player_uuid());
        }
    }

    @Override
    public String getPageName() {
        // Used as the "page" value of the analytics event sent in onCreate.
        return "赛事_记分卡";
    }
}
