/*
 * Receives events from the igexin push SDK and turns each transmitted payload into something the
 * user sees. onReceiveClientId keeps the push client id in JsonCallback and on the server in step.
 * onReceiveMessageData acknowledges the message, wakes the screen and parses the JSON into a
 * PayLoad. Depending on app state it then saves the payload, opens a dialog activity through
 * showDialog, or posts a notification through sendNotify. The static isRunningBackgroud flag, read
 * but not set here, picks the save path and the activity a notification opens. mContext and
 * push_scheme_url are instance state written while handling a message and read by showDialog and
 * the handler.
 */
package cn.torsaza.golfmaster;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import cn.torsaza.golfmaster.base.PushActivity;
import cn.torsaza.golfmaster.base.PushWebDialogActivity;
import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.booking.activity.DialogActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.request.UserInfoRequestModel;
import cn.torsaza.golfmaster.utils.SharedPreferencesUtils;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.utils.GsonUtil;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushIntentService extends GTIntentService {

    private static final String      TAG                 =PushIntentService.class.getCanonicalName();
    /**
     * Url of the last payload passed to showDialog; a payload whose url equals it is not shown
     * again. Example: two messages that both carry url X open one dialog. A null url is stored too
     * but never matches, because the check needs a non-empty value.
     */
    private              String      push_scheme_url;
    private Context                  mContext;
    /**
     * Payload urls containing this prefix open PushWebDialogActivity; any other url, or null,
     * opens DialogActivity.
     */
    public static final  String      POP_WEBVIEW_SCHEME  = "mastergolf://mastergolf.cn/popwebview?url=";
    /**
     * FORE_GROUND and BACK_GROUD equal the msg.what values that the handler maps to showDialog and
     * sendNotify.
     */
    public               int         FORE_GROUND         = 0;
    public               int         BACK_GROUD          = 1;
    /**
     * When true, incoming payloads are saved to SharedPreferences instead of shown, and
     * notifications open PushActivity instead of WelcomeActivity; nothing in this class sets it.
     */
    public static        boolean     isRunningBackgroud  = false;
    /**
     * Routes by msg.what: 0 shows the dialog and 1 posts a notification, each with msg.obj cast to
     * PayLoad and the context held in mContext. Any exception, including a bad cast, is reported
     * to Bugly rather than reaching the looper.
     */
    public               Handler     handler             = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        showDialog((PayLoad) msg.obj, mContext);
                        break;
                    case 1:
                        sendNotify((PayLoad) msg.obj, mContext);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // A null id is ignored and leaves the stored JsonCallback.Clientid unchanged.
        if (clientid == null)
            return;
        JsonCallback.Clientid = clientid;

        // Sends the id to the server only for a logged-in user whose stored cid is missing or
        // different. Example: stored "a" and new "b" calls updateCid("b"), stored "b" does
        // nothing, and a logged-out user is never updated.
        if (MyInfoModel.getInstance().isLogin() && (MyInfoModel.getInstance().getCidByFile() == null || !clientid.equals(MyInfoModel.getInstance().getCidByFile()))) {
            UserInfoRequestModel.getInstance().updateCid(clientid);
        }
    }

    /**
     * 收到透传消息
     */
    @Override
    public void onReceiveMessageData(Context mContext, GTTransmitMessage message) {
        String taskid = message.getTaskId();
        String messageid = message.getMessageId();

        byte[] payload = message.getPayload();
        // The parameter shadows the field; copying it here gives showDialog, sendNotify and the
        // handler a context.
        this.mContext = mContext;
        // Reports receipt to the push service; if that report returns false, one second report
        // with another code is sent and nothing more is retried.
        if (!PushManager.getInstance().sendFeedbackMessage(mContext, taskid, messageid, 90002)) {
            PushManager.getInstance().sendFeedbackMessage(mContext, taskid, messageid, 90007);
        }
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            if (!isScreenOn(mContext)) {
                openScreen(mContext);
            }
            try {
                // The bytes are decoded with the platform default charset (UTF-8 on Android) and
                // parsed as JSON; the task and message ids are copied in so later feedback calls
                // can cite them.
                PayLoad pl = GsonUtil.fromJson(new String(payload), PayLoad.class);
                pl.setTaskid(taskid);
                pl.setMessageid(messageid);
                // Three outcomes: with the background flag set the payload is only saved; an app
                // in the foreground gets a dialog; otherwise a notification, which is skipped
                // entirely on API 26 and above.
                if (isRunningBackgroud) {
                    SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mContext);
                    sharedPreferencesUtils.commitString(PayLoad.class.getName(), GsonUtil.toJson(pl));// key 为 PayLoad 的类名
                } else {
                    if (isRunningForeground(mContext)) {
                        showDialog(pl, mContext);
                    } else {
                        // 8.0 及以上不在后台发通知
                        if (android.os.Build.VERSION.SDK_INT < 26) {
                            sendNotify(pl, mContext);
                        }

                    }
                }
                Map<String, String> event = new HashMap<>();
                event.put("reciver_num", pl.getContent().getMessage());
                MobclickAgent.onEvent(mContext, "push", event);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);

                e.printStackTrace();
            }


        }
    }

    /**
     * 接收 cid 状态
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 接收 sendMessage 执行结果
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e(TAG, "onReceiveCommandResult -> " + cmdMessage);
    }

    /**
     * Needs a payload with non-null content. It first reports display feedback, using the same
     * fallback code as on receipt, then drops a repeated url, then starts the dialog activity
     * carrying the whole payload under PayLoad's simple class name.
     */
    private void showDialog(PayLoad pl, Context mContext) {
        if (pl != null && pl.getContent() != null) {
            boolean isSuccess = PushManager.getInstance().sendFeedbackMessage(mContext, pl.getTaskid(), pl.getMessageid(), 90005);
            if (!isSuccess) {
                PushManager.getInstance().sendFeedbackMessage(mContext, pl.getTaskid(), pl.getMessageid(), 90007);
            }
            Intent intent = new Intent();
            String push_url = pl.getParams().getUrl();
            if (!TextUtils.isEmpty(push_scheme_url) && push_scheme_url.equals(push_url)) {
                return;
            }
            push_scheme_url = push_url;
            if (push_url != null && push_url.contains(POP_WEBVIEW_SCHEME)) {
                intent.setClass(mContext, PushWebDialogActivity.class);
            } else {
                intent.setClass(mContext, DialogActivity.class);
            }
            intent.putExtra(PayLoad.class.getSimpleName(), pl);
            // NEW_TASK is required because the activity is started from a service context rather
            // than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendNotify(PayLoad pl, Context mContext) {
        if (pl == null)
            return;
        NotificationManager mManager = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        long[] vibrate = {500, 500};
        Intent intent = new Intent();
        // The payload travels under extra "d"; only the WelcomeActivity path adds NEW_TASK.
        if (PushIntentService.isRunningBackgroud) {
            intent.setClass(mContext, PushActivity.class);
            intent.putExtra("d", pl);
        } else {
            intent.setClass(mContext, WelcomeActivity.class);
            intent.putExtra("d", pl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Feedback is sent on every API level, including 26 and above, where the block below posts
        // nothing.
        boolean isSuccess = PushManager.getInstance().sendFeedbackMessage(mContext, pl.getTaskid(), pl.getMessageid(), 90003);
        if (!isSuccess) {
            PushManager.getInstance().sendFeedbackMessage(mContext, pl.getTaskid(), pl.getMessageid(), 90007);
        }
        // The request code matches the notification id, so each notification keeps its own
        // pending intent and opens its own payload.
        int notifyId = (int) System.currentTimeMillis();
        PendingIntent mPendIntent = PendingIntent.getActivity(mContext, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT < 26) {
            // 通知
            Notification.Builder mBuilder;

            // Auto-cancel removes the notification once it is tapped, which fires mPendIntent;
            // DEFAULT_ALL asks for the default sound, vibration and lights.
            mBuilder = new Notification.Builder(mContext).setSmallIcon(R.drawable.push_small)
                    .setContentTitle(pl.getContent().getTitle())
                    .setContentText(pl.getContent().getMessage()).setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true).setWhen(System.currentTimeMillis()).setVibrate(vibrate)
                    .setContentIntent(mPendIntent).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.push));
            if (Build.VERSION.SDK_INT > 20) {
                mBuilder.setColor(Color.TRANSPARENT);
            }

            // BigTextStyle shows the full message when expanded, while the collapsed view uses the
            // text set on the builder.
            Notification notification = new Notification.BigTextStyle(mBuilder).setBigContentTitle(pl.getContent().getTitle()).bigText(pl.getContent().getMessage()).build();


            mManager.notify(notifyId, notification);
        }
    }


    /**
     * 功能：检测当前的手机屏幕状态
     *
     * @param context
     * @return
     */
    public boolean isScreenOn(Context context) {
        boolean isOpen = true;
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= 20) {
            isOpen = manager.isInteractive();
        } else {
            //获取设备是否处于唤醒状态(锁屏或者灭屏时，返回值为false)
            isOpen = manager.isScreenOn();
        }
        return isOpen;
    }

    /**
     * 功能：点亮手机屏幕
     *
     * @param context
     */
    public void openScreen(Context context) {
        // Failures, such as a missing wake-lock permission, are printed and ignored, so the
        // message is still handled with the screen off.
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A screen-level lock with ACQUIRE_CAUSES_WAKEUP turns the screen on; it is released
            // right away so the screen then follows the normal timeout.
            PowerManager.WakeLock mWakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            mWakeLock.acquire();
            mWakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能:获取栈中最顶层activity
     *
     * @param mContext
     * @return
     */
    static public ComponentName getTopActivity(Context mContext) throws Exception {

        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            List<ActivityManager.AppTask> runningTaskInfos = manager.getAppTasks();
            // Returns null unless this app's main process is in the foreground, or on top behind
            // a locked or dark screen (TOP_SLEEPING, 150 before API 28); otherwise returns the top
            // activity of the first task listed for this app. An empty list throws, and the caller
            // then treats the app as not in the foreground.
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            boolean front = false;
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (mContext.getPackageName().equals(process.processName)
                            && (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING
                            || process.importance == 150)) {
                        front = true;
                    }
                }
            }
            if (!front) {
                return null;
            }
            return runningTaskInfos.get(0).getTaskInfo().topActivity;
        } else {
            // Below API 23 the first of up to ten running tasks is taken as the top one; an empty
            // list throws, and isRunningForeground turns that into false.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(10);
            return runningTaskInfos.get(0).topActivity;
        }
    }

    /**
     * 功能:判断是否前台
     *
     * @param mContext
     * @return
     */
    public static boolean isRunningForeground(Context mContext) {
        boolean isForeground = false;
        try {
            // A null result from getTopActivity makes getPackageName throw, so both "not in front"
            // and any exception end as false; only a top activity in this app's package gives
            // true.
            ComponentName cn = getTopActivity(mContext);
            String pkgname = cn.getPackageName();
            if (!TextUtils.isEmpty(pkgname) && pkgname.equals(mContext.getPackageName()))
                isForeground = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isForeground;
    }

    /**
     * These three SDK callbacks, for the service pid and for the SDK's own notification messages,
     * take no action; only transmitted data is handled, in onReceiveMessageData.
     */
    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
