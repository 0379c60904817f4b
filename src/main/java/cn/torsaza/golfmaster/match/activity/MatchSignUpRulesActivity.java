/*
 * Shows the sign-up rules for a match. It reads the match uuid from the intent, sets the title and
 * loads a page into the WebView, and the sign-up button passes the uuid on to SignUpInfoActivity
 * before closing this screen.
 */
package cn.torsaza.golfmaster.match.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.match.fragment.SponsorsFragment;

/**
 * @Description 赛事活动——赛事报名规则
 */

public class MatchSignUpRulesActivity extends StatActivity implements View.OnClickListener {

    private static final String TAG = MatchSignUpRulesActivity.class.getName();

    private String matchUuid = null;
    private TextView titleView = null;
    private WebView webView = null;
    private Button signUpButton = null;
    private SponsorsFragment sponsorsFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_sign_up_rules);
        // bindViews must run before initData, which writes to titleView and webView.
        bindViews();
        initData();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.matchtitle);
        webView = (WebView) findViewById(R.id.matchrules);
        signUpButton = (Button) findViewById(R.id.match_signuprules_btn);
        signUpButton.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            matchUuid = "";
        } else {
            // A missing bundle or a missing "match_uuid" value becomes an empty string, so
            // goToSignUp never sends null.
            matchUuid = bundle.getString("match_uuid") == null ? "" : bundle.getString("match_uuid");
        }

        titleView.setText(R.string.string_sign_up_rules);
        // The screen title copies the text just set on titleView.
        setTitle(titleView.getText());

        webView.loadUrl("www.baidu.com");
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void goToSignUp() {
        Intent intent = new Intent(this, SignUpInfoActivity.class);
        intent.putExtra("match_uuid", matchUuid);
        startActivity(intent);
        // Finishing here means going back from SignUpInfoActivity skips this rules screen.
        finish();
    }

    @Override
    public String getPageName() {
        return getString( R.string.match_signuprules);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.match_signuprules_btn:
                this.goToSignUp();
                break;
        }
    }
}
