package cn.torsaza.golfmaster.booking.view.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.io.Serializable;
import java.util.List;

/**
 * A vertical list of months to pick a day from; each day can carry a tag (its price) drawn under
 * it. What it shows comes from a {@link DataModel}, the picked day goes to the controller.
 */
public class DayPickerView extends RecyclerView {

    /** What the picker shows; values left unset (zero or null, the month -1) get defaults from the adapter. */
    public static class DataModel implements Serializable {
        /** First month shown, 0-based like Calendar.MONTH (-1: the current one), and its year. */
        public int yearStart;
        public int monthStart = -1;
        /** How many months are shown. */
        public int monthCount;
        /** The tag of a day that has none in tags. */
        public String defTag;
        public SimpleMonthAdapter.CalendarDay selectedDay;
        /** Days with their tags. */
        public List<SimpleMonthAdapter.CalendarDay> tags;
    }

    private final TypedArray typedArray;
    private DataModel dataModel;
    private DatePickerController controller;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = context.obtainStyledAttributes(attrs, new int[0]);
        setLayoutManager(new LinearLayoutManager(context));
        setVerticalScrollBarEnabled(false);
    }

    public void setParameter(DataModel dataModel, DatePickerController controller) {
        this.dataModel = dataModel;
        this.controller = controller;
        setAdapter(new SimpleMonthAdapter(getContext(), typedArray, controller, dataModel));
    }

    /** Shows the model again, e.g. with new tags, keeping the controller set before. */
    public void setParameter(DataModel dataModel) {
        setParameter(dataModel, controller);
    }

    public DataModel getDataModel() {
        return dataModel;
    }
}
