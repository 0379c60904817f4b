/*
 * Plain stand-in for the Getui push SDK's PushService (com.igexin, served by no registry): the service
 * an app names to the SDK, which keeps the push connection. There is no push server here, so it keeps
 * none.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
