/*
 * Replacement for the times-square CalendarUtil that this app calls (no times-square release has it),
 * written from its caller: the name of a Chinese holiday that falls on a day. Real work: solar dates
 * by the Gregorian calendar, lunar festivals by the platform's Chinese calendar (API 24 and up).
 */
package com.squareup.timessquare.util;

import android.os.Build;

import java.util.Calendar;

public class CalendarUtil {

    private static final String[][] SOLAR = {
            {"0101", "元旦"}, {"0214", "情人节"}, {"0308", "妇女节"}, {"0501", "劳动节"},
            {"0601", "儿童节"}, {"1001", "国庆节"}, {"1225", "圣诞节"},
    };

    private static final String[][] LUNAR = {
            {"0101", "春节"}, {"0115", "元宵节"}, {"0505", "端午节"}, {"0707", "七夕"},
            {"0815", "中秋节"}, {"0909", "重阳节"},
    };

    private final Calendar calendar;

    public CalendarUtil(Calendar calendar) {
        this.calendar = calendar;
    }

    /** The holiday on this day, or "" if there is none. */
    public String toHoliday() {
        if (Build.VERSION.SDK_INT >= 24) {
            String lunar = lunarHoliday();
            if (lunar.length() > 0) return lunar;
        }
        String key = key(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        for (String[] holiday : SOLAR) {
            if (holiday[0].equals(key)) return holiday[1];
        }
        return "";
    }

    private String lunarHoliday() {
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(calendar.getTime());
        if (lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 0) {
            String key = key(lunar.get(android.icu.util.Calendar.MONTH) + 1, lunar.get(android.icu.util.Calendar.DAY_OF_MONTH));
            for (String[] holiday : LUNAR) {
                if (holiday[0].equals(key)) return holiday[1];
            }
        }
        // the last day of the year: the next day is the new year
        lunar.add(android.icu.util.Calendar.DAY_OF_MONTH, 1);
        if (lunar.get(android.icu.util.Calendar.MONTH) == 0 && lunar.get(android.icu.util.Calendar.DAY_OF_MONTH) == 1
                && lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 0) {
            return "除夕";
        }
        return "";
    }

    private static String key(int month, int day) {
        return String.format(java.util.Locale.US, "%02d%02d", month, day);
    }
}
