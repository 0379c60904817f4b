/*
 * Shows a static page describing room types, logs an analytics event each time it is created, and
 * closes on any click routed through onClick.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;

import com.umeng.analytics.MobclickAgent;

public class RoomTypeDescriptionActivity extends BaseFragmentActivity {

    @Override
    public String getPageName() {
        return null;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Finishes after the base handling, whichever view was clicked.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(RoomTypeDescriptionActivity.this, "guess_watch_rules");

        setContentView(R.layout.gambling_room_type_description_activity);
    }
}
