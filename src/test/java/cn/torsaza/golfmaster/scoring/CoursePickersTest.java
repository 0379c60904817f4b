/*
 * Exercises the course pickers that a new round opens, each started with the round's tournament
 * uuid, t9, from fromRound. Picking a searched course sends set_course.json for the round and
 * returns the course as the search screen's result; the nearby picker then finishes with
 * RESULT_OK. Picking from a city's courses returns a CourseBean to SelectCourseActivity, which
 * closes with that same course as its own result. A failed search shows the server's message in a
 * toast and puts the load view into its network-error state.
 */
package cn.torsaza.golfmaster.scoring;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.scoring.activity.AroundCourseActivity;
import cn.torsaza.golfmaster.scoring.activity.CityCourseActivity;
import cn.torsaza.golfmaster.scoring.activity.CreateScoreCardActivity;
import cn.torsaza.golfmaster.scoring.activity.SearchCourseActivity;
import cn.torsaza.golfmaster.scoring.activity.SelectCourseActivity;
import cn.torsaza.golfmaster.scoring.bean.Course;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.scoring.Scoring.next;
import static cn.torsaza.golfmaster.scoring.Scoring.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course pickers of a new round: nearby with its search, and the courses of a city. */
@RunWith(RobolectricTestRunner.class)
public class CoursePickersTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Before
    public void signIn() {
        Scoring.login();
    }

    /** The intent a new round (t9) opens a picker with. */
    private static Intent fromRound() {
        return new Intent().putExtra(CreateScoreCardActivity.INTENT_TOURNAMENT_UUID, "t9");
    }

    @Test
    public void nearbyCoursesAndASearchedOneIsSetOnTheRound() {
        // One nearby course with a distance of 1.5.
        api.ok("GET", "/v10/scoring/courses/nearby", "[{\"uuid\":\"c1\",\"name\":\"观澜湖球会\",\"distance\":1.5}]");
        AroundCourseActivity around = open(api, AroundCourseActivity.class, fromRound());
        ListView nearby = around.findViewById(R.id.listView);
        // The first data row comes after the list's header views, hence the offset. The distance
        // is shown with two decimals and km, so 1.5 becomes 1.50km.
        TextView row = (TextView) nearby.getAdapter().getView(nearby.getHeaderViewsCount(), null, nearby).findViewById(R.id.tv_distance);
        assertEquals("1.50km", row.getText().toString());

        around.findViewById(R.id.image_search).performClick();
        Intent searchIntent = next(around, SearchCourseActivity.class);
        SearchCourseActivity search = open(api, SearchCourseActivity.class, searchIntent);
        search.findViewById(R.id.btn_search).performClick();
        // With the search box empty, pressing search sends no search request.
        assertTrue(api.requests().stream().noneMatch(r -> r.path.endsWith("search.json")));

        api.ok("GET", "/v10/scoring/courses/search.json", "[{\"uuid\":\"c2\",\"name\":\"春城湖畔\"}]");
        ((EditText) search.findViewById(R.id.edit_search)).setText(" 春城 ");
        search.findViewById(R.id.btn_search).performClick();
        api.await();
        // The keyword is trimmed before it is sent: " 春城 " goes out as 春城.
        assertEquals("春城", api.last("GET", "/v10/scoring/courses/search.json").param("keywords"));
        ListView found = search.findViewById(R.id.listView);
        // With need_select_sub_course false, the search screen returns the course as its result
        // once set_course is answered.
        api.ok("POST", "/v10/scoring/tournaments/set_course.json", "{\"need_select_sub_course\":false}");
        found.performItemClick(null, found.getHeaderViewsCount(), 0);
        api.await();
        assertEquals("t9", api.last("POST", "/v10/scoring/tournaments/set_course.json").param("uuid"));
        assertEquals("c2", api.last("POST", "/v10/scoring/tournaments/set_course.json").param("course_uuid"));
        // The chosen course comes back as a serialized Course under the key "Course".
        Intent chosen = shadowOf(search).getResultIntent();
        assertEquals("春城湖畔", ((Course) chosen.getSerializableExtra("Course")).getName());

        // Given the search result, the nearby picker also finishes with RESULT_OK.
        shadowOf(around).receiveResult(searchIntent, Activity.RESULT_OK, chosen);
        assertEquals(Activity.RESULT_OK, shadowOf(around).getResultCode());
        assertTrue(around.isFinishing());
    }

    @Test
    public void aCityIsPickedAndItsCoursesListed() throws InterruptedException {
        // Both lists get replies because the picker's pages request them; here the orders list
        // stays empty.
        api.ok("GET", "/v1/user/orders", "[]");
        api.ok("GET", "/v1/booking/cities", "[{\"uuid\":\"c-bj\",\"name\":\"北京\"},{\"uuid\":\"c-sh\",\"name\":\"上海\"}]");
        SelectCourseActivity select = open(api, SelectCourseActivity.class, fromRound());
        ((ViewPager) select.findViewById(R.id.viewPager)).setCurrentItem(2);
        api.await();
        ListView cities = select.findViewById(R.id.list_view);
        // The letters are worked out on a background task; its result comes back to the main thread.
        for (int i = 0; i < 1000 && cities.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Two cities yield four rows, so each city comes with a letter heading, and row 1 is the
        // first city.
        assertEquals(4, cities.getAdapter().getCount());
        cities.getAdapter().getView(1, null, cities).findViewById(R.id.row_title).performClick();
        Intent cityIntent = next(select, CityCourseActivity.class);
        // The city travels as a serialized CityBean, keyed by that class's canonical name.
        assertEquals("北京", ((CityBean) cityIntent.getSerializableExtra(CityBean.class.getCanonicalName())).getName());

        api.ok("GET", "/v10/booking/by_city_courses", "{\"courses\":[{\"uuid\":\"c3\",\"name\":\"北京高尔夫俱乐部\"}]}");
        CityCourseActivity city = open(api, CityCourseActivity.class, cityIntent);
        // The city's uuid, c-bj, selects which courses are listed.
        assertEquals("c-bj", api.last("GET", "/v10/booking/by_city_courses").param("city_uuid"));
        ListView courses = city.findViewById(R.id.listView);
        assertEquals("北京高尔夫俱乐部", ((TextView) courses.getAdapter().getView(courses.getHeaderViewsCount(), null, courses)
                .findViewById(R.id.tv_name)).getText().toString());
        courses.performItemClick(null, courses.getHeaderViewsCount(), 0);
        Intent chosen = shadowOf(city).getResultIntent();
        // A tapped course returns as a CourseBean under the key "CourseBean".
        assertEquals("c3", ((CourseBean) chosen.getSerializableExtra("CourseBean")).getUuid());

        // SelectCourseActivity passes the city picker's course on as its own result and closes.
        shadowOf(select).receiveResult(cityIntent, Activity.RESULT_OK, chosen);
        assertTrue(select.isFinishing());
        assertEquals("c3", ((CourseBean) shadowOf(select).getResultIntent().getSerializableExtra("CourseBean")).getUuid());
    }

    @Test
    public void aFailedSearchShowsTheNetworkError() {
        api.ok("GET", "/v10/scoring/courses/nearby", "[]");
        SearchCourseActivity search = open(api, SearchCourseActivity.class, fromRound());
        // The first message of this 400 reply is the text expected in the toast.
        api.failed("GET", "/v10/scoring/courses/search.json", 400, "关键字太短", "too short");
        ((EditText) search.findViewById(R.id.edit_search)).setText("观澜");
        search.findViewById(R.id.btn_search).performClick();
        api.await();
        assertEquals("关键字太短", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the load view switches to its network_error state.
        assertEquals(cn.torsaza.golfmaster.view.LoadView.Status.network_error,
                ((cn.torsaza.golfmaster.view.LoadView) search.findViewById(R.id.loadView)).getStatus());
    }
}
