package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown to an end time, shown as "mm:ss" (or "HH:mm:ss" after setEndTimeWithHour) and
 * updated every second; the listener is told each second and once when the time is up.
 */
public class CustomDigitalClock extends TextView {

    /** Told every second, and once when the end time is reached. */
    public interface ClockListener {
        void timeEnd();

        void refreshByIntervalTime();
    }

    /**
     * Ticks run on the main thread, so setText and the listener calls happen there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ClockListener clockListener;
    private long endTime;
    private boolean withHour;
    /**
     * True from start until the end is reached. Detaching leaves it true so the countdown resumes
     * on attach.
     */
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Computed from the clock on every tick, so late ticks do not add up to drift.
            long remain = endTime - System.currentTimeMillis();
            // Shows zeros and tells the listener once. No further tick is posted.
            if (remain <= 0) {
                setText(withHour ? "00:00:00" : "00:00");
                running = false;
                if (clockListener != null) {
                    clockListener.timeEnd();
                }
                return;
            }
            // Truncated to whole seconds, e.g. 61999 ms shows "01:01".
            long seconds = remain / 1000;
            if (withHour) {
                // Hours are not wrapped at 24.
                setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            } else {
                // Minutes are not wrapped at 60: two hours left shows "120:00".
                setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
            }
            if (clockListener != null) {
                clockListener.refreshByIntervalTime();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClockListener(ClockListener clockListener) {
        this.clockListener = clockListener;
    }

    /** Counts down to endTime, in milliseconds since the epoch, as minutes and seconds. */
    public void setEndTime(long endTime) {
        start(endTime, false);
    }

    /** Counts down to endTime, in milliseconds since the epoch, as hours, minutes and seconds. */
    public void setEndTimeWithHour(long endTime) {
        start(endTime, true);
    }

    private void start(long endTime, boolean withHour) {
        this.endTime = endTime;
        this.withHour = withHour;
        // Drops a pending tick so a restart never runs two tickers.
        handler.removeCallbacks(ticker);
        running = true;
        // The first tick runs at once, so the text shows right away. If endTime has already
        // passed, timeEnd fires here.
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking while detached.
        handler.removeCallbacks(ticker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(ticker);
            // Catches up at once. If the time ran out while detached, timeEnd fires now.
            ticker.run();
        }
    }
}
