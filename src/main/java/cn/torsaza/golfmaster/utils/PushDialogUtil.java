/*
 * Parses a push payload JSON string into a PayLoad, reports receipt back through the push SDK and
 * opens a dialog activity for it, then clears the stored payload.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;
import android.content.Intent;

import cn.torsaza.golfmaster.base.PushWebDialogActivity;
import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.booking.activity.DialogActivity;
import cn.mastergolf.okgotool.utils.GsonUtil;

import com.igexin.sdk.PushManager;

public class PushDialogUtil {
    public static void showDialog(String value, Context context) {
        // Every exception, including one from a null getParams() result, ends in the empty catch,
        // so the dialog does not open and nothing is reported.
        try{
            PayLoad payLoad = GsonUtil.fromJson(value, PayLoad.class);

            if (payLoad==null||payLoad.getContent()==null)
                return;
            //第三方回执调用接口
            boolean actionSuccess = PushManager.getInstance().sendFeedbackMessage(context, payLoad.getTaskid(), payLoad.getMessageid(), 90005);
            // If the first feedback call reports failure, a second call is sent with a different
            // code, and its result is not checked.
            if (!actionSuccess) {
                //失败
                PushManager.getInstance().sendFeedbackMessage(context, payLoad.getTaskid(), payLoad.getMessageid(), 90007);
            }
            Intent intent = new Intent();
            String url = payLoad.getParams().getUrl();
            // URLs carrying the popwebview address open PushWebDialogActivity; anything else,
            // including a null URL, opens DialogActivity.
            if (url!=null&&url.contains("mastergolf://mastergolf.cn/popwebview?url=")){
                intent.setClass(context,PushWebDialogActivity.class);
            }else{
                intent.setClass(context,DialogActivity.class);
            }
            intent.putExtra(PayLoad.class.getSimpleName(), payLoad);
            context.startActivity(intent);
            SharedPreferencesUtils sp=new SharedPreferencesUtils(context);
            // This runs only after startActivity has returned, so if anything above throws, the
            // stored payload stays in place.
            sp.commitString(PayLoad.class.getName(), null);
        }catch (Exception e){
        }
    }

}
