/*
 * Replacement for times-square's CalendarCellDecorator (com.squareup:android-times-square serves
 * another API), written from this app's calls: changes a day's cell after the picker filled it.
 */
package com.squareup.timessquare;

import java.util.Date;

public interface CalendarCellDecorator {
    void decorate(CalendarCellView cellView, Date date);
}
