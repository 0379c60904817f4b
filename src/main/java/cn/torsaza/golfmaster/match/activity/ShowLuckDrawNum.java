/*
 * Displays the lucky-draw number passed in the "luck_number" extra and closes when its layout is
 * tapped.
 */
package cn.torsaza.golfmaster.match.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;

public class ShowLuckDrawNum extends BaseFragmentActivity {
    public static final String TAG = ShowLuckDrawNum.class.getName();

    private LinearLayout luckDrawLayout;
    private TextView luckNumberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.show_luck_draw_num);
        // bindViews runs first because showLuckNumber writes into luckNumberView.
        bindViews();
        showLuckNumber();
    }

    private void bindViews() {
        luckDrawLayout = (LinearLayout) findViewById(R.id.luck_draw_layout);
        luckNumberView = (TextView) findViewById(R.id.lucky_number_view);
        // The whole luck_draw_layout acts as a close button.
        luckDrawLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showLuckNumber() {
        Bundle bundle = getIntent().getExtras();
        String luckNumber = "";
        if (bundle != null) {
            // With no extras or no "luck_number" value, the text view gets an empty string rather
            // than null.
            luckNumber = bundle.getString("luck_number") == null ? "" : bundle.getString("luck_number");
        }
        luckNumberView.setText(luckNumber);

        setTitle(getString( R.string.pick_the_lucky_draw));
    }

    @Override
    public String getPageName() {
        return getString( R.string.match_show_luck_draw_num);
    }

}
