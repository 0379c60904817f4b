/*
 * A static terms-of-use screen: it inflates its layout, takes its title from a string resource,
 * and reports a fixed page name through getPageName.
 */
package cn.torsaza.golfmaster.user.activity;

import android.os.Bundle;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;

/**
 * 使用条款
 */
public class TermsOfUseActivity extends StatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        setTitle(getString(R.string.terms_of_use));
    }

    @Override
    public String getPageName() {
        return "用户_使用条款";
    }
}
