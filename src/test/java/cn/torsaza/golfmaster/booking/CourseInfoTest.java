/*
 * Drives CourseInfoActivity under Robolectric against an ApiServer rule that answers each path
 * with canned JSON. It checks both the requests the screen sends and the screens it starts. Each
 * test registers its answers before openCourse, because the products request goes out while the
 * activity opens. Later reloads are waited for with api.await. The tests cover the product rows,
 * the booking popup, a picked day, the detail and score links, the consult button, and a course
 * that only has agent products.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.CalendarTimesActivity;
import cn.torsaza.golfmaster.booking.activity.CommitOrderActivity;
import cn.torsaza.golfmaster.booking.activity.CourseDetailsActivity;
import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;
import cn.torsaza.golfmaster.booking.activity.EvaluationActivity;
import cn.torsaza.golfmaster.booking.bean.ProductBean;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.next;
import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's booking page: its products for a day, the booking sheet, the day, details and score. */
@RunWith(RobolectricTestRunner.class)
public class CourseInfoTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own ApiServer
     * and its own set of answers.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Path of the request that loads a course's details, weather and products for one day; every
     * test here answers it.
     */
    private static final String PRODUCTS = "/v10/booking/courses/details_and_weather_and_products.json";
    /**
     * An open course with weather and two official products: p1 has 8 left and an including text,
     * and p2 has none left. The agents list is empty, so only official products come back.
     */
    private static final String COURSE = "{\"uuid\":\"c1\",\"name\":\"观澜湖球会\",\"address\":\"深圳观澜\",\"opened\":true,\"score\":8.6,"
            + "\"weather\":{\"content\":\"晴\",\"minimum_temperature\":18,\"maximum_temperature\":26},"
            + "\"official_products\":[{\"uuid\":\"p1\",\"name\":\"球会官方\",\"title\":\"18洞\",\"adjusted_price\":680,\"price\":\"680\","
            + "\"quantity\":8,\"minimal_player\":1,\"including_desc\":\"含果岭、球童\"},"
            + "{\"uuid\":\"p2\",\"name\":\"球会官方\",\"title\":\"早场\",\"adjusted_price\":480,\"price\":\"480\",\"quantity\":0,\"minimal_player\":1}],"
            + "\"agents\":[]}";

    /**
     * Opens the course screen for uuid c1, the value the tests then expect in the request params
     * and in each intent the screen starts.
     */
    private CourseInfoActivity openCourse() {
        Intent extras = new Intent();
        extras.putExtra("uuid", "c1");
        return open(api, CourseInfoActivity.class, extras);
    }

    /**
     * Formats the day after now with the screen's own DAY_FORMAT, so the expected date param uses
     * the same format as the screen. Calendar.add carries over month and year ends.
     */
    private static String tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        return CourseInfoActivity.DAY_FORMAT.format(day.getTime());
    }

    @Test
    public void aProductOfTomorrowIsBookedFromItsSheet() {
        api.ok("GET", PRODUCTS, COURSE);
        CourseInfoActivity activity = openCourse();
        ApiServer.Request sent = api.last("GET", PRODUCTS);
        assertEquals("c1", sent.param("uuid"));
        // With no day chosen, the screen asks for tomorrow's products.
        assertEquals(tomorrow(), sent.param("date"));
        assertEquals("观澜湖球会", text(activity, R.id.tv_course_name));
        // The weather line is content, a space, then minimum~maximum with the degree sign: content
        // 晴 with 18 and 26 gives 晴 18~26℃.
        assertEquals("晴 18~26℃", text(activity, R.id.tv_weather));

        ListView list = activity.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        // The date bar, the phone row, then one row a product.
        int first = -1;
        // Finds the first row whose item is a SectionBean holding a product. Null items and rows
        // without a product are skipped, and first < 0 keeps the earliest match, here p1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null && ((cn.torsaza.golfmaster.booking.adapter.CourseInforAdapter.SectionBean)
                    list.getAdapter().getItem(i)).product != null && first < 0) first = i;
        }
        // Tapping a product row opens a PopupWindow, the booking sheet, which is read back as the
        // application's latest popup.
        shadowOf(list).performItemClick(first);
        PopupWindow sheet = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        assertEquals("含果岭、球童", ((TextView) sheet.getContentView().findViewById(R.id.tv_priceContains)).getText().toString());
        // Booking from the sheet starts CommitOrderActivity with the product, the course name and
        // the play time as extras.
        sheet.getContentView().findViewById(R.id.btn_booking).performClick();
        Intent order = next(activity, CommitOrderActivity.class);
        assertEquals("p1", ((ProductBean) order.getSerializableExtra(CommitOrderActivity.INTENT_PRODUCT)).getUuid());
        assertEquals("观澜湖球会", order.getStringExtra(CommitOrderActivity.INTENT_COURSENAME));
        // The play time goes on in milliseconds: tomorrow.
        assertTrue(order.getLongExtra(CommitOrderActivity.INTENT_PLAYTIME, 0) > System.currentTimeMillis());
    }

    @Test
    public void anotherDayReloadsTheProductsOfThatDay() {
        api.ok("GET", PRODUCTS, COURSE);
        CourseInfoActivity activity = openCourse();
        // The change-time row starts CalendarTimesActivity with the course uuid.
        activity.findViewById(R.id.layout_change_time).performClick();
        Intent pick = next(activity, CalendarTimesActivity.class);
        assertEquals("c1", pick.getStringExtra(CalendarTimesActivity.COURSE_UUID));

        // Five days ahead, sent back in milliseconds under KEY_DATE with IS_DEFAULT_TIME false,
        // the way the picker's result is built.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        Intent result = new Intent();
        result.putExtra(CalendarTimesActivity.KEY_DATE, day.getTimeInMillis());
        result.putExtra(CalendarTimesActivity.IS_DEFAULT_TIME, false);
        // Delivering the result makes the screen reload; await waits for that request before its
        // date param is read as the picked day in DAY_FORMAT.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        api.await();
        assertEquals(CourseInfoActivity.DAY_FORMAT.format(day.getTime()), api.last("GET", PRODUCTS).param("date"));
    }

    @Test
    public void theCoursesIntroductionAndScoreOpenFromItsPage() {
        api.ok("GET", PRODUCTS, COURSE);
        CourseInfoActivity activity = openCourse();
        // Both links carry the course uuid, each under the extra key of the activity it starts.
        activity.findViewById(R.id.layout_course_details).performClick();
        assertEquals("c1", next(activity, CourseDetailsActivity.class).getStringExtra(CourseDetailsActivity.INTENT_COURSE_UUID));
        activity.findViewById(R.id.layout_evaluation).performClick();
        assertEquals("c1", next(activity, EvaluationActivity.class).getStringExtra(EvaluationActivity.INTENT_UUID));
    }

    @Test
    public void consultingGetsTheChatCredentialsAndOpensTheChat() {
        // The chat request is expected to carry Booking.TOKEN, so the user signs in first.
        Booking.login();
        api.ok("GET", PRODUCTS, COURSE);
        api.ok("GET", "/v1/booking/rong_cloud", "{\"token\":\"rt-1\",\"customerServiceId\":\"KEFU-9\"}");
        CourseInfoActivity activity = openCourse();
        activity.findViewById(R.id.btn_consult).performClick();
        api.await();
        assertEquals(Booking.TOKEN, api.last("GET", "/v1/booking/rong_cloud").param("token"));
        // The customerServiceId from the answer ends up in a static field of Constants rather than
        // on the activity.
        assertEquals("KEFU-9", cn.torsaza.golfmaster.constants.Constants.RONGCLOUD_SERVER_KEY);
        next(activity, cn.torsaza.golfmaster.booking.activity.RongSecActivity1.class);
    }

    @Test
    public void aCourseWithOnlyAgentProductsListsThem() {
        // There are no official_products here, only one agent with product p3; the test passes
        // only if some row's product is p3.
        api.ok("GET", PRODUCTS, "{\"uuid\":\"c1\",\"name\":\"观澜湖球会\",\"opened\":true,\"agents\":[{\"uuid\":\"a1\",\"name\":\"大师代理\","
                + "\"products\":[{\"uuid\":\"p3\",\"name\":\"大师代理\",\"title\":\"18洞\",\"adjusted_price\":600,\"price\":\"600\",\"quantity\":5,\"minimal_player\":1}]}]}");
        CourseInfoActivity activity = openCourse();
        ListView list = activity.findViewById(R.id.listView);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            listed |= row != null && ((cn.torsaza.golfmaster.booking.adapter.CourseInforAdapter.SectionBean) row).product != null
                    && "p3".equals(((cn.torsaza.golfmaster.booking.adapter.CourseInforAdapter.SectionBean) row).product.getUuid());
        }
        assertTrue(listed);
    }
}
