/*
 * Replacement for times-square's CalendarPickerView (com.squareup:android-times-square serves another
 * API), written from this app's calls. Real work on Android's views: a scrolling list of months whose
 * days from the first date up to (not including) the last can be picked, one at a time; decorators
 * change each day's cell.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /** What init returns, to go on setting the picker up. */
    public class FluentInitializer {
        /**
         * The mode is ignored in this stub, which only offers single selection, unlike
         * times-square, whose inMode sets how many days can be picked (single, multiple or a
         * range).
         */
        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }

        /** Selects the day without telling the listener, and shows its month. */
        public FluentInitializer withSelectedDate(Date date) {
            // A date outside the range is still stored as selected here; its month is not found,
            // so nothing scrolls. Times-square instead throws IllegalArgumentException for a date
            // outside minDate and maxDate.
            selected = dayOf(date);
            int month = monthIndex(selected);
            adapter.notifyDataSetChanged();
            if (month >= 0) setSelection(month);
            return this;
        }
    }

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final List<Calendar> months = new ArrayList<>();
    private final MonthAdapter adapter = new MonthAdapter();
    private List<CalendarCellDecorator> decorators = Collections.emptyList();
    private OnDateSelectedListener listener;
    private Calendar minDate;
    private Calendar maxDate;
    private Calendar selected;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    /** Days from minDate up to, not including, maxDate can be picked. */
    public FluentInitializer init(Date minDate, Date maxDate) {
        // This stub does not check the order of the two dates. A minDate after maxDate just leaves
        // no months to show, where times-square throws IllegalArgumentException.
        this.minDate = dayOf(minDate);
        this.maxDate = dayOf(maxDate);
        selected = null;
        months.clear();
        Calendar month = dayOf(minDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (month.before(this.maxDate)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators;
        adapter.notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public Date getSelectedDate() {
        return selected == null ? null : selected.getTime();
    }

    private static Calendar dayOf(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private int monthIndex(Calendar day) {
        for (int i = 0; i < months.size(); i++) {
            Calendar month = months.get(i);
            if (month.get(Calendar.YEAR) == day.get(Calendar.YEAR) && month.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                return i;
            }
        }
        return -1;
    }

    private boolean selectable(Calendar day) {
        return minDate != null && !day.before(minDate) && day.before(maxDate);
    }

    private void select(Calendar day) {
        Calendar old = selected;
        selected = day;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            if (old != null && !old.equals(day)) listener.onDateUnselected(old.getTime());
            listener.onDateSelected(day.getTime());
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One item a month: its title, the weekday names, and six weeks of cells. */
    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout monthView = convertView != null ? (LinearLayout) convertView : newMonthView();
            bindMonth(monthView, months.get(position));
            return monthView;
        }

        private LinearLayout newMonthView() {
            Context context = getContext();
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.parseColor("#333333"));
            title.setPadding(0, dp(10), 0, dp(10));
            monthView.addView(title);
            LinearLayout header = new LinearLayout(context);
            for (String weekday : WEEKDAYS) {
                TextView name = new TextView(context);
                name.setText(weekday);
                name.setGravity(Gravity.CENTER);
                name.setTextColor(Color.parseColor("#999999"));
                header.addView(name, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            monthView.addView(header);
            ColorStateList textColors = new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_enabled}, {}},
                    new int[]{Color.WHITE, Color.parseColor("#333333"), Color.parseColor("#CCCCCC")});
            for (int week = 0; week < 6; week++) {
                LinearLayout row = new LinearLayout(context);
                for (int d = 0; d < 7; d++) {
                    CalendarCellView cell = new CalendarCellView(context);
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    cell.setTextColor(textColors);
                    row.addView(cell, new LinearLayout.LayoutParams(0, dp(64), 1));
                }
                monthView.addView(row);
            }
            return monthView;
        }

        private void bindMonth(LinearLayout monthView, Calendar month) {
            ((TextView) monthView.getChildAt(0)).setText(
                    month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
            Calendar today = dayOf(new Date());
            Calendar day = (Calendar) month.clone();
            day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
            for (int week = 0; week < 6; week++) {
                LinearLayout row = (LinearLayout) monthView.getChildAt(2 + week);
                // a week that starts after the month's end is not shown
                row.setVisibility(week > 0 && day.get(Calendar.MONTH) != month.get(Calendar.MONTH) ? GONE : VISIBLE);
                for (int d = 0; d < 7; d++) {
                    CalendarCellView cell = (CalendarCellView) row.getChildAt(d);
                    boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                    bindCell(cell, (Calendar) day.clone(), inMonth, day.equals(today));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }

        private void bindCell(CalendarCellView cell, final Calendar day, boolean inMonth, boolean isToday) {
            cell.setToday(isToday);
            cell.setOnClickListener(null);
            if (!inMonth) {
                cell.setText("");
                cell.setBackground(null);
                cell.setEnabled(false);
                cell.setSelected(false);
                return;
            }
            final boolean selectable = selectable(day);
            cell.setEnabled(selectable);
            cell.setSelected(day.equals(selected));
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(Color.parseColor("#1B7F4C")));
            background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            cell.setBackground(background);
            for (CalendarCellDecorator decorator : decorators) {
                decorator.decorate(cell, day.getTime());
            }
            if (selectable) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(day);
                    }
                });
            }
        }
    }
}
