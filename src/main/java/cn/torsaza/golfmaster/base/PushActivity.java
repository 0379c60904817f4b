/*
 * Trampoline opened from a push notification: it shows the push dialog and finishes at once, with
 * no layout of its own.
 */
package cn.torsaza.golfmaster.base;

import android.app.Activity;
import android.os.Bundle;

import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.utils.PushDialogUtil;
import cn.mastergolf.okgotool.utils.GsonUtil;

/**
 * 点击应用在后台（去支付）时收到的推送通知：弹出这条推送的对话框，随即关闭自己
 */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push comes in the "d" extra; when it is missing, nothing is shown and the activity
        // just closes.
        PayLoad payLoad = (PayLoad) getIntent().getSerializableExtra("d");
        if (payLoad != null) {
            // Converted back to JSON because PushDialogUtil takes the same JSON form that
            // StatActivity reads from storage.
            PushDialogUtil.showDialog(GsonUtil.toJson(payLoad), this);
        }
        finish();
    }
}
