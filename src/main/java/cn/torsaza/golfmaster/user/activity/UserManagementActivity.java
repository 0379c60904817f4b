/*
 * Hosts UserManagementFragment in fl_container and closes itself when the login screen returns
 * without RESULT_OK. The fragment is added only on first creation; after recreation the fragment
 * manager restores it.
 */
package cn.torsaza.golfmaster.user.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.master.util.utils.RequestCodeUtil;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.user.fragment.UserManagementFragment;

/**
 * 我的（首页"我的"入口）：页面内容即"我的"页 UserManagementFragment
 */
public class UserManagementActivity extends StatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_management);
        // The add is skipped when state is restored, so a second copy of the fragment is not
        // stacked on the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new UserManagementFragment())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first. The check below compares against the code RequestCodeUtil assigns to
        // LoginPassActivity, so the login screen must be started with that same code.
        super.onActivityResult(requestCode, resultCode, data);
        // 未登录时"我的"页会打开登录页，取消登录则关闭本页
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "我的";
    }
}
