package cn.torsaza.golfmaster.booking;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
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

import java.util.ArrayList;

import cn.torsaza.golfmaster.PreviewNetworkPhotoActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.CourseDetailsActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.next;
import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A course's introduction: its facts, photos, description, and calling it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void theIntroductionShowsItsFactsAndPhotosAndTheCourseIsCalled() {
        // basicDetails is positional: six values, of which the table shows the third, "18", in row
        // 2.
        api.ok("GET", "/v1/booking/courses/details", "{\"uuid\":\"c1\",\"address\":\"深圳观澜\",\"description\":\"十二个球场\","
                + "\"basicDetails\":[\"1994\",\"山地\",\"18\",\"72\",\"7000码\",\"尼克劳斯\"],\"phones\":[\"0755-12345678\"],"
                + "\"photographs\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"]}");
        Intent extras = new Intent();
        extras.putExtra(CourseDetailsActivity.INTENT_COURSE_UUID, "c1");
        CourseDetailsActivity activity = open(api, CourseDetailsActivity.class, extras);
        assertEquals("c1", api.last("GET", "/v1/booking/courses/details").param("uuid"));
        assertEquals("深圳观澜", text(activity, R.id.tv_address));
        assertEquals("十二个球场", text(activity, R.id.tv_introduction));
        // The reply has no facilities, so their section is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_lv_facility).getVisibility());
        // Each table row holds a label then its value, so the value is child 1.
        TableRow holes = (TableRow) ((TableLayout) activity.findViewById(R.id.tableLayout)).getChildAt(2);
        assertEquals("18", ((TextView) holes.getChildAt(1)).getText().toString());

        GridView photos = activity.findViewById(R.id.gridView);
        // populateItems gives the grid children for performItemClick.
        shadowOf(photos).populateItems();
        // Position 1 is the second photo; the preview gets that position and both images.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        Intent preview = next(activity, PreviewNetworkPhotoActivity.class);
        assertEquals(1, preview.getIntExtra("position", -1));
        assertEquals(2, ((ArrayList<?>) preview.getSerializableExtra("images")).size());

        // CALL_PHONE is granted before the click, so the click goes on to the phone chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.image_callPhone).performClick();
        Dialog phones = ShadowDialog.getLatestDialog();
        android.widget.LinearLayout items = phones.findViewById(R.id.llyt_items);
        // The first item is the course's only phone.
        items.getChildAt(0).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-12345678", dial.getDataString());
    }
}
