/*
 * Only sets the ranging layout and reports the page name; the screen's content and behaviour come
 * from what that layout holds.
 */
package cn.torsaza.golfmaster.course.activity;

import android.os.Bundle;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;

/**
 * 测距（首页的 gps 入口）：附近球场列表（AroundFragment），选择球场后下载航拍图并开始打球
 */
public class RangingActivity extends StatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranging);
    }

    @Override
    public String getPageName() {
        return "测距";
    }
}
