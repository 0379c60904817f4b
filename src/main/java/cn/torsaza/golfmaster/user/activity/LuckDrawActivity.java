/*
 * Hosts a LuckDrawFragment in a single container and passes it a uuid taken from the launching
 * Intent's data URI. The uuid query parameter is run through StringUtil.decode with 8 and handed
 * over as side_bar_uuid. When the Intent has no data or no uuid parameter, the fragment still
 * opens, with a null argument. Clicking the back image closes the screen.
 */
package cn.torsaza.golfmaster.user.activity;

import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.tournament.fragment.LuckDrawFragment;
import cn.master.util.utils.StringUtil;

public class LuckDrawActivity extends StatActivity implements View.OnClickListener {
    private String matchUUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_luck_draw_user);

        // Both checks are needed: the Intent may carry no data URI at all, or a URI without a uuid
        // parameter.
        if (getIntent().getData() != null && getIntent().getData().getQueryParameter("uuid") != null) {
            matchUUid = StringUtil.decode(getIntent().getData().getQueryParameter("uuid"), 8);
        }

        Bundle bundle = new Bundle();
        bundle.putString("side_bar_uuid", matchUUid);
        LuckDrawFragment luckDrawFragment = new LuckDrawFragment();
        luckDrawFragment.setArguments(bundle);
        // Runs on every onCreate, including after recreation, so any restored fragment in the
        // container is replaced by a new one tagged "luck".
        getSupportFragmentManager().beginTransaction().replace(R.id.llyt_luck, luckDrawFragment, "luck").commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "我的抽奖";
    }
}
