/*
 * Shows a single-date calendar that runs from today to two months ahead, and returns the picked
 * date in milliseconds under KEY_DATE with RESULT_OK. The course uuid and an optional preselected
 * date come from the intent. The calendar is first drawn with an empty price map; loadData then
 * fetches per-date prices, and onSucceed swaps in a decorator built from them. Both system back
 * and the back button ask for confirmation before finishing with RESULT_CANCELED.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.base.SampleDecorator;
import cn.torsaza.golfmaster.booking.bean.PriceDateBean;
import cn.torsaza.golfmaster.booking.model.BookingModel;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SampleTimesSquareActivity extends Activity implements View.OnClickListener, OnSucceedListener, OnFailedListener {

    private static final String TAG = SampleTimesSquareActivity.class.getSimpleName();

    public static final String COURSE_UUID = "uuid";
    public static final String KEY_DATE = "date";

    public static final int REQUEST_CODE = 6523;

    private Calendar max;
    private Calendar min;
    private CalendarPickerView calendar;
    private String uuid;
    /**
     * Preselected date in epoch milliseconds, or -1 when the caller passed none.
     */
    private long date;
    private View contentView;
    private Date defaultDate;
    /**
     * Per-date values handed to SampleDecorator; empty until the price request succeeds.
     */
    private HashMap<String, Integer> map = new HashMap<>();
    private ResponseHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This local map serves only the analytics event and shadows the field of the same name.
        Map<String, String> map = new HashMap<>();
        map.put("page", "设置时间");
        MobclickAgent.onEventValue(this, "booking", map, 1);

        contentView = LayoutInflater.from(this).inflate(R.layout.sample_calendar_picker, null);
        setContentView(contentView);
        uuid = getIntent().getStringExtra(COURSE_UUID);
        date = getIntent().getLongExtra(KEY_DATE, -1);
        // A missing date extra falls back to now.
        defaultDate = date == -1 ? new Date() : new Date(date);

        max = Calendar.getInstance();
        // The selectable range starts at the current moment and ends two months after it.
        max.add(Calendar.MONTH, 2);
        min = Calendar.getInstance();
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateUnselected(Date date) {

            }

            @Override
            public void onDateSelected(Date date) {
                Intent data = new Intent();
                data.putExtra(KEY_DATE, calendar.getSelectedDate().getTime());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        initCalendar();
        loadData();
    }

    private void initCalendar() {
        List<CalendarCellDecorator> decorators = new ArrayList<>();
        SampleDecorator decorator = new SampleDecorator(map);
        decorators.add(decorator);
        calendar.setDecorators(decorators);
        // Single selection, with defaultDate preselected.
        calendar.init(min.getTime(), max.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(defaultDate);
    }

    private void loadData() {
        handler = new ResponseHandler();
        handler.setOnFailedListener(this);
        handler.setOnSucceedListener(this);
        // Asks for the course's per-date prices; the reply arrives in onSucceed or onFailed on
        // this activity.
        BookingModel.obtainDatesPrice(uuid, handler);
    }

    @Override
    public void onBackPressed() {
        new SweetAlertDialog(this)
                .setTitleText(getString(R.string.if_we_give_up_change_time))
                .setCancelText(getString(R.string.back))
                .setConfirmText(getString(R.string.sure))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        }
                )
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            // Enter returns the currently selected date, the same result as picking a day.
            case R.id.btn_enter:
                Intent data = new Intent();
                data.putExtra(KEY_DATE, calendar.getSelectedDate().getTime());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onFailed(String tag, int resultCode, Object msg) {

    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        PriceDateBean priceDateBean = (PriceDateBean) data;
        map = priceDateBean.getMap();
        List<CalendarCellDecorator> decorators = new ArrayList<>();
        SampleDecorator decorator = new SampleDecorator(map);
        decorators.add(decorator);
        calendar.setDecorators(decorators);
    }
}
