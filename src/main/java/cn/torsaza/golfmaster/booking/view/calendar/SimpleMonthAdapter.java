/*
 * Supplies a RecyclerView with one SimpleMonthView per month, starting at the DataModel's start
 * year and month and covering monthCount months. The constructor writes defaults into the
 * DataModel before any view is created, because every SimpleMonthView receives that same
 * DataModel. Binding works out a position's year and month and passes them to the view in a
 * parameter map, along with the selected day and the first day of the week. Taps come back through
 * onDayClick. A day before the adapter's build day goes to the controller's alertSelectedFail. Any
 * other day becomes the selection, triggers a full rebind and is passed to onDayOfMonthSelected.
 */
package cn.torsaza.golfmaster.booking.view.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder>
        implements SimpleMonthView.OnDayClickListener {

    /**
     * 表示一年中的月份
     */
    protected static final int MONTHS_IN_YEAR = 12;
    /**
     * Holds the day the adapter was built, set once in initData and never refreshed, so a
     * long-lived adapter keeps rejecting days relative to that build day.
     */
    private CalendarDay currentDay;
    /**
     * Starts as dataModel.selectedDay and is replaced on each accepted tap; dataModel.selectedDay
     * itself is left unchanged by taps.
     */
    private CalendarDay selectedDay;
    private final Context mContext;
    private final TypedArray typedArray;
    private final DatePickerController mController;
    /**
     * The caller's object, not a copy: initData writes its defaults into it, and each
     * SimpleMonthView is built with the same instance.
     */
    private DayPickerView.DataModel dataModel;

    public SimpleMonthAdapter(Context context, TypedArray typedArray, DatePickerController controller,
                              DayPickerView.DataModel dataModel) {
        mContext = context;
        this.typedArray = typedArray;
        mController = controller;
        this.dataModel = dataModel;
        initData();
    }

    /**
     * Fills in defaults on the shared DataModel itself, so every SimpleMonthView built from it
     * sees the same values. A year or count at or below zero becomes the current year or 12 months,
     * a month below zero (unset) the current month, and a null defTag becomes "-".
     */
    private void initData() {
        Calendar cal = Calendar.getInstance();
        if (dataModel.yearStart <= 0) {
            dataModel.yearStart = cal.get(Calendar.YEAR);
        }
        if (dataModel.monthStart < 0) {
            dataModel.monthStart = cal.get(Calendar.MONTH);
        }
        if (dataModel.monthCount <= 0) {
            dataModel.monthCount = MONTHS_IN_YEAR;
        }
        if (currentDay == null) {
            currentDay = new CalendarDay(Calendar.getInstance());
        }
        if (dataModel.defTag == null) {
            dataModel.defTag = "-";
        }
        // The selection is read only after the defaults above are in place; it may still be null,
        // and that null is what each month view then receives as selected_date.
        selectedDay = dataModel.selectedDay;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SimpleMonthView view = new SimpleMonthView(mContext, typedArray, dataModel);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SimpleMonthView v = viewHolder.simpleMonthView;
        HashMap<String, Object> drawingParams = new HashMap<>();
        // Months are zero-based as in Calendar.MONTH. With monthStart 10 and position 3, month is
        // (10 + 3) % 12 = 1.
        int month = (dataModel.monthStart + (position % SimpleMonthAdapter.MONTHS_IN_YEAR))
                % SimpleMonthAdapter.MONTHS_IN_YEAR;
        // For monthStart 10 and position 14, this gives 14/12 = 1 plus (10 + 2)/12 = 1, so
        // yearStart + 2, with month (10 + 2) % 12 = 0, which is 24 months after the start.
        int year = (position / SimpleMonthAdapter.MONTHS_IN_YEAR) +
                ((dataModel.monthStart + (position % SimpleMonthAdapter.MONTHS_IN_YEAR))
                        / SimpleMonthAdapter.MONTHS_IN_YEAR) + dataModel.yearStart;
        drawingParams.put("selected_date", selectedDay);
        drawingParams.put("year", year);
        drawingParams.put("month", month);
        Calendar calendar = Calendar.getInstance();
        // The week start comes from the default locale's Calendar on every bind, not from the
        // DataModel.
        drawingParams.put("week_start", calendar.getFirstDayOfWeek());
        v.setMonthParams(drawingParams);
        v.invalidate();
    }

    @Override
    public int getItemCount() {
        // Positions therefore run from 0 to monthCount - 1, and initData has already replaced a
        // count of zero or below with 12.
        return dataModel.monthCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onDayClick(SimpleMonthView view, CalendarDay calendarDay) {
        if (calendarDay != null) {
            // The comparison ignores tags and rejects only days strictly before currentDay, so the
            // build day itself can still be selected.
            if (calendarDay.before(currentDay)) {
                if (mController != null) {
                    mController.alertSelectedFail(calendarDay);
                }
            } else {
                selectedDay = calendarDay;
                // Every month is rebound, so the month that held the old selection drops its
                // highlight and the new one shows it.
                notifyDataSetChanged();
                if (mController != null) {
                    mController.onDayOfMonthSelected(calendarDay);
                }
            }
        }
    }


    /**
     * Ordering and equality use only year, month and day; the tag and the cached Calendar play no
     * part.
     */
    public static class CalendarDay implements Serializable, Comparable<CalendarDay> {
        private static final long serialVersionUID = -5456695978688356202L;
        /**
         * Created lazily by setTime or getDate; the Calendar and year/month/day constructors leave
         * it null.
         */
        private Calendar calendar;
        public int year;
        public int month;
        /**
         * month follows Calendar's zero-based numbering, because getDate passes it straight to
         * Calendar.set.
         */
        public int day;
        public String tag;

        public CalendarDay(Calendar calendar, String tag) {
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH);
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
            this.tag = tag;
        }

        public CalendarDay() {
            setTime(System.currentTimeMillis());
        }

        public CalendarDay(int year, int month, int day) {
            setDay(year, month, day);
        }

        public CalendarDay(long timeInMillis) {
            setTime(timeInMillis);
        }

        /**
         * Unlike the two-argument form, this constructor leaves tag null.
         */
        public CalendarDay(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        private void setTime(long timeInMillis) {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTimeInMillis(timeInMillis);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * Copies only the date fields; the tag stays as it was.
         */
        public void set(CalendarDay calendarDay) {
            this.year = calendarDay.year;
            this.month = calendarDay.month;
            this.day = calendarDay.day;
        }

        public void setDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public Date getDate() {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            // Clearing first zeroes the time-of-day fields, so the returned Date is midnight of
            // that day in the default time zone.
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {

            return "{ year: " + year + ", month: " + month + ", day: " + day + " }";
        }

        @Override
        public int compareTo(CalendarDay another) {
            // Unlike before, after and equals, which return false for null, a direct
            // compareTo(null) throws.
            if (another == null) {
                throw new IllegalArgumentException("被比较的日期不能是null");
            }
            if (this.year == another.year && this.month == another.month && this.day == another.day) {
                return 0;
            }
            // This is a lexicographic order on year, then month, then day. With equal years and
            // months, days 5 against 9 reach the innermost test, 5 >= 9 is false, and the result
            // is -1.
            if (this.year >= another.year) {
                if (this.year != another.year || this.month >= another.month) {
                    if (this.year != another.year || this.month != another.month || this.day >= another.day) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }

        @Override
        public boolean equals(Object obj) {
            // Because compareTo returns exactly -1, 0 or 1, the checks here and in after and
            // before match those values directly.
            return obj instanceof CalendarDay && compareTo((CalendarDay) obj) == 0;
        }

        public boolean after(Object target) {
            return target instanceof CalendarDay && compareTo((CalendarDay) target) == 1;
        }

        public boolean before(Object target) {
            return target instanceof CalendarDay && compareTo((CalendarDay) target) == -1;
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleMonthView simpleMonthView;

        public ViewHolder(View itemView, SimpleMonthView.OnDayClickListener onDayClickListener) {
            super(itemView);
            // The cast requires a SimpleMonthView item view; onCreateViewHolder always supplies
            // one, and any other view type would throw ClassCastException here.
            simpleMonthView = (SimpleMonthView) itemView;
            simpleMonthView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams
                    .MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            simpleMonthView.setClickable(true);
            // The adapter itself is registered as the listener, so taps on any month route to the
            // adapter's onDayClick.
            simpleMonthView.setOnDayClickListener(onDayClickListener);
        }
    }
}
