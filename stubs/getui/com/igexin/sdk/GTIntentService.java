/*
 * Plain stand-in for the Getui push SDK's GTIntentService (com.igexin, served by no registry): the
 * service an app extends to receive what the push server sends. Like the SDK, the stand-in starts the
 * app's subclass with an Intent for each event (see PushManager); this class turns that Intent into
 * the call of the matching method.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    static final String EXTRA_ACTION = "action";
    static final String ACTION_CLIENT_ID = "client_id";
    static final String ACTION_MESSAGE_DATA = "message_data";
    static final String EXTRA_CLIENT_ID = "client_id";
    static final String EXTRA_TASK_ID = "task_id";
    static final String EXTRA_MESSAGE_ID = "message_id";
    static final String EXTRA_PAYLOAD = "payload";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra(EXTRA_ACTION);
            // Only client-id and message events arrive here; the SDK also calls the pid,
            // online-state, command and notification methods, which this stub never calls.
            if (ACTION_CLIENT_ID.equals(action)) {
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            } else if (ACTION_MESSAGE_DATA.equals(action)) {
                onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(EXTRA_TASK_ID),
                        intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getByteArrayExtra(EXTRA_PAYLOAD)));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
