/*
 * Shows the intro pages in a ViewPager, one GuideFragment per image path, and flags the last one
 * so it can show the enter button. The version code is stored before any page appears, so the
 * guide counts as seen even if the user leaves midway.
 */
package cn.torsaza.golfmaster.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.PackageUtil;

/**
 * APP使用介绍：安装或升级后第一次启动时由启动页打开，逐页显示 assets 中的介绍图，
 * “跳过”或最后一页的按钮进入首页（NextClickListener）
 */
public class GuideActivity extends FragmentActivity {

    /**
     * 介绍图，assets 中的路径
     */
    private static final String[] PAGES = {"guide/guide_1.png", "guide/guide_2.png", "guide/guide_3.png"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // 记下看过介绍的版本，启动页据此以后直接进入首页
        getSharedPreferences(PackageUtil.getApplicationPackageName(this), Context.MODE_PRIVATE).edit()
                .putInt("versionCode", PackageUtil.getApplicationVersionCode(this)).apply();
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_guide);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                GuideFragment fragment = new GuideFragment();
                fragment.setfString(PAGES[position]);
                // With three pages, only position 2 is flagged as the last page.
                fragment.setLastpage(position == PAGES.length - 1);
                return fragment;
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
    }
}
