package cn.torsaza.golfmaster.booking.view.calendar;

/**
 * Controller class to communicate among the various components of the
 * date picker dialog.
 */
public interface DatePickerController {

    /**
     * Called after a tapped day has been accepted and stored as the adapter's selection.
     */
    public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay day);

    /**
     * Called instead of onDayOfMonthSelected when a tapped day is refused.
     */
    public void alertSelectedFail(SimpleMonthAdapter.CalendarDay day);

}
