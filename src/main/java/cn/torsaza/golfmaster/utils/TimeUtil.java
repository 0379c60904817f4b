/*
 * Formats timestamps as dates or as relative phrases such as minutes or days ago. Server times
 * arrive in seconds, and local refresh times in milliseconds. Server values pass through
 * secondTurnMs before reaching utc2Local or relative, which both take milliseconds.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.torsaza.golfmaster.R;

/**
 * 时间格式化。服务器时间戳以秒为单位，本地记录的刷新时间（LastUpdateTimeUtil）以毫秒为单位。
 */
public class TimeUtil {
    /**
     * These units are in milliseconds, to match differences taken from System.currentTimeMillis.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 秒转毫秒
     */
    public static long secondTurnMs(long second) {
        return second * 1000L;
    }

    /**
     * 服务器时间戳（秒）的日期，如 2017.06.01
     */
    public static String formatTime(long time) {
        return utc2Local(secondTurnMs(time), "yyyy.MM.dd");
    }

    /**
     * 在时间后加上单位或后缀
     */
    public static String appendUnit(String time, String unit) {
        return unit == null ? time : time + unit;
    }

    /**
     * 毫秒时间按本地时区格式化
     */
    public static String utc2Local(long millis, String pattern) {
        // A new SimpleDateFormat is created on each call, because instances are not thread-safe.
        // The device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String systemTime2LocalTime(long millis, String pattern) {
        return utc2Local(millis, pattern);
    }

    /**
     * 列表下拉刷新的"最后更新"文字，lastUpdateTime 为毫秒，0 表示从未刷新
     */
    public static String obtainLastUpdateTimeStatuString(Context context, long lastUpdateTime) {
        if (lastUpdateTime <= 0) {
            return context.getString(R.string.last_update_never);
        }
        return context.getString(R.string.last_update_at, relative(context, lastUpdateTime));
    }

    /**
     * 发布时间：刚刚 / n分钟前 / n小时前 / n天前，一周以前显示日期。time 为服务器时间戳（秒）
     */
    public static String obtainTimeString(Context context, long time) {
        return relative(context, secondTurnMs(time));
    }

    private static String relative(Context context, long millis) {
        // A time in the future gives a negative diff, which falls into the "just now" branch.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return context.getString(R.string.just);
        } else if (diff < HOUR) {
            // Each branch rounds down. For example, 150 minutes is 9,000,000 ms, which is under a
            // day, so it shows "2 hours ago".
            return context.getString(R.string.minutes_ago, (int) (diff / MINUTE));
        } else if (diff < DAY) {
            return context.getString(R.string.hours_ago, (int) (diff / HOUR));
        } else if (diff < 7 * DAY) {
            return context.getString(R.string.days_ago, (int) (diff / DAY));
        }
        // Seven days or more shows a date, formatted with the pattern taken from resources.
        return utc2Local(millis, context.getString(R.string.default_year_month_day));
    }
}
