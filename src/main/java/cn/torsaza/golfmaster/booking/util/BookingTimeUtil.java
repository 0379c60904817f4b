/*
 * Builds booking-day labels: the date in the given pattern, a space, then today, tomorrow or the
 * day after for the next three calendar days, or otherwise the short Chinese weekday name.
 */
package cn.torsaza.golfmaster.booking.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BookingTimeUtil {

    public static final String FORMAT_YEAR_MONTH_DAY_CHINESE = "yyyy年MM月dd日";
    public static final String FORMAT_MONTH_DAY_CHINESE = "MM月dd日";
    public static final SimpleDateFormat WEEK_FORMAT = new SimpleDateFormat("EE", Locale.CHINESE);

    public static String obtainBookingDay(String format, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINESE);
        StringBuffer sb = new StringBuffer(sdf.format(new Date(time)));
        sb.append(" ");
        Calendar today = Calendar.getInstance();
        // Both the year and the day of year are compared.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        // Offsets are tried in the order 0, 1, 2; past days and days further ahead fall through to
        // the weekday name.
        if (isDaysAfter(today, day, 0)) {
            sb.append("今天");
        } else if (isDaysAfter(today, day, 1)) {
            sb.append("明天");
        } else if (isDaysAfter(today, day, 2)) {
            sb.append("后天");
        } else {
            sb.append(WEEK_FORMAT.format(new Date(time)));
        }
        return sb.toString();
    }

    /**
     * Clones today so the caller's calendar is not moved, adds the offset, then compares year and
     * day of year, so rollover works: Dec 31 plus 1 matches Jan 1 of the next year.
     */
    private static boolean isDaysAfter(Calendar today, Calendar day, int offset) {
        Calendar expected = (Calendar) today.clone();
        expected.add(Calendar.DAY_OF_YEAR, offset);
        return expected.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && expected.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
