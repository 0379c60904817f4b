/*
 * Robolectric tests of the screens, other than the main list, that lead to a course page: keyword
 * search with its history, the top 100 ranked list, the usual courses and the evaluators' list.
 * Each test registers canned JSON answers on the ApiServer rule and opens the activity. It waits
 * for the requests, then checks the parameters sent, the rows shown and the CourseInfoActivity
 * intent that a row click starts. Booking.login runs before every test so requests carry the
 * signed-in values, and rowOf finds rows by uuid rather than by a fixed position.
 */
package cn.torsaza.golfmaster.booking;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.CollectionCourseActivity;
import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;
import cn.torsaza.golfmaster.booking.activity.JudgeCourseActivity;
import cn.torsaza.golfmaster.booking.activity.SearchCourseActivity;
import cn.torsaza.golfmaster.booking.activity.Top100ListActivity;
import cn.torsaza.golfmaster.booking.adapter.JudgeCourseAdapter;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.bean.Top100CourseBean;
import cn.torsaza.golfmaster.booking.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.next;
import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other ways to a course: search with its history, the top 100, my usual courses, the evaluators' list. */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {

    /**
     * A JUnit rule field on the test instance, so each test method gets its own server, and
     * answers or recorded requests from one test do not carry into the next.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    @Before
    public void signIn() {
        // Runs before every test because the screens send the signed-in token or user uuid, which
        // the tests compare with Booking.TOKEN and Booking.USER.
        Booking.login();
    }

    /** The position of the first row holding a course with this uuid, or -1. */
    private static int rowOf(ListAdapter adapter, String uuid) {
        // Scans every position the adapter reports, so header rows wrapped in by a
        // HeaderViewListAdapter are included; their items are neither bean type and are skipped,
        // so the returned index is directly clickable.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Both bean types are checked because the lists here hold one or the other; the first
            // match wins, so with a duplicate uuid the earlier row is returned.
            if (item instanceof CourseBean && uuid.equals(((CourseBean) item).getUuid())) return i;
            if (item instanceof Top100CourseBean && uuid.equals(((Top100CourseBean) item).getUuid())) return i;
        }
        // The -1 case lets a test assert that a course is gone, as the refresh test does.
        return -1;
    }

    @Test
    public void aKeywordSearchFindsCoursesAndIsRememberedForNextTime() {
        // The tag list is answered as well because the search screen shows its first tag in
        // tv_tag1 once started.
        api.ok("GET", "/v1/booking/courses/tag_list", "[{\"uuid\":\"t1\",\"tag\":\"海景\"}]");
        api.ok("GET", "/v1/booking/courses/search", "[{\"uuid\":\"c1\",\"name\":\"观澜湖球会\",\"tags\":{}}]");
        // setup() runs create, start and resume; the controller is kept so this first screen can
        // be paused and stopped before a second one opens.
        ActivityController<SearchCourseActivity> controller = Robolectric.buildActivity(SearchCourseActivity.class).setup();
        api.await();
        SearchCourseActivity activity = controller.get();
        assertEquals("海景", text(activity, R.id.tv_tag1));

        ((EditText) activity.findViewById(R.id.edit_search)).setText("观澜");
        activity.findViewById(R.id.btn_search).performClick();
        api.await();
        // The typed keyword must arrive as the keywords parameter of the last recorded search
        // request.
        assertEquals("观澜", api.last("GET", "/v1/booking/courses/search").param("keywords"));
        ListView list = activity.findViewById(R.id.listView);
        // The row is found by uuid, so the click lands on c1 whatever rows come before it.
        shadowOf(list).performItemClick(rowOf(list.getAdapter(), "c1"));
        assertEquals("c1", next(activity, CourseInfoActivity.class).getStringExtra("uuid"));
        // The first screen is stopped before a new instance opens, and the new one must show the
        // keyword in its history panel, so the history has to outlive the activity that recorded
        // it.
        controller.pause().stop();

        SearchCourseActivity again = open(api, SearchCourseActivity.class, null);
        LinearLayout history = again.findViewById(R.id.layout_search);
        assertEquals(View.VISIBLE, history.getVisibility());
        // The history panel's first child holds the keyword rows; with one search done, its first
        // row is that keyword.
        LinearLayout rows = (LinearLayout) history.getChildAt(0);
        assertEquals("观澜", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_keywords)).getText().toString());
    }

    @Test
    public void theTop100AreListedByRank() {
        // The answer lists rank 2 before rank 1, so the order check below passes only if the
        // screen orders rows by rank rather than by answer order.
        api.ok("GET", "/v1/booking/courses/top_100", "[{\"uuid\":\"c2\",\"name\":\"沙河球会\",\"rank\":2,\"distance\":20.5,\"opened\":true,\"city\":{\"name\":\"深圳\"}},"
                + "{\"uuid\":\"c1\",\"name\":\"观澜湖球会\",\"rank\":1,\"distance\":12.3,\"opened\":true,\"city\":{\"name\":\"深圳\"}}]");
        Top100ListActivity activity = open(api, Top100ListActivity.class, null);
        assertEquals(Booking.TOKEN, api.last("GET", "/v1/booking/courses/top_100").param("token"));
        ListView list = activity.findViewById(R.id.xlv_content);
        ListAdapter adapter = list.getAdapter();
        int first = rowOf(adapter, "c1");
        // With c1 at row k, after any header rows, c2 must sit at k + 1.
        assertEquals(first + 1, rowOf(adapter, "c2"));
        shadowOf(list).performItemClick(first);
        assertEquals("c1", next(activity, CourseInfoActivity.class).getStringExtra("uuid"));
    }

    @Test
    public void myUsualCoursesOpenTheirPage() {
        api.ok("GET", "/v10/booking/familiar_courses/index", "[{\"uuid\":\"c3\",\"name\":\"东莞峰景\",\"opened\":true,\"score\":8.1}]");
        CollectionCourseActivity activity = open(api, CollectionCourseActivity.class, null);
        // The first load asks for page 1.
        assertEquals("1", api.last("GET", "/v10/booking/familiar_courses/index").param("page"));
        ListView list = activity.findViewById(R.id.listView);
        shadowOf(list).performItemClick(rowOf(list.getAdapter(), "c3"));
        assertEquals("c3", next(activity, CourseInfoActivity.class).getStringExtra("uuid"));
    }

    @Test
    public void theEvaluatorsCoursesOpenTheirPage() {
        api.ok("GET", "/v10/booking/evaluator_courses/index", "{\"judge\":[{\"uuid\":\"c4\",\"name\":\"佛山高尔夫\",\"tags\":{}}],"
                + "\"evaluator\":[{\"uuid\":\"c5\",\"name\":\"中山温泉\",\"tags\":{}}]}");
        JudgeCourseActivity activity = open(api, JudgeCourseActivity.class, null);
        // This list is requested for the signed-in user's uuid.
        assertEquals(Booking.USER, api.last("GET", "/v10/booking/evaluator_courses/index").param("user_uuid"));
        ListView list = activity.findViewById(R.id.lv_content);
        shadowOf(list).performItemClick(rowOf(list.getAdapter(), "c5"));
        assertEquals("c5", next(activity, CourseInfoActivity.class).getStringExtra("uuid"));
    }

    @Test
    public void aRefreshWithoutJudgeCoursesDropsTheExpandedOnes() {
        String path = "/v10/booking/evaluator_courses/index";
        api.ok("GET", path, "{\"judge\":[{\"uuid\":\"c4\",\"name\":\"佛山高尔夫\",\"tags\":{}}],"
                + "\"evaluator\":[{\"uuid\":\"c5\",\"name\":\"中山温泉\",\"tags\":{}}]}");
        JudgeCourseActivity activity = open(api, JudgeCourseActivity.class, null);
        PinnedHeaderXListView list = activity.findViewById(R.id.lv_content);
        ((JudgeCourseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).clickHeaderView();
        // The header click goes through the adapter wrapped inside the list's
        // HeaderViewListAdapter; after it, the judge course c4 has a row.
        assertTrue(rowOf(list.getAdapter(), "c4") >= 0);

        // The refreshed answer leaves out the judge key entirely, so the expanded judge rows from
        // the first load must be dropped rather than kept.
        api.ok("GET", path, "{\"evaluator\":[{\"uuid\":\"c5\",\"name\":\"中山温泉\",\"tags\":{}}]}");
        list.startRefresh();
        api.await();
        assertEquals(-1, rowOf(list.getAdapter(), "c4"));
        assertTrue(rowOf(list.getAdapter(), "c5") >= 0);
    }

    @Test
    public void aTop100CourseWithoutDistanceIsListed() {
        api.ok("GET", "/v1/booking/courses/top_100", "[{\"uuid\":\"c1\",\"name\":\"观澜湖球会\",\"rank\":1,\"opened\":true,\"city\":{\"name\":\"深圳\"}}]");
        Top100ListActivity activity = open(api, Top100ListActivity.class, null);
        ListView list = activity.findViewById(R.id.xlv_content);
        // populateItems builds a view for every row, so a row with no distance is actually
        // rendered before the click.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(rowOf(list.getAdapter(), "c1"));
        assertEquals("c1", next(activity, CourseInfoActivity.class).getStringExtra("uuid"));
    }
}
