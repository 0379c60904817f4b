/*
 * Checks that links and pushes reach the right booking screens. An app link with encoded query
 * values opens BookingActivity for a city, and a push payload with a show_course URL opens
 * CourseInfoActivity. Each test stubs the screen's first API call, starts from a bare Activity and
 * uses follow to open whatever was started, then checks the request parameter and the name on
 * screen.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.Params;
import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.booking.activity.BookingActivity;
import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import static cn.torsaza.golfmaster.booking.Booking.follow;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;

/** The app's links (banners, web pages, pushes) into booking: the course list of a city, a course. */
@RunWith(RobolectricTestRunner.class)
public class BookingLinksTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * URL-safe Base64 of the UTF-8 bytes, without padding, which is the form the links below
     * carry.
     */
    private static String encoded(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aLinkToACityListsTheCoursesOfThatCity() {
        // Every list is empty, so the screen opens with nothing to show and only the request and
        // the button are checked.
        api.ok("GET", "/v11/booking/courses", "{\"banner\":[],\"sort\":{\"course_types\":[],\"sort_types\":[],\"contains_types\":[]},\"courses\":[]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The city uuid and the city name are both encoded; they come out decoded in the request
        // and on the location button.
        ActivityUtil.startViewIntent(from, "mastergolf://mastergolf.cn/show_booking?city_uuid=" + encoded("c-sz")
                + "&city_name=" + encoded("深圳"));
        BookingActivity booking = follow(api, from, BookingActivity.class);
        assertEquals("c-sz", api.last("GET", "/v11/booking/courses").param("city_uuid"));
        assertEquals("深圳", text(booking, R.id.btn_location));
    }

    @Test
    public void aPushAboutACourseOpensThatCourse() {
        api.ok("GET", "/v10/booking/courses/details_and_weather_and_products.json",
                "{\"uuid\":\"c1\",\"name\":\"观澜湖球会\",\"opened\":true,\"official_products\":[],\"agents\":[]}");
        PayLoad push = new PayLoad();
        push.setAction("show_course");
        Params params = new Params();
        params.setUrl("mastergolf://mastergolf.cn/show_course?uuid=c1");
        push.setParams(params);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // initActivityIntent turns the push into an intent, which is started here by hand so that
        // follow can pick it up.
        from.startActivity(ActivityUtil.initActivityIntent(push, from));
        CourseInfoActivity course = follow(api, from, CourseInfoActivity.class);
        assertEquals("c1", api.last("GET", "/v10/booking/courses/details_and_weather_and_products.json").param("uuid"));
        assertEquals("观澜湖球会", text(course, R.id.tv_course_name));
    }
}
