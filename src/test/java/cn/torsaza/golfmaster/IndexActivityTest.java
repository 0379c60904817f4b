/*
 * Robolectric test that sets up one app task with MainActivity on top. A message bundle is passed
 * to MessageReceiver, and the tap intent of the posted notification must open IndexActivity. That
 * intent then starts IndexActivity against three stubbed home endpoints. The test checks the grid
 * built from the layout answer and the screen started when a tile is tapped.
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
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A notification of a message that names no screen opens the old home, which loads its grid; a tile opens its module. */
    @Test
    public void messageWithNoScreenOpensTheOldHome() {
        // The activity manager reports a single app task whose top activity is MainActivity, and
        // the message is delivered in that state.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = new ComponentName(app, MainActivity.class.getName());
        shadowOf(task).setTaskInfo(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        Bundle message = new Bundle();
        message.putInt("action", 10001);
        // The payload is JSON bytes whose content has a title and a message, but no screen to
        // open.
        message.putByteArray("payload", "{\"action\":\"notice\",\"content\":{\"title\":\"通知\",\"message\":\"欢迎使用\"}}".getBytes());
        new MessageReceiver().onReceive(app, new Intent().putExtras(message));
        // The first notification posted is the one under test.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The PendingIntent's saved intent is the one a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IndexActivity.class.getName(), tap.getComponent().getClassName());

        // Three layout keys are expected to become three grid tiles.
        api.ok("GET", "/v1/home/banners/layout", "[{\"key\":\"booking\"},{\"key\":\"top100\"},{\"key\":\"forum\"}]");
        api.ok("GET", "/v10/home/welcome", "{\"banners\":[]}");
        api.ok("GET", "/v1/home/app_version", "{\"force_update\":false}");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class, tap).setup().get();
        api.await();
        // The layout request must carry this version value as a query parameter.
        assertEquals("178", api.last("GET", "/v1/home/banners/layout").param("version"));
        GridView grid = (GridView) home.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // Populating the grid builds its child views, so getChildAt(1) below returns a real tile.
        shadowOf(grid).populateItems();
        // Taps position 1, the tile from the second layout key, which is expected to start
        // VoteActivity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("cn.torsaza.golfmaster.golfvote.activity.VoteActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
