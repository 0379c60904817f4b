package cn.torsaza.golfmaster.gambling.activity;

import android.view.View;

/**
 * Reload button of the room setting screen: loads the rule options again.
 */
class ReloadClickListener implements View.OnClickListener {

    private final GamblingRoomSettingActivity activity;

    ReloadClickListener(GamblingRoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only passes the tap on. The activity does the loading and shows its state.
        activity.loadRoomOptions();
    }
}
