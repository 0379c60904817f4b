/*
 * Plain stand-in for Baidu's auto-update SDK (com.baidu.autoupdatesdk, a vendor jar no registry
 * serves): the SDK's screen that asks to update. needUpdate set means the update may not be put off;
 * the screen closes, since no update is ever found here.
 */
package com.baidu.autoupdatesdk;

import android.app.Activity;
import android.os.Bundle;

public class ConfirmDialoigActivity extends Activity {

    public static boolean needUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
