/*
 * Click handler for a rule row. It reads the GameOptionsBean stored in the row's tag, lists the
 * option's rule-detail names in a dialog titled with the rule, and on a pick stores that detail in
 * the bean and has the activity redraw its options.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.RoomOptionBean;

import java.util.ArrayList;

/**
 * A rule row of the room setting screen: offers the option's rule details and keeps the one picked,
 * then redraws the options.
 */
class RoomOptionClickListener implements View.OnClickListener {

    private final GamblingRoomSettingActivity activity;

    RoomOptionClickListener(GamblingRoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This relies on the row having been tagged with its option under R.id.lb_gambling_rule
        // when it was built.
        final RoomOptionBean.GameOptionsBean option = (RoomOptionBean.GameOptionsBean) v.getTag(R.id.lb_gambling_rule);
        ArrayList<String> names = option.ruleDetailNames();
        new AlertDialog.Builder(activity)
                .setTitle(option.getRule())
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both the name list and getRule_detail(), so the two must
                        // share an order; picking the second name selects get(1).
                        option.setRuleBean(option.getRule_detail().get(which));
                        activity.showRoomOptions();
                    }
                })
                .show();
    }
}
