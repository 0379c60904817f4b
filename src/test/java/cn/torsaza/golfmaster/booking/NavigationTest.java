/*
 * Opens NavigationActivity with the start and course coordinates as string extras, checks the
 * route URL its web view loads, and then checks the toast the navigation button shows when no map
 * app is there.
 */
package cn.torsaza.golfmaster.booking;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.NavigationActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drive to a course: the route map from here to the course, and the hand-off to a map app. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void theRouteIsDrawnFromHereToTheCourseAndWithoutAMapAppTheUserIsTold() {
        // As CourseDetailsActivity and OrderDetailsActivity open it.
        Intent extras = new Intent();
        extras.putExtra(NavigationActivity.INTENT_FROM_LON, "114.05");
        extras.putExtra(NavigationActivity.INTENT_FROM_LA, "22.54");
        extras.putExtra(NavigationActivity.INTENT_TO_LON, "114.10");
        extras.putExtra(NavigationActivity.INTENT_TO_LA, "22.70");
        extras.putExtra(NavigationActivity.INTENT_TO_LOCATION, "观澜湖球会");
        NavigationActivity activity = open(api, NavigationActivity.class, extras);
        String route = shadowOf((WebView) activity.findViewById(R.id.pushWebView)).getLastLoadedUrl();
        // Coordinates go into the URL as latitude,longitude, the reverse of how the extras are
        // named, and the course name goes in as to.
        assertTrue(route, route.contains("fromcoord=22.54,114.05&to=观澜湖球会&tocoord=22.70,114.10"));

        activity.findViewById(R.id.btn_navigation).performClick();
        // The test installs no map app, so the button takes the no-app path and shows this toast.
        assertEquals("未检测到导航应用", ShadowToast.getTextOfLatestToast());
    }
}
