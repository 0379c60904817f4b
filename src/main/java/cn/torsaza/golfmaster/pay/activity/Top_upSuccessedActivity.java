/*
 * Shows the success screen after a top-up. It fills the amount from the price extra into the
 * layout's text and uses the from_product extra to decide where the buttons lead. When that extra
 * is true, both the home button and back return RESULT_OK and finish, so the caller resumes.
 * Otherwise the home button brings up MainActivity and back brings up AccountActivity, each with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package cn.torsaza.golfmaster.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.MainActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.user.activity.AccountActivity;

public class Top_upSuccessedActivity extends StatActivity {
    public static final String INTENT_FROM_PRODUCT = "from_product";
    private Button btn_goHome;
    private TextView tv_content;
    @Override
    public String getPageName() {
        return "充值成功";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_successed);
        initView();
        if (getIntent().getBooleanExtra(INTENT_FROM_PRODUCT, false)) {
            btn_goHome.setText("回到商品详情");
        }
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        String price = getIntent().getStringExtra("price");
        // A price of "50" becomes "50元". A missing or empty price leaves an empty string, so the
        // format slot shows nothing.
        if (TextUtils.isEmpty(price))
            price = "";
        else
            price += "元";
        // The layout's own text serves as the format pattern, with the price substituted into its
        // placeholder.
        tv_content.setText(String.format(tv_content.getText().toString(), price));
        btn_goHome = (Button) findViewById(R.id.btn_goHome);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_back :
            case R.id.btn_goAccount :
                onBackPressed();
                break;
            case R.id.btn_goHome :
                if (getIntent().getBooleanExtra(INTENT_FROM_PRODUCT, false)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // This branch starts MainActivity without finishing this screen.
                    Intent intent = new Intent(Top_upSuccessedActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean onBackPressedEnd() {
        // The back arrow, the account button and system back all end up here through
        // onBackPressed.
        if (getIntent().getBooleanExtra(INTENT_FROM_PRODUCT, false)) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent(Top_upSuccessedActivity.this, AccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
        return true;
    }
}
