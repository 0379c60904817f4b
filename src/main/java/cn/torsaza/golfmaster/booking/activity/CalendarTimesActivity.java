/*
 * Shows a two-month day picker for choosing a booking date for one course and hands the chosen day
 * back to the caller. onCreate logs a page event and then runs initView, initData and loadData in
 * that order. initData reads the course uuid, the flag and the current date from the launching
 * Intent and builds the shared DataModel. loadData later fills that same model with per-day price
 * tags from the server and pushes it back into the picker. Picking a different day returns
 * RESULT_OK with the date in epoch milliseconds and the flag set to false, while tapping the
 * already selected day just closes the screen.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.PriceDateBean;
import cn.torsaza.golfmaster.booking.view.calendar.DatePickerController;
import cn.torsaza.golfmaster.booking.view.calendar.DayPickerView;
import cn.torsaza.golfmaster.booking.view.calendar.SimpleMonthAdapter;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：选课日期
 */
public class CalendarTimesActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * These extra keys are used both to read the launching Intent and to write the result Intent,
     * so a caller reads the answer back under the names it sent.
     */
    public static final String KEY_DATE = "date";
    public static final String IS_DEFAULT_TIME = "isDefaultTime";
    public static final String COURSE_UUID = "uuid";
    private DayPickerView calendarPickerView;
    private PriceDateBean priceDateBean;
    private boolean isDefaultTime;
    private String uuid;

    /**
     * Built once in initData and reused by loadData, which adds tags to it and passes the same
     * instance to the picker again.
     */
    private DayPickerView.DataModel dataModel;
    /**
     * Starts as the day passed in and is compared with equals against each tapped day to tell a
     * re-tap from a new choice.
     */
    private SimpleMonthAdapter.CalendarDay selectedDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Map<String, String> event = new HashMap<String, String>();
        event.put("page", "设置时间");
        MobclickAgent.onEventValue(this, "booking", event, 1);

        setContentView(R.layout.activity_calendar_times);
        // initData needs calendarPickerView from initView, and loadData writes into the dataModel
        // that initData creates, so this order must be kept.
        initView();
        initData();
        loadData();
    }

    private void initView() {
        calendarPickerView = (DayPickerView) findViewById(R.id.dpv_calendar);
        // Gives the view with id layout full width but only the height its content needs.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.layout).setLayoutParams(layoutParams);
    }

    private void initData() {
        uuid = getIntent().getStringExtra(COURSE_UUID);
        // Defaults to true when the caller sends no flag; it turns false only once the user picks
        // a different day.
        isDefaultTime = getIntent().getBooleanExtra(IS_DEFAULT_TIME, true);
        // -1 when no date was sent; the value is passed to CalendarDay unchecked.
        long date = getIntent().getLongExtra(KEY_DATE, -1);

        dataModel = new DayPickerView.DataModel();
        dataModel.monthCount = 2;
        dataModel.defTag = "-";
        selectedDay = new SimpleMonthAdapter.CalendarDay(date);
        dataModel.selectedDay = selectedDay;
        calendarPickerView.setParameter(dataModel, new DatePickerController() {
            @Override
            public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay calendarDay) {
                // Re-tapping the current day finishes without setResult, so the caller gets
                // RESULT_CANCELED and no data.
                if (calendarDay.equals(selectedDay)) {
                    finish();
                } else {
                    selectedDay = calendarDay;
                    isDefaultTime = false;
                    Intent intent = new Intent();
                    // Returned as epoch milliseconds, the same form initData reads KEY_DATE in.
                    intent.putExtra(KEY_DATE, selectedDay.getDate().getTime());
                    intent.putExtra(IS_DEFAULT_TIME, isDefaultTime);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void alertSelectedFail(SimpleMonthAdapter.CalendarDay selectedDay) {
            }
        });
    }


    private void loadData() {
        OkGo.get(NetworkConstant.API_URL + "/v1/booking/courses/date_price_map")
                .tag(this)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<PriceDateBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<PriceDateBean>> response) {
                        // A cached response is used only while nothing has loaded yet, so a cache
                        // hit arriving after data is set cannot replace it.
                        if (response.isFromCache() && priceDateBean != null) {
                            return;
                        }
                        priceDateBean = response.body().data;
                        HashMap<String, Integer> map = priceDateBean.getMap();
                        List<SimpleMonthAdapter.CalendarDay> tags = new ArrayList<SimpleMonthAdapter.CalendarDay>();
                        for (Map.Entry<String, Integer> entry : map.entrySet()) {
                            String key = entry.getKey();
                            String[] date = key.split("-");
                            // Keys are split on "-" into year, month and day, and the month is
                            // lowered by one, so a key month of 3 becomes index 2 for the
                            // zero-based CalendarDay. A key with fewer than three parts or a
                            // non-numeric part throws here.
                            SimpleMonthAdapter.CalendarDay calendarDay = new SimpleMonthAdapter.CalendarDay(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
                            // A null price shows the same "-" as defTag; otherwise the amount is
                            // shown after a ¥ sign.
                            if (entry.getValue() != null) {
                                calendarDay.setTag("¥" + entry.getValue());
                            } else {
                                calendarDay.setTag("-");
                            }
                            tags.add(calendarDay);
                        }
                        // The new list replaces any earlier tags, and because the same model is
                        // reused the selected day stays marked after the refresh.
                        dataModel.tags = tags;
                        calendarPickerView.setParameter(dataModel);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close:
                finish();
                break;
        }
    }

}
