/*
 * Replacement for times-square's CalendarCellView (com.squareup:android-times-square serves another
 * API, where the cell is no TextView), written from this app's calls: one day of the picker, a
 * TextView that knows whether it is today.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.widget.TextView;

public class CalendarCellView extends TextView {

    private boolean today;

    public CalendarCellView(Context context) {
        super(context);
    }

    public boolean isToday() {
        return today;
    }

    void setToday(boolean today) {
        this.today = today;
    }
}
