/*
 * Plain stand-in for RongCloud's IM kit screen (io.rong.imkit, served by no registry): the chat runs on
 * RongCloud's servers, which are not here, so the screen shows its action bar and says the chat is
 * not available.
 */
package io.rong.imkit;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.view.ActionBar;

public class RongActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ActionBar actionBar = new ActionBar(this);
        actionBar.setId(R.id.rc_action_bar);
        layout.addView(actionBar);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.rc_not_available);
        layout.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
