/*
 * Checks the time labels that TimeUtil builds against the device clock, using Robolectric for the
 * Android context. One test covers the pull-to-refresh label from millisecond times. The other
 * covers published times given in seconds, which read as relative days and switch to a full date
 * once they are old. Expected dates are formatted here with the default locale, so the tests hold
 * in any time zone.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    /**
     * The application context is passed to every TimeUtil call in this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The pull-to-refresh label: never refreshed, just now, minutes and hours ago (times in ms). */
    @Test
    public void lastUpdateLabel() {
        long now = System.currentTimeMillis();
        // A time of 0 stands for a list that has never been refreshed.
        assertEquals("尚未刷新", TimeUtil.obtainLastUpdateTimeStatuString(context, 0));
        assertEquals("最后更新：刚刚", TimeUtil.obtainLastUpdateTimeStatuString(context, now - 10 * 1000));
        // The extra 500 ms keeps the elapsed time just past five whole minutes, so the label does
        // not depend on landing exactly on the boundary. The same margin is used for the two-hour
        // case.
        assertEquals("最后更新：5分钟前", TimeUtil.obtainLastUpdateTimeStatuString(context, now - 5 * 60 * 1000 - 500));
        assertEquals("最后更新：2小时前", TimeUtil.obtainLastUpdateTimeStatuString(context, now - 2 * 3600 * 1000 - 500));
    }

    /** Published times come from the server in seconds; past a week they show as a date. */
    @Test
    public void publishedTimeFromServerSeconds() {
        long nowSeconds = System.currentTimeMillis() / 1000;
        // The time is 3 days and 5 seconds back, and the input is in seconds, not milliseconds.
        assertEquals("3天前", TimeUtil.obtainTimeString(context, nowSeconds - 3 * 24 * 3600 - 5));
        long old = nowSeconds - 30L * 24 * 3600;
        // For 30 days back, the expected text is the full date; old * 1000 turns the seconds back
        // into milliseconds for Date.
        String date = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(old * 1000));
        assertEquals(date, TimeUtil.obtainTimeString(context, old));
        // The assertion expects secondTurnMs to give milliseconds that utc2Local formats the same
        // way as the local SimpleDateFormat.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(old * 1000)),
                TimeUtil.utc2Local(TimeUtil.secondTurnMs(old), "MM-dd HH:mm"));
    }
}
