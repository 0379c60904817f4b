/*
 * Draws one month as a title, a row of weekday names and a seven-column grid of days, and turns
 * taps into days. setMonthParams stores the year, month, week start and selected day and asks for
 * a new layout. onMeasure, onDraw and getDayFromLocation all derive the grid from offset and
 * daysInMonth, so drawn cells and hit-tested cells agree. Tags come from the shared DataModel and
 * are looked up per day while drawing.
 */
package cn.torsaza.golfmaster.booking.view.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;

/**
 * One month of the day picker: its title, the weekday names and a grid of days, each with its tag
 * under it. Days before today are grey; the selected day is drawn on a green circle.
 */
public class SimpleMonthView extends View {

    /** Told which day was tapped. */
    public interface OnDayClickListener {
        void onDayClick(SimpleMonthView view, SimpleMonthAdapter.CalendarDay calendarDay);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final DayPickerView.DataModel dataModel;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final SimpleMonthAdapter.CalendarDay today = new SimpleMonthAdapter.CalendarDay();
    private OnDayClickListener onDayClickListener;
    private int year, month, weekStart = Calendar.SUNDAY;
    private SimpleMonthAdapter.CalendarDay selectedDay;

    public SimpleMonthView(Context context, TypedArray typedArray, DayPickerView.DataModel dataModel) {
        super(context);
        this.dataModel = dataModel;
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    /** Keys: "year", "month" (0-based), "week_start" and "selected_date". */
    public void setMonthParams(HashMap<String, Object> params) {
        // Year and month must be present: casting a missing entry and unboxing it into the int
        // fields throws. A missing week_start keeps the previous value, Sunday at first.
        year = (Integer) params.get("year");
        month = (Integer) params.get("month");
        if (params.get("week_start") != null) {
            weekStart = (Integer) params.get("week_start");
        }
        selectedDay = (SimpleMonthAdapter.CalendarDay) params.get("selected_date");
        requestLayout();
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Empty cells before the first day of the month. */
    private int offset() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // Example: a month whose first day is a Wednesday (DAY_OF_WEEK 4), with weeks starting
        // Sunday (1), gives (4 - 1 + 7) % 7 = 3 empty cells; the added 7 keeps the result
        // non-negative when the week starts after that weekday.
        return (c.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }

    private int rows() {
        return (offset() + daysInMonth() + 6) / 7;
    }

    private float titleHeight() {
        return 60 * density;
    }

    private float rowHeight() {
        return 52 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the month, not the parent: 3 empty cells plus 31 days round up to (3 + 31
        // + 6) / 7 = 5 rows, so 60 + 5 × 52 = 320 dp.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (titleHeight() + rows() * rowHeight()));
    }

    private String tagOf(SimpleMonthAdapter.CalendarDay day) {
        if (dataModel.tags != null) {
            for (SimpleMonthAdapter.CalendarDay tagged : dataModel.tags) {
                if (tagged.equals(day)) {
                    return tagged.tag;
                }
            }
        }
        // The first matching entry in tags wins; with no match the default tag is used, and if
        // that is null the day shows no tag.
        return dataModel.defTag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        // One Paint serves every text and circle, so each draw sets color and size before use.
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(16 * density);
        canvas.drawText(year + "年" + (month + 1) + "月", getWidth() / 2f, 24 * density, paint);
        paint.setTextSize(12 * density);
        for (int i = 0; i < 7; i++) {
            // Rotates the names to the week start: with Monday (2) the first column shows
            // WEEK_DAYS[1].
            canvas.drawText(WEEK_DAYS[(weekStart - 1 + i) % 7], cell * i + cell / 2, 50 * density, paint);
        }
        int offset = offset();
        for (int d = 1; d <= daysInMonth(); d++) {
            int index = offset + d - 1;
            float cx = cell * (index % 7) + cell / 2;
            float top = titleHeight() + (index / 7) * rowHeight();
            SimpleMonthAdapter.CalendarDay day = new SimpleMonthAdapter.CalendarDay(year, month, d);
            // Past days, judged against the today field set when the view was created, are grey
            // and show no tag.
            boolean past = day.before(today);
            if (day.equals(selectedDay)) {
                paint.setColor(Color.rgb(0x1B, 0x7F, 0x4C));
                canvas.drawCircle(cx, top + rowHeight() / 2, rowHeight() / 2 - 2 * density, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(past ? Color.LTGRAY : Color.BLACK);
            }
            paint.setTextSize(15 * density);
            canvas.drawText(String.valueOf(d), cx, top + 22 * density, paint);
            if (!past) {
                String tag = tagOf(day);
                if (tag != null) {
                    paint.setTextSize(10 * density);
                    canvas.drawText(tag, cx, top + 40 * density, paint);
                }
            }
        }
    }

    /** The day under a point of this view, or null outside the days. */
    public SimpleMonthAdapter.CalendarDay getDayFromLocation(float x, float y) {
        if (y < titleHeight() || getWidth() == 0) {
            return null;
        }
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - titleHeight()) / rowHeight());
        // Inverse of the index used in onDraw: with 3 empty cells, row 0 column 3 gives 0 + 3 - 3
        // + 1 = day 1, and the empty cells before it give values below 1.
        int day = row * 7 + column - offset() + 1;
        // Also rejects taps right of the last column and in the unused cells of the last row.
        if (column < 0 || column > 6 || day < 1 || day > daysInMonth()) {
            return null;
        }
        return new SimpleMonthAdapter.CalendarDay(year, month, day);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onDayClickListener != null) {
            SimpleMonthAdapter.CalendarDay day = getDayFromLocation(event.getX(), event.getY());
            if (day != null) {
                onDayClickListener.onDayClick(this, day);
            }
        }
        // Consumes every event, ACTION_DOWN included, because a view that declines the down event
        // receives no ACTION_UP.
        return true;
    }
}
