/*
 * Shared UI helpers for screens: the back key is first offered to the onBackPressedEnd hook, the
 * soft keyboard can be hidden from any screen, and a guide page is opened in ActivitiesActivity
 * with the given URI as the intent data.
 */
package cn.torsaza.golfmaster.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;

/**
 * 界面基类：返回键先交给 onBackPressedEnd，收起软键盘，打开 H5 使用指南
 */
public abstract class BaseUiActivity extends BaseFragmentActivity {

    @Override
    public void onBackPressed() {
        // 返回 true 表示子类已处理返回键
        if (!onBackPressedEnd()) {
            // Only reached when the subclass hook returns false, so a subclass that returns true
            // must close the page itself if it needs to.
            super.onBackPressed();
        }
    }

    /**
     * 返回键的处理，返回 true 时不再关闭页面
     */
    public boolean onBackPressedEnd() {
        return false;
    }

    /**
     * 收起软键盘
     */
    public void closeInputFrom() {
        View view = getCurrentFocus();
        if (view == null) {
            // With no focused view the decor view supplies the window token;
            // hideSoftInputFromWindow needs a token from this window to hide the keyboard.
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 在 H5 页面中打开使用指南
     */
    public void startWebHTMLGuideActivity(Uri uri) {
        Intent intent = new Intent(this, ActivitiesActivity.class);
        intent.setData(uri);
        startActivity(intent);
    }
}
