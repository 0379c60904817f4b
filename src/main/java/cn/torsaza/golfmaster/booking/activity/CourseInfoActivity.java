/*
 * The booking page is driven by one request: loadData fetches the course, weather and products for
 * the selected day, and showCourse fills the header, the special-offers fragment and the adapter.
 * The date is kept as a -1000 marker until the user picks a day, and selectedTime turns it into an
 * actual time. The date bar round-trips through CalendarTimesActivity, and onActivityResult keeps
 * the time of day, stores the new date and reloads. Requests are tagged with this activity and
 * cancelled in onStop. Product clicks either open the booking sheet or call the hotline.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.adapter.CourseInforAdapter;
import cn.torsaza.golfmaster.booking.bean.CourseInfoBean;
import cn.torsaza.golfmaster.booking.bean.WeatherBean;
import cn.torsaza.golfmaster.booking.constants.BookingNetworkConstant;
import cn.torsaza.golfmaster.booking.fragment.SpecoalFragment;
import cn.torsaza.golfmaster.booking.model.BookingModel;
import cn.torsaza.golfmaster.booking.view.BookingInfoDialog;
import cn.torsaza.golfmaster.booking.view.RongyunVoiceDialog;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A course's booking page: photo, score and weather, its special offers, and the products on sale
 * for the chosen day. The course comes in the "uuid" extra. A product row opens the booking sheet,
 * a sold-out one or the phone row calls the hotline; the date bar picks another day.
 */
public class CourseInfoActivity extends StatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** The play date as the server takes it. */
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** The play date as the date bar shows it. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA);
    /** The tee time as the date bar shows it. */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Course id used in the request URL and passed to every screen opened from here.
     */
    private String uuid;
    /**
     * Null until the first successful load; btn_consult checks it, and product rows exist only
     * after it is set.
     */
    private CourseInfoBean courseInfoBean;
    private CourseInforAdapter adapter;
    private LoadView loadView;
    private BookingInfoDialog bookingInfoDialog;
    /**
     * Either the -1000 marker for tomorrow at 06:30 or a millisecond timestamp picked in
     * CalendarTimesActivity; always read through selectedTime.
     */
    private long date;
    /**
     * Sent to CalendarTimesActivity and replaced by the value it returns.
     */
    private boolean isDefaultTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        // An id in the intent data overrides this extra.
        uuid = getIntent().getStringExtra("uuid");
        // 推送或应用内链接（show_course?uuid=...）带来的球场
        if (getIntent().getData() != null && getIntent().getData().getQueryParameter("uuid") != null) {
            uuid = getIntent().getData().getQueryParameter("uuid");
        }

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.Course_details);
        adapter = new CourseInforAdapter(this);
        // Tomorrow at 06:30 until the user picks a day.
        adapter.setDate(-1000);
        // Kept equal to the value given to the adapter so the list and the request use the same
        // day.
        date = -1000;
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        bookingInfoDialog = new BookingInfoDialog(this);
        // Started before the first load; callHotline reads the cached result and uses the fixed
        // number while the cache is still null.
        BookingModel.obtianHotline();
        loadData();

        Map<String, String> map = new HashMap<>();
        // Sent on top of the "events" count made in StatActivity.onCreate, under the same page
        // name.
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "booking", map, 1);
    }

    /**
     * The deprecated Date setters roll over, so on the last day of a month +1 gives the first of
     * the next month; the seconds and milliseconds of the current time are kept.
     */
    private long selectedTime() {
        // The adapter turns the -1000 marker into tomorrow 06:30; the date bar shows the same.
        if (date == -1000) {
            Date tomorrow = new Date();
            tomorrow.setDate(tomorrow.getDate() + 1);
            tomorrow.setHours(6);
            tomorrow.setMinutes(30);
            return tomorrow.getTime();
        }
        return date;
    }

    private void loadData() {
        loadView.setStatus(LoadView.Status.loading);
        // Only the day, as yyyy-MM-dd, goes into the URL; the time of day stays on the client.
        String url = String.format(BookingNetworkConstant.API_BOOKING_DETAILS_WEATHER_PRODUCTS, uuid, DAY_FORMAT.format(new Date(selectedTime())));
        // The tag lets onStop cancel this request, so a reply cannot reach a stopped page.
        OkGo.<BaseResponse<CourseInfoBean>>get(url)
                .tag(this)
                .execute(new JsonCallback<BaseResponse<CourseInfoBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<CourseInfoBean>> response) {
                        // A reply with no data is shown as an empty page rather than an error.
                        courseInfoBean = response.body().data;
                        if (courseInfoBean == null) {
                            loadView.setStatus(LoadView.Status.not_data);
                            return;
                        }
                        loadView.setStatus(LoadView.Status.successed);
                        showCourse();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The server's message is shown when present; otherwise a general server
                        // error text is used.
                        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.servererrortips) : msg);
                        loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onNeedLogin() {
                        // Passes false as the second argument to DialogUtil.resetLoginDialog when
                        // the server asks for a login.
                        DialogUtil.resetLoginDialog(CourseInfoActivity.this, false);
                    }
                });
    }

    private void showCourse() {
        ((TextView) findViewById(R.id.tv_title)).setText(courseInfoBean.getName());
        ((TextView) findViewById(R.id.tv_course_name)).setText(courseInfoBean.getName());
        ((TextView) findViewById(R.id.tv_address)).setText(courseInfoBean.getAddress());
        // The default image is used until the photo loads, or if it fails.
        GlideImageLoader.create((ImageView) findViewById(R.id.image_course)).loadImage(courseInfoBean.getPhotograph(), R.drawable.bg_default_match);
        TextView tv_score = (TextView) findViewById(R.id.tv_score);
        // The score is an object, so null means not rated and shows the no-score text instead of a
        // number.
        if (courseInfoBean.getScore() == null) {
            tv_score.setText(R.string.not_score);
        } else {
            tv_score.setText(getString(R.string.score_label) + FormatUtil.obtainScoreFormat().format(courseInfoBean.getScore()));
        }
        WeatherBean weather = courseInfoBean.getWeather();
        TextView tv_weather = (TextView) findViewById(R.id.tv_weather);
        if (weather == null) {
            tv_weather.setVisibility(View.GONE);
        } else {
            tv_weather.setVisibility(View.VISIBLE);
            // For example, content Sunny with 18 and 26 gives "Sunny 18~26℃".
            tv_weather.setText(weather.getContent() + " " + weather.getMinimum_temperature() + "~" + weather.getMaximum_temperature() + "℃");
        }
        // The fragment is declared in the layout; the null check covers a layout without it.
        SpecoalFragment special = (SpecoalFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_special);
        if (special != null) {
            special.initData(courseInfoBean.getSpecial_offers());
        }
        // A closed course is marked closed in the adapter before the data is handed over.
        adapter.setIsclose(!courseInfoBean.isOpened());
        adapter.setCourseInfoBean(courseInfoBean);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through parent.getAdapter(), which gives the ListView's adapter as it
        // stands, wrapper included when header views are added, so the position matches; header
        // rows give null and fail the instanceof check.
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof CourseInforAdapter.SectionBean)) {
            return;
        }
        CourseInforAdapter.SectionBean sectionBean = (CourseInforAdapter.SectionBean) item;
        // For example, quantity 4 with a minimum of 2 opens the sheet; quantity 3 with a minimum
        // of 4, or quantity 0, goes to the hotline.
        if (CourseInforAdapter.SectionBean.PRODUCT.equals(sectionBean.viewType)
                && sectionBean.product.getQuantity() >= 1
                && sectionBean.product.getQuantity() >= sectionBean.product.getMinimal_player()) {
            // The booking sheet gets the course name, the resolved time and the tapped row.
            bookingInfoDialog.setData(courseInfoBean.getName(), selectedTime(), sectionBean);
        } else {
            // Sold out, too few places left, or the phone and recommend rows: booked by phone.
            callHotline();
        }
    }

    private void callHotline() {
        String hotline = BookingModel.getHotlineCache();
        if (hotline == null) {
            // Used when the hotline request has not finished or did not fill the cache.
            hotline = "400-123-4567";
        }
        // The number is passed twice, together with the service-hours text.
        DialogUtil.callPhoneDialog(this, hotline, getString(R.string.custom_server_time), hotline);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.layout_change_time: {
                Intent intent = new Intent(this, CalendarTimesActivity.class);
                intent.putExtra(CalendarTimesActivity.COURSE_UUID, uuid);
                // The resolved time is sent, never the -1000 marker, so the calendar opens on the
                // day shown.
                intent.putExtra(CalendarTimesActivity.KEY_DATE, selectedTime());
                intent.putExtra(CalendarTimesActivity.IS_DEFAULT_TIME, isDefaultTime);
                // Takes its request code from RequestCodeUtil for CalendarTimesActivity;
                // onActivityResult asks for the same code, so both must keep using that class.
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(CalendarTimesActivity.class));
                break;
            }
            case R.id.layout_course_details: {
                Intent intent = new Intent(this, CourseDetailsActivity.class);
                intent.putExtra(CourseDetailsActivity.INTENT_COURSE_UUID, uuid);
                startActivity(intent);
                break;
            }
            case R.id.layout_evaluation: {
                Intent intent = new Intent(this, EvaluationActivity.class);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
                break;
            }
            case R.id.btn_consult:
                if (courseInfoBean != null) {
                    // Only offered after a load, because the dialog needs the course name and
                    // address.
                    new RongyunVoiceDialog(this).setData(courseInfoBean.getName(), courseInfoBean.getAddress(), selectedTime());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CalendarTimesActivity.class)
                && resultCode == RESULT_OK && data != null) {
            // The day picked keeps the time of day already chosen.
            Date picked = new Date(data.getLongExtra(CalendarTimesActivity.KEY_DATE, selectedTime()));
            // The old selection gives the time of day; for example, a default of 06:30 is moved
            // onto the picked day, and a missing result extra leaves the same day.
            Date time = new Date(selectedTime());
            picked.setHours(time.getHours());
            picked.setMinutes(time.getMinutes());
            // Once set, the -1000 marker is gone and selectedTime returns this timestamp as it is.
            date = picked.getTime();
            // A missing extra counts as a chosen time, not the default one.
            isDefaultTime = data.getBooleanExtra(CalendarTimesActivity.IS_DEFAULT_TIME, false);
            // The adapter is updated before reloading so the list shows the new day right away.
            adapter.setDate(date);
            loadData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops every request tagged with this activity, including one started by the reload
        // button.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        // Used for StatActivity's page count and for the "booking" event in onCreate.
        return "订场_球场产品列表";
    }
}
