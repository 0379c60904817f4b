/*
 * Decorates each timessquare calendar cell with a day label on top and a price below. The price
 * comes from a map keyed by the date formatted as yyyy-MM-dd. The label is a holiday name if there
 * is one, otherwise the "today" string for the current day, otherwise the day of the month.
 */
package cn.torsaza.golfmaster.base;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.master.util.utils.StringUtil;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SampleDecorator implements CalendarCellDecorator {
  private HashMap<String, Integer> prices;
  /**
   * Locale.ENGLISH keeps the formatted keys in ASCII digits whatever the device locale, so they
   * match the map's string keys.
   */
  private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

  public SampleDecorator(HashMap<String, Integer> prices) {
    this.prices = prices;
  }

  public void decorate(CalendarCellView cellView, Date date) {
    String dayString = Integer.toString(date.getDate());
    String priceString;
    // A null map or a missing key gives the "  -  " placeholder; a price of 680 becomes the
    // fullwidth yen sign followed by 680.
    if (prices != null && prices.get(format.format(date)) != null) {
      priceString = "\uffe5" + String.valueOf(prices.get(format.format(date)));
    } else {
      priceString = "  -  ";
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    CalendarUtil calendarUtil = new CalendarUtil(calendar);
    // A holiday name takes precedence over the "today" label.
    if (StringUtil.isNullOrEmpty(calendarUtil.toHoliday())) {
      if (cellView.isToday()) {
        dayString = GolfMasterApplication.getContext().getString(R.string.today);
      }
    } else {
      dayString = calendarUtil.toHoliday();
    }
    // The day label and the price are separated by a blank line inside the same cell text.
    cellView.setText(dayString + "\n\n" + priceString);
    cellView.setBackgroundResource(R.drawable.calendar_bg_selector);
  }

  public HashMap<String, Integer> getPrices() {
    return prices;
  }

  public void setPrices(HashMap<String, Integer> prices) {
    this.prices = prices;
  }
}
