/*
 * Robolectric tests of the play date pickers: CalendarTimesActivity with its DayPickerView,
 * SampleTimesSquareActivity, and a bare DayPickerView. The activities request date_price_map for
 * course c1, and the tests check the uuid, token or user sent, the price tag attached to a day,
 * that a past day is refused, and the day handed back in the result intent. Days come from inDays
 * relative to the current time, so the tests do not depend on the day they run.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.CalendarTimesActivity;
import cn.torsaza.golfmaster.booking.activity.SampleTimesSquareActivity;
import cn.torsaza.golfmaster.booking.view.calendar.DayPickerView;
import cn.torsaza.golfmaster.booking.view.calendar.SimpleMonthAdapter;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play date of a booking: the day pickers with each day's lowest price. */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Before
    public void signIn() {
        Booking.login();
    }

    private static Calendar inDays(int days) {
        // Calendar.add rolls over into later months and years, so inDays(3) on the 30th of a
        // 30-day month gives the 3rd of the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    private static String key(Calendar day) {
        // Adds one to the 0-based Calendar.MONTH and pads month and day to two digits, so day 5 of
        // Calendar.MARCH becomes year-03-05, the form used as a key in the price map.
        return String.format("%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aLaterDayIsPickedWithItsPriceShownAndAPastDayIsRefused() {
        Calendar later = inDays(3);
        // Only the day three days ahead gets a price, 880.
        api.ok("GET", "/v1/booking/courses/date_price_map", "{\"map\":{\"" + key(later) + "\":880}}");
        Intent extras = new Intent();
        extras.putExtra(CalendarTimesActivity.COURSE_UUID, "c1");
        // The preselected day is tomorrow with IS_DEFAULT_TIME true; a pick must return it as
        // false.
        extras.putExtra(CalendarTimesActivity.KEY_DATE, inDays(1).getTimeInMillis());
        extras.putExtra(CalendarTimesActivity.IS_DEFAULT_TIME, true);
        CalendarTimesActivity activity = open(api, CalendarTimesActivity.class, extras);
        ApiServer.Request sent = api.last("GET", "/v1/booking/courses/date_price_map");
        assertEquals("c1", sent.param("uuid"));
        assertEquals(Booking.TOKEN, sent.param("token"));

        DayPickerView picker = activity.findViewById(R.id.dpv_calendar);
        // The first tag is expected to equal a CalendarDay built from the same Calendar, and its
        // tag shows the price with a ¥ prefix.
        SimpleMonthAdapter.CalendarDay priced = picker.getDataModel().tags.get(0);
        assertEquals(new SimpleMonthAdapter.CalendarDay(later), priced);
        assertEquals("¥880", priced.tag);

        SimpleMonthAdapter days = (SimpleMonthAdapter) picker.getAdapter();
        // Two days ago is in the past, so the activity must stay open; the view argument is null
        // because onDayClick is called directly.
        days.onDayClick(null, new SimpleMonthAdapter.CalendarDay(inDays(-2)));
        assertFalse(activity.isFinishing());

        days.onDayClick(null, new SimpleMonthAdapter.CalendarDay(later));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned millis are compared with the CalendarDay's own getDate, not with the
        // Calendar that later holds.
        assertEquals(new SimpleMonthAdapter.CalendarDay(later).getDate().getTime(), result.getLongExtra(CalendarTimesActivity.KEY_DATE, 0));
        // The default passed here is true, so a missing extra would also fail the check.
        assertFalse(result.getBooleanExtra(CalendarTimesActivity.IS_DEFAULT_TIME, true));
    }

    @Test
    public void theMonthPickerAsksThePricesAndReturnsTheChosenDay() {
        api.ok("GET", "/v1/booking/courses/date_price_map", "{\"map\":{}}");
        long date = inDays(2).getTimeInMillis();
        Intent extras = new Intent();
        extras.putExtra(SampleTimesSquareActivity.COURSE_UUID, "c1");
        extras.putExtra(SampleTimesSquareActivity.KEY_DATE, date);
        SampleTimesSquareActivity activity = open(api, SampleTimesSquareActivity.class, extras);
        assertEquals(Booking.USER, api.last("GET", "/v1/booking/courses/date_price_map").param("user_uuid"));

        // Confirming without a pick must return the day passed in; comparing keys ignores the time
        // of day in the returned millis.
        activity.findViewById(R.id.btn_enter).performClick();
        long chosen = shadowOf(activity).getResultIntent().getLongExtra(SampleTimesSquareActivity.KEY_DATE, 0);
        Calendar day = Calendar.getInstance();
        day.setTime(new Date(chosen));
        assertEquals(key(inDays(2)), key(day));
    }

    @Test
    public void aCalendarSetToStartInJanuaryStartsInJanuary() {
        DayPickerView picker = new DayPickerView(RuntimeEnvironment.getApplication());
        DayPickerView.DataModel model = new DayPickerView.DataModel();
        model.yearStart = 2030;
        model.monthStart = Calendar.JANUARY;
        // Calendar.JANUARY is 0, the value DataModel treats as unset for its other fields, so the
        // model must still hold 0 after the adapter is built; the null controller is enough
        // because only the model is read back.
        picker.setParameter(model, null);
        assertEquals(Calendar.JANUARY, picker.getDataModel().monthStart);
    }
}
