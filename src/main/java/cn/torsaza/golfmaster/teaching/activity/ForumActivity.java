/*
 * Hosts the forum list, a TeachingFragment declared in the layout, and handles the top bar
 * buttons. Opening the screen records a "forum" analytics event. The publish button sends
 * anonymous users to login; otherwise it opens AskActivity through the fragment, so the result
 * goes back there.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.teaching.Fragment.TeachingFragment;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;
import cn.torsaza.golfmaster.view.XListView;
import cn.master.util.utils.RequestCodeUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ForumActivity extends StatActivity {
    private static final String TAG = "ForumActivity";
    private TeachingFragment fragment;
    private SpreadStillViewPager pager;
    private XListView xlistView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        setTitle(getString(R.string.hundred_forum));
        Map<String, String> map = new HashMap<>();
        map.put("page", "论坛列表");
        MobclickAgent.onEventValue(ForumActivity.this, "forum", map, 1);
        // The fragment comes from the layout, so it exists after setContentView; its view, and
        // with it the list, may not exist yet, hence the null check.
        fragment = (TeachingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment.getView() != null) {
            xlistView = (XListView) fragment.getView().findViewById(R.id.xlv_content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_home:
                goHome();
                break;
            case R.id.ibtn_publish:
                // Without a login only the login screen opens; this class has no onActivityResult,
                // so the publish tap is not replayed after login.
                if (!MyInfoModel.getInstance().isLogin()) {
                    startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                    break;
                }
                // Starting from the fragment sends AskActivity's result to the fragment's
                // onActivityResult rather than this activity's.
                startActivityFromFragment(fragment, new Intent(this, AskActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(AskActivity.class));
                break;
        }
    }

    @Override
    public String getPageName() {
        return "论坛_主列表";
    }
}
