/*
 * Shows a payment status screen for a tourism order, in either a waiting-for-payment form or a
 * payment-complete form. The form is chosen by the status extra, which defaults to waiting when it
 * is missing or empty. The order uuid comes from an intent extra, and a data URI can supply a
 * separate order uuid. The order button opens TourismOrderDetailsActivity with the extra uuid
 * after a completed payment and with the URI uuid otherwise. The home button opens a web page
 * after payment, or simply closes the screen.
 */
package cn.torsaza.golfmaster.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.master.util.utils.StringUtil;

import com.umeng.analytics.MobclickAgent;

public class TourismPayActivity extends StatActivity {
    public static final String TAG = "TourismPayActivity";

    public static final String INTENT_TITLE = "title";
    public static final String INTENT_STATUS = "status";
    public static final String INTENT_UUID = "uuid";

    private ImageView pay_image;
    private TextView tv_title, pay_succeed_content;
    private LinearLayout ly_tourism_pay_information;
    /**
     * Status string set once in initView and read again by both button branches in onClick.
     */
    private String status;
    private String title;
    /**
     * Order uuid from the intent extra; used only when the status is PAY_SUCCEED.
     */
    private String uuid;
    /**
     * Order uuid taken from a data URI and decoded; it stays null when the screen is started
     * without one.
     */
    private String order_uuid;
    /**
     * Accepted values of the status extra; any other non-empty value is displayed like WAIT_PAY.
     */
    public static final String WAIT_PAY = "wait_pay";
    public static final String PAY_SUCCEED = "pay_suceed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourism_pay);
        title = getIntent().getStringExtra(INTENT_TITLE);
        uuid = getIntent().getStringExtra(INTENT_UUID);

        if (getIntent().getData() != null) {
            order_uuid = getIntent().getData().getQueryParameter("uuid");
            // The URI parameter goes through StringUtil.decode with 8 before it is passed on to
            // the details screen.
            order_uuid = StringUtil.decode(order_uuid, 8);
        }
        initView();

    }

    /**
     * 初始化view
     */
    private void initView() {
        pay_succeed_content = (TextView) findViewById(R.id.pay_succeed_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ly_tourism_pay_information = (LinearLayout) findViewById(R.id.ly_tourism_pay_information);
        pay_image = (ImageView) findViewById(R.id.pay_image);
        status = getIntent().getStringExtra(INTENT_STATUS);
        // An empty or absent status becomes WAIT_PAY, which also keeps the string switches here
        // and in onClick from receiving null.
        if (TextUtils.isEmpty(status)) {
            status = WAIT_PAY;
        }
        switch (status) {
            case WAIT_PAY://待支付
                MobclickAgent.onEvent(this, "tourism_commit_order");
                pay_succeed_content.setText(R.string.wait_for_pay_in_three_minutes);
                ly_tourism_pay_information.setVisibility(View.VISIBLE);
                pay_image.setBackgroundResource(R.drawable.wait_for_pay_icon);
                tv_title.setText("等待支付");
                break;
            case PAY_SUCCEED://支付成功
                MobclickAgent.onEvent(this, "tourism_pay_successed");
                pay_succeed_content.setText(R.string.payments_has_been_completed);
                ly_tourism_pay_information.setVisibility(View.GONE);
                pay_image.setBackgroundResource(R.drawable.have_paysucceed_icon);
                tv_title.setText("支付完成");
                break;
            // An unrecognised status gets the same layout as WAIT_PAY but logs no analytics event.
            default:
                pay_succeed_content.setText(R.string.wait_for_pay_in_three_minutes);
                ly_tourism_pay_information.setVisibility(View.VISIBLE);
                pay_image.setBackgroundResource(R.drawable.wait_for_pay_icon);
                tv_title.setText("等待支付");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.image_left) {
            finish();
        } else if (id == R.id.image_call) {
            MobclickAgent.onEvent(this, "tourism_pay_successed_phone");
            DialogUtil.callPhoneDialog(this, "400-123-4567", getString(R.string.custom_server_time), "400-123-4567");
        } else if (id == R.id.btn_home) {
            MobclickAgent.onEvent(this, "tourism_go_home");
            // Only a completed payment leads to the web home page; every other status just closes
            // this screen.
            switch (status) {
                case PAY_SUCCEED:
                    Intent intent = new Intent(this, ActivitiesActivity.class);
                    // The page address is passed to ActivitiesActivity under the web_url extra.
                    intent.putExtra("web_url", "http://home.tourapp.example/h5app/tourism/app/app.html#/index");
                    startActivity(intent);
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        } else if (id == R.id.btn_order) {
            MobclickAgent.onEvent(this, "tourism_show_order");
            switch (status) {
                case PAY_SUCCEED:
                    // After a completed payment, the details screen receives the uuid from the
                    // intent extra.
                    Intent intent = new Intent(this, TourismOrderDetailsActivity.class);
                    intent.putExtra("uuid", uuid);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    // Every other status, WAIT_PAY included, passes the URI uuid, which is null
                    // when no data URI was supplied.
                    intent = new Intent(this, TourismOrderDetailsActivity.class);
                    intent.putExtra("uuid", order_uuid);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public String getPageName() {
        // Page name reported by StatActivity; it is the same for both status forms.
        return "支付完成";
    }
}
