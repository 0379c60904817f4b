/*
 * Checks BookingActivity, the course list, against canned answers for /v11/booking/courses. The
 * tests cover what the first request asks for, how rows are shown and tapped, and how a city pick,
 * a sort choice, a failure or an empty answer change the screen. Each test registers its answer
 * before opening the activity, then reads the last request on that path to see the params sent. A
 * final test works out the days-ahead label for a course whose booking opens a year from now.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.BookingActivity;
import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;
import cn.torsaza.golfmaster.booking.activity.SearchCourseActivity;
import cn.torsaza.golfmaster.booking.activity.SelectCityActivity;
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import static cn.torsaza.golfmaster.booking.Booking.next;
import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Finding a course: the booking list by distance or city, with its sort bar, and search. */
@RunWith(RobolectricTestRunner.class)
public class FindCourseTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Two courses follow a sort block whose selected sort type is nearest. c1 has a price, a
     * distance and the top_100 tag; c2 has empty tags. The year-ahead test swaps c1's distance for
     * begin_book_date.
     */
    private static final String COURSES = "{\"banner\":[],\"sort\":{\"course_types\":[{\"type\":\"all\",\"label\":\"全部球场\",\"selected\":true}],"
            + "\"sort_types\":[{\"type\":\"nearest\",\"label\":\"离我最近\",\"selected\":true},{\"type\":\"cheapest\",\"label\":\"价格最低\"}],"
            + "\"contains_types\":[{\"type\":\"all\",\"label\":\"全部\",\"selected\":true}]},"
            + "\"courses\":[{\"uuid\":\"c1\",\"name\":\"观澜湖球会\",\"opened\":true,\"lowest_price\":680,\"distance\":12.5,"
            + "\"tags\":{\"top_100\":true}},{\"uuid\":\"c2\",\"name\":\"沙河球会\",\"opened\":true,\"tags\":{}}]}";

    @Test
    public void theListShowsTheCoursesNearbyAndATapOpensTheCourse() {
        api.ok("GET", "/v11/booking/courses", COURSES);
        BookingActivity activity = open(api, BookingActivity.class, null);
        ApiServer.Request sent = api.last("GET", "/v11/booking/courses");
        // The first load asks for page 1 sorted by nearest.
        assertEquals("1", sent.param("page"));
        assertEquals("nearest", sent.param("sort_type"));

        ListView list = activity.findViewById(R.id.listView);
        // The count is 2, one per course, so the list has no extra rows and positions follow
        // course order: 0 is c1 and 1 is c2.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("观澜湖球会", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name1)).getText().toString());
        shadowOf(list).performItemClick(1);
        assertEquals("c2", next(activity, CourseInfoActivity.class).getStringExtra("uuid"));

        activity.findViewById(R.id.btn_search).performClick();
        next(activity, SearchCourseActivity.class);
    }

    @Test
    public void aCityChosenReloadsTheListOfThatCity() {
        api.ok("GET", "/v11/booking/courses", COURSES);
        BookingActivity activity = open(api, BookingActivity.class, null);
        activity.findViewById(R.id.btn_location).performClick();
        Intent pick = next(activity, SelectCityActivity.class);

        // Built the way SelectCityActivity hands back a city, keyed by the CityBean canonical
        // class name.
        CityBean city = new CityBean();
        city.setUuid("c-sz");
        city.setName("深圳");
        Intent result = new Intent();
        result.putExtra(CityBean.class.getCanonicalName(), city);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        api.await();
        // The reload sends the city uuid, and the location button then shows the city name.
        assertEquals("c-sz", api.last("GET", "/v11/booking/courses").param("city_uuid"));
        assertEquals("深圳", text(activity, R.id.btn_location));
    }

    @Test
    public void aFailedListShowsTheNetworkError() {
        // A failure answer with an error code and a message; the message is what the toast shows,
        // and the load view turns to network_error.
        api.failed("GET", "/v11/booking/courses", 30001, "服务器忙", "busy");
        BookingActivity activity = open(api, BookingActivity.class, null);
        assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
        assertEquals(LoadView.Status.network_error, ((LoadView) activity.findViewById(R.id.loadView)).getStatus());
    }

    @Test
    public void anotherSortFromTheSortBarReloadsTheList() {
        api.ok("GET", "/v11/booking/courses", COURSES);
        BookingActivity activity = open(api, BookingActivity.class, null);
        android.view.View bar = activity.findViewById(R.id.sortHeaderView);
        bar.findViewById(R.id.layout_sort).performClick();
        // Tapping the sort area shows a popup with its own list of sort types; position 1 is
        // cheapest in COURSES.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = popup.getContentView().findViewById(R.id.listView);
        shadowOf(choices).performItemClick(1);
        assertEquals("价格最低", ((TextView) bar.findViewById(R.id.tv_sort)).getText().toString());
        api.await();
        assertEquals("cheapest", api.last("GET", "/v11/booking/courses").param("sort_type"));
    }

    @Test
    public void aListAnswerWithoutDataShowsNoCourses() {
        // A JSON null body counts as no data rather than a failure, so the status is not_data and
        // not network_error.
        api.ok("GET", "/v11/booking/courses", "null");
        BookingActivity activity = open(api, BookingActivity.class, null);
        assertEquals(LoadView.Status.not_data, ((LoadView) activity.findViewById(R.id.loadView)).getStatus());
    }

    @Test
    public void aCourseBookableAYearAheadIsNotLabelledToday() {
        java.util.Calendar inAYear = java.util.Calendar.getInstance();
        long now = inAYear.getTimeInMillis();
        inAYear.add(java.util.Calendar.YEAR, 1);
        // The span to a year from now in whole days, minus one. A 365 day span gives 364, and a
        // span over a leap day gives 365. That count is expected before the label's fixed suffix.
        long daysAfterTomorrow = java.util.concurrent.TimeUnit.MILLISECONDS.toDays(inAYear.getTimeInMillis() - now) - 1;
        // begin_book_date is sent in seconds, hence the divide by 1000; replacing the distance key
        // puts it on c1 only.
        api.ok("GET", "/v11/booking/courses", COURSES.replace("\"distance\":12.5,", "\"begin_book_date\":" + inAYear.getTimeInMillis() / 1000 + ","));
        BookingActivity activity = open(api, BookingActivity.class, null);
        ListView list = activity.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        // Row 0 is c1, the course that carries the date.
        assertEquals(daysAfterTomorrow + "天后可订", ((TextView) list.getChildAt(0).findViewById(R.id.tv_orderTime)).getText().toString());
    }
}
