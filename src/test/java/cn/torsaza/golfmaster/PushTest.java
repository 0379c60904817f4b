/*
 * Runs push messages through the app's push handling. The test sets what ActivityManager reports
 * about the app's task and process, hands a payload to the push SDK or the older broadcast
 * receiver, then checks what follows: a dialog, a web dialog, a notification, or nothing. It also
 * checks the feedback the SDK records. Before each test MainActivity is set up and its requests
 * answered. The shadowed ActivityManager and PushIntentService's static isRunningBackgroud are the
 * shared state the app reads when it decides whether to pop up.
 */
package cn.torsaza.golfmaster;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

import cn.torsaza.golfmaster.base.PushWebDialogActivity;
import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.booking.activity.DialogActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Kept so a test can pause and resume MainActivity around a message.
     */
    private ActivityController<MainActivity> main;

    /** The app has started: MainActivity set up the push service. */
    @Before
    public void appStarted() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        api.await();
    }

    /** What Android tells of the app's task: its top screen (none: the app is in the background). */
    private void onTop(String activity) {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // null means the app has no task at all: an empty task list.
        if (activity == null) {
            shadowOf(manager).setAppTasks(Collections.<ActivityManager.AppTask>emptyList());
            return;
        }
        // AppTask has no public constructor, so the shadow makes one, and its task info names the
        // given activity as the task's top.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = new ComponentName(app, activity);
        shadowOf(task).setTaskInfo(info);
        shadowOf(manager).setAppTasks(Collections.singletonList(task));
    }

    /** What Android tells of the app's process: how near the user it is. */
    private void appProcess(int importance) {
        // A single process entry for this package and pid. Its importance is what the app sees,
        // e.g. IMPORTANCE_CACHED or IMPORTANCE_TOP_SLEEPING.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The push server hands a message to the Getui SDK, which runs the app's intent service with it. */
    private void push(String taskid, String payload) {
        // The message id is fixed at "m1", so feedback entries read "<taskid>/m1/<code>".
        PushManager.getInstance().receiveMessage(app, taskid, "m1", payload.getBytes());
        // The SDK answers by starting the app's service. The test takes that intent and runs the
        // service's create and start command with it, so the message is handled before the method
        // returns.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushIntentService.class, service).create().startCommand(0, 1);
    }

    /** In front, a message pops up its dialog; "查看" opens the screen its link names. */
    @Test
    public void messageShowsItsDialogAndOpensItsScreen() {
        onTop(MainActivity.class.getName());
        push("t1", "{\"action\":\"show_order\",\"content\":{\"title\":\"订单已确认\",\"message\":\"您预订的球场已确认\"},"
                + "\"params\":{\"url\":\"mastergolf://mastergolf.cn/show_order?uuid=o1\"}}");
        // The service starts the dialog from the application context, so it is read from the app's
        // shadow and not an activity's.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), shown.getComponent().getClassName());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, shown).setup().get();
        assertEquals("订单已确认", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("您预订的球场已确认", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());

        // The confirm button opens the screen of the link in params.url, with the link as data, so
        // the uuid is o1.
        dialog.findViewById(R.id.confirm_button).performClick();
        Intent screen = shadowOf(dialog).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.booking.activity.OrderDetailsActivity", screen.getComponent().getClassName());
        assertEquals("o1", screen.getData().getQueryParameter("uuid"));
        // containsAll lets the SDK hold other entries too. Only these three codes for t1/m1 must
        // be among them.
        assertTrue(PushManager.getInstance().getSentFeedback().containsAll(java.util.Arrays.asList("t1/m1/90002", "t1/m1/90005", "t1/m1/90006")));
    }

    /** A message with a pop-up page shows the page; one with no link shows its text and "查看" only closes it. */
    @Test
    public void pageLinkOpensThePageNoLinkOnlyTheText() {
        onTop(MainActivity.class.getName());
        // The pop-up page URL is encoded the same way as a link's action: URL-safe Base64 with no
        // wrapping. The web dialog must load the decoded URL.
        String page = Base64.encodeToString("http://h5.example/notice".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        push("t2", "{\"action\":\"app_inner_url\",\"content\":{\"title\":\"球场公告\",\"message\":\"请查看\"},"
                + "\"params\":{\"url\":\"mastergolf://mastergolf.cn/popwebview?url=" + page + "\"}}");
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(PushWebDialogActivity.class.getName(), shown.getComponent().getClassName());
        PushWebDialogActivity web = Robolectric.buildActivity(PushWebDialogActivity.class, shown).setup().get();
        assertEquals("球场公告", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://h5.example/notice", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Empty params mean no link. The plain dialog shows the text, and confirm starts nothing
        // and only finishes.
        push("t3", "{\"action\":\"notice\",\"content\":{\"title\":\"系统通知\",\"message\":\"今晚维护\"},\"params\":{}}");
        Intent text = shadowOf(app).getNextStartedActivity();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, text).setup().get();
        assertEquals("今晚维护", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        assertNull(shadowOf(dialog).getNextStartedActivity());
        assertTrue(dialog.isFinishing());
    }

    /** A message that comes while the user pays in WeChat waits, and pops up when the app is back. */
    @Test
    public void messageWhilePayingShowsOnTheReturn() {
        onTop(MainActivity.class.getName());
        // Static flag read by the service. With it set and MainActivity paused, the message starts
        // nothing yet.
        PushIntentService.isRunningBackgroud = true;
        main.pause();
        push("t5", "{\"action\":\"show_order\",\"content\":{\"title\":\"订单已确认\",\"message\":\"您预订的球场已确认\"},"
                + "\"params\":{\"url\":\"mastergolf://mastergolf.cn/show_order?uuid=o5\"}}");
        assertNull(shadowOf(app).getNextStartedActivity());

        main.resume();
        // On resume, MainActivity itself starts the dialog. The PayLoad travels under its simple
        // class name as key, and carries taskid t5.
        Intent shown = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("t5", ((PayLoad) shown.getSerializableExtra(PayLoad.class.getSimpleName())).getTaskid());
    }

    /** The app's task is still there but another app is in front: a message pops up no dialog over it. */
    @Test
    public void inTheBackgroundWithItsTaskAMessagePopsUpNothing() {
        onTop(MainActivity.class.getName());
        // The task still has MainActivity on top, but the cached process importance makes the app
        // treat itself as in the background: no dialog.
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        push("t6", "{\"action\":\"show_order\",\"content\":{\"title\":\"订单已确认\",\"message\":\"您预订的球场已确认\"},"
                + "\"params\":{\"url\":\"mastergolf://mastergolf.cn/show_order?uuid=o6\"}}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The app is in front and the screen is locked: a message still pops up its dialog. */
    @Test
    public void inFrontWithTheScreenLockedAMessageShowsItsDialog() {
        onTop(MainActivity.class.getName());
        // TOP_SLEEPING (in front, screen off) still counts as in front, so the dialog starts.
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING);
        push("t7", "{\"action\":\"show_order\",\"content\":{\"title\":\"订单已确认\",\"message\":\"您预订的球场已确认\"},"
                + "\"params\":{\"url\":\"mastergolf://mastergolf.cn/show_order?uuid=o7\"}}");
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), shown.getComponent().getClassName());
    }

    /** A message with no text (no content) posts nothing and the app goes on. */
    @Test
    public void aMessageWithNoContentPostsNothing() {
        onTop(null);
        Bundle message = new Bundle();
        // The bundle carries action, payload and, below, taskid and messageid, as the older SDK's
        // broadcast does. This payload has no content, so nothing is posted and onReceive must not
        // throw.
        message.putInt("action", 10001);
        message.putByteArray("payload", "{\"action\":\"notice\"}".getBytes());
        new MessageReceiver().onReceive(app, new Intent().putExtras(message));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    /** In the background, the older SDK's broadcast posts a notification; tapping it starts the app, which opens the screen. */
    @Test
    public void notificationStartsTheAppWhichOpensTheScreen() {
        onTop(null);
        // Seeds the saved versionCode before the launch from the notification, as LinkTest does.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("versionCode", 178).apply();
        Bundle message = new Bundle();
        message.putInt("action", 10001);
        message.putString("taskid", "t4");
        message.putString("messageid", "m1");
        message.putByteArray("payload", ("{\"action\":\"show_news\",\"content\":{\"title\":\"头条\",\"message\":\"大师赛开赛\"},"
                + "\"params\":{\"url\":\"mastergolf://mastergolf.cn/show_news?uuid=bjE=\"}}").getBytes());
        new MessageReceiver().onReceive(app, new Intent().putExtras(message));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification. Its text is the payload's content.message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("大师赛开赛", notification.extras.getString(Notification.EXTRA_TEXT));
        // contentIntent is a PendingIntent. Its shadow returns the wrapped intent, which must
        // start WelcomeActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());

        WelcomeActivity welcome;
        try {
            welcome = WelcomeActivityTest.launch(tap);
        } catch (Exception e) {
            // launch declares Exception, which this test method does not, so it is rethrown as a
            // test failure.
            throw new AssertionError(e);
        }
        api.await();
        WelcomeActivityTest.idle(1500);
        // The welcome screen passes the message on to MainActivity, which opens the link's screen
        // with the link's uuid.
        Intent main = shadowOf(welcome).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent screen = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.headlines.activity.HeadlinesNewsActivity", screen.getComponent().getClassName());
        assertEquals("bjE=", screen.getData().getQueryParameter("uuid"));
        assertTrue(PushManager.getInstance().getSentFeedback().contains("t4/m1/90004"));
    }
}
