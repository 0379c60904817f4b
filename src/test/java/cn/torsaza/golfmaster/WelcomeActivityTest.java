/*
 * Runs WelcomeActivity as a fresh start. launch() resets the static launch step to its first
 * constant, grants the permissions the start asks for, and targets WelcomeActivity. idle() moves
 * the main looper's clock forward. The first test follows the start without an ad: guide, then
 * tabs, with the launch's PayLoad passed along under "d". The second serves a splash ad from a
 * temporary folder, checks its countdown and skip, then checks that an ad past its end shows
 * nothing. LinkTest and PushTest reuse launch and idle.
 */
package cn.torsaza.golfmaster;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.guide.GuideActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();
    /**
     * Holds the files the fake server answers from in the ad test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The start in a new process (the launch step is kept in a static field), the user having
     * granted the permissions it asks for.
     */
    static WelcomeActivity launch(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.lang.reflect.Field step = WelcomeActivity.class.getDeclaredField("step");
        step.setAccessible(true);
        // getEnumConstants()[0] is the first declared constant of step's enum type. Resetting it
        // lets a second launch in one JVM start from the beginning, as in a new process.
        step.set(null, step.getType().getEnumConstants()[0]);
        // Any given intent, such as a view link or a notification tap, is pointed at
        // WelcomeActivity before it is built.
        intent.setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    static void idle(long millis) {
        // idleFor advances the paused main looper's clock and runs every task due by then. 1500 ms
        // covers the wait checked in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** No ad: after the wait the first run shows the guide, later runs the tabs; what the launch brought goes along. */
    @Test
    public void firstRunShowsTheGuideLaterRunsTheTabs() throws Exception {
        PayLoad payLoad = new PayLoad();
        payLoad.setAction("show_news");
        WelcomeActivity welcome = launch(new Intent(Intent.ACTION_MAIN).putExtra("d", payLoad));
        api.await();
        NotificationManager notifications = (NotificationManager) welcome.getSystemService(Context.NOTIFICATION_SERVICE);
        // The start creates both notification channels: "cn.torsaza.golfmaster", named 推送消息, and
        // "app.update".
        assertEquals("推送消息", notifications.getNotificationChannel("cn.torsaza.golfmaster").getName());
        assertNotNull(notifications.getNotificationChannel("app.update"));
        idle(1500);

        Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // The PayLoad put under "d" on the launch intent must reach the guide unchanged, and then
        // MainActivity.
        assertEquals("show_news", ((PayLoad) guideIntent.getSerializableExtra("d")).getAction());
        assertTrue(welcome.isFinishing());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewPager_guide)).getAdapter().getCount());
        // One click on ib_next, without paging through the three pages, starts MainActivity.
        guide.findViewById(R.id.ib_next).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("show_news", ((PayLoad) main.getSerializableExtra("d")).getAction());

        // A second launch in the same test is no longer the first run, so after the wait it goes
        // straight to MainActivity.
        WelcomeActivity later = launch(new Intent(Intent.ACTION_MAIN));
        api.await();
        idle(1500);
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server's ad shows with its countdown and can be skipped; an ad past its end shows nothing. */
    @Test
    public void adCountsDownAndSkipsAnExpiredAdShowsNothing() throws Exception {
        // Copies the app's logo into the served folder under this name, the image the ad below
        // names as api.url() + /ad/splash.png.
        File image = new File(folder.getRoot(), "GET/ad/splash.png.json");
        image.getParentFile().mkdirs();
        Files.copy(new File("src/main/res/drawable/logo.png").toPath(), image.toPath());
        api.serveFolder(folder.getRoot());
        // The ad JSON stops at "end_at": so each launch appends its own end value. "seconds":3 is
        // the countdown's start.
        String ad = "{\"name\":\"新球场开业\",\"image\":\"" + api.url() + "/ad/splash.png\",\"seconds\":3,"
                + "\"callback_url\":\"" + api.url() + "/ad/shown\",\"end_at\":";
        // This end value lies after now, so the ad is shown.
        api.ok("GET", "/v10/home/splash", ad + "4102444800}");
        WelcomeActivity welcome = launch(new Intent(Intent.ACTION_MAIN));
        api.await();
        // The splash request reports the screen width in pixels.
        assertEquals(String.valueOf(welcome.getResources().getDisplayMetrics().widthPixels), api.last("GET", "/v10/home/splash").param("width"));
        // Expects the ad's callback_url to have been requested once the ad showed.
        api.last("GET", "/ad/shown");
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.layout_close).getVisibility());
        TextView second = (TextView) welcome.findViewById(R.id.tv_second);
        assertEquals("3", second.getText().toString());
        idle(1000);
        // The countdown starts at the ad's 3 seconds; 1000 ms later it reads 2.
        assertEquals("2", second.getText().toString());
        // Skipping leaves at once. This is the first run of this test's process state, so the
        // guide starts.
        welcome.findViewById(R.id.layout_close).performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // This end value lies in the past. before marks how many requests came earlier, so the
        // loop checks only the second launch's requests.
        api.ok("GET", "/v10/home/splash", ad + "1500000000}");
        int before = api.requests().size();
        WelcomeActivity expired = launch(new Intent(Intent.ACTION_MAIN));
        api.await();
        idle(1500);
        assertEquals(View.GONE, expired.findViewById(R.id.layout_close).getVisibility());
        for (ApiServer.Request sent : api.requests().subList(before, api.requests().size())) {
            // An expired ad's image is never fetched, yet the launch still goes on to its next
            // screen.
            assertNotEquals("/ad/splash.png", sent.path);
        }
        assertNotNull(shadowOf(expired).getNextStartedActivity());
    }
}
