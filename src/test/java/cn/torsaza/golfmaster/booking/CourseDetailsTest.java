/*
 * Checks CourseDetailsActivity against a stubbed course details reply. The first test reads the
 * address, introduction and facts table, opens a photo preview from the grid, and with CALL_PHONE
 * granted dials a number from the phone dialog. The second sends touch events to the scroll view
 * to show that a press on the call button is cleared when the touch turns into a scroll.
 */
package cn.torsaza.golfmaster.booking;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import cn.torsaza.golfmaster.PreviewNetworkPhotoActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.CourseDetailsActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.next;
import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's introduction: its facts, photos, description, and calling it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void theIntroductionShowsItsFactsAndPhotosAndTheCourseIsCalled() {
        // basicDetails holds six values for the facts table; the third, 18, shows in row 2.
        api.ok("GET", "/v1/booking/courses/details", "{\"uuid\":\"c1\",\"address\":\"深圳观澜\",\"description\":\"十二个球场\","
                + "\"basicDetails\":[\"1994\",\"山地\",\"18\",\"72\",\"7000码\",\"尼克劳斯\"],\"phones\":[\"0755-12345678\"],"
                + "\"photographs\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"]}");
        Intent extras = new Intent();
        extras.putExtra(CourseDetailsActivity.INTENT_COURSE_UUID, "c1");
        CourseDetailsActivity activity = open(api, CourseDetailsActivity.class, extras);
        assertEquals("c1", api.last("GET", "/v1/booking/courses/details").param("uuid"));
        assertEquals("深圳观澜", text(activity, R.id.tv_address));
        assertEquals("十二个球场", text(activity, R.id.tv_introduction));
        // No facilities are given, and the facility list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_lv_facility).getVisibility());
        // Row 2 of the table holds the holes, with the value in column 1.
        TableRow holes = (TableRow) ((TableLayout) activity.findViewById(R.id.tableLayout)).getChildAt(2);
        assertEquals("18", ((TextView) holes.getChildAt(1)).getText().toString());

        GridView photos = activity.findViewById(R.id.gridView);
        shadowOf(photos).populateItems();
        // Clicking position 1 opens the preview at that position with the whole photo list.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        Intent preview = next(activity, PreviewNetworkPhotoActivity.class);
        assertEquals(1, preview.getIntExtra("position", -1));
        // Both photo URLs are passed on.
        assertEquals(2, ((ArrayList<?>) preview.getSerializableExtra("images")).size());

        // The call path is taken with CALL_PHONE already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.image_callPhone).performClick();
        Dialog phones = ShadowDialog.getLatestDialog();
        android.widget.LinearLayout items = phones.findViewById(R.id.llyt_items);
        // Each phone number becomes an item in the dialog, and the only one given is first.
        items.getChildAt(0).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only fills in the number; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-12345678", dial.getDataString());
    }

    @Test
    public void aPullStartedOnTheCallButtonDoesNotLeaveItPressed() {
        api.ok("GET", "/v1/booking/courses/details", "{\"uuid\":\"c1\",\"address\":\"深圳观澜\","
                + "\"basicDetails\":[\"1994\",\"山地\",\"18\",\"72\",\"7000码\",\"尼克劳斯\"]}");
        Intent extras = new Intent();
        extras.putExtra(CourseDetailsActivity.INTENT_COURSE_UUID, "c1");
        CourseDetailsActivity activity = open(api, CourseDetailsActivity.class, extras);
        // Idling lets the reply be bound and the layout settle before view positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.findViewById(R.id.scrollview);
        View call = activity.findViewById(R.id.image_callPhone);
        int[] pageAt = new int[2];
        int[] callAt = new int[2];
        page.getLocationInWindow(pageAt);
        call.getLocationInWindow(callAt);
        // x and y are the button's center in the scroll view's own coordinates: its window
        // location minus the page's, plus half its size.
        float x = callAt[0] - pageAt[0] + call.getWidth() / 2f;
        float y = callAt[1] - pageAt[1] + call.getHeight() / 2f;

        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 200 ms is longer than the delay a view inside a scrolling container waits before showing
        // a press, so the button is pressed by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(call.isPressed());
        // Moving 120 px down, past the touch slop, turns the gesture into a scroll, which must
        // clear the press.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_MOVE, x, y + 120, 0));
        // The gesture ends away from where it began, so no click is made.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 120, 0));
        assertFalse(call.isPressed());
    }
}
