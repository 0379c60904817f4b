/*
 * Plain stand-in for the Getui push SDK's PushManager (com.igexin, served by no registry). There is no
 * Getui server here: no client id comes until one is given, and feedback is only recorded. What the
 * server would do can be done with receiveClientId and receiveMessage (for tests and the launcher):
 * like the SDK, they start the app's registered GTIntentService with the event.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Names the app's push service; the SDK would start it and connect. */
    public void initialize(Context context, Class<?> userServiceClass) {
        pushServiceClass = userServiceClass;
    }

    /** Names the service that gets the client id and the messages. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
        intentServiceClass = userIntentServiceClass;
    }

    /** The id the push server gave this device, or null before it gave one. */
    public String getClientid(Context context) {
        return clientId;
    }

    /** Reports what became of a message; false before the SDK is initialised or without ids. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (pushServiceClass == null || taskid == null || messageid == null) return false;
        feedback.add(taskid + "/" + messageid + "/" + actionid);
        return true;
    }

    /** The feedback sent so far, each "taskid/messageid/actionid". */
    public List<String> getSentFeedback() {
        return new ArrayList<>(feedback);
    }

    /** What the push server does on registering: gives the client id, to getClientid and the intent service. */
    public void receiveClientId(Context context, String clientid) {
        clientId = clientid;
        Intent intent = intentServiceIntent(context);
        if (intent == null) return;
        intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientid);
        context.startService(intent);
    }

    /** What the push server does with a pass-through message: hands it to the intent service. */
    public void receiveMessage(Context context, String taskid, String messageid, byte[] payload) {
        Intent intent = intentServiceIntent(context);
        if (intent == null) return;
        intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE_DATA);
        intent.putExtra(GTIntentService.EXTRA_TASK_ID, taskid);
        intent.putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageid);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        context.startService(intent);
    }

    private Intent intentServiceIntent(Context context) {
        return intentServiceClass == null ? null : new Intent(context, intentServiceClass);
    }
}
