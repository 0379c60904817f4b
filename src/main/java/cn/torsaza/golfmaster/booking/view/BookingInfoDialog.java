/*
 * Shows a full-width popup with the booking summary for one course product at a chosen tee time,
 * and starts the order screen when the user books. The constructor builds and sizes the popup
 * once. Each setData call fills the text views, toggles the popup open or closed, and rebinds the
 * book button to the new values. The book button passes the product, the formatted day, week and
 * time strings and the raw time to CommitOrderActivity, records an analytics event and then closes
 * the popup.
 */
package cn.torsaza.golfmaster.booking.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.CommitOrderActivity;
import cn.torsaza.golfmaster.booking.adapter.CourseInforAdapter;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BookingInfoDialog extends PopupWindow {

    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_time;
    private TextView tv_courseName;
    private TextView tv_supplier;
    private TextView tv_priceContains;
    private TextView tv_bookingInfo;
    private TextView tv_payMethod;
    private TextView tv_price;
    private Button btn_booking;
    private Activity context;
    /**
     * These formatters are static, so every instance shares them; they use the device's default
     * time zone, and for March 5 the date pattern gives "03月05日".
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM月dd日", Locale.CHINESE);
    public static final SimpleDateFormat WEEK_FORMAT = new SimpleDateFormat("EEE", Locale.CHINESE);
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINESE);

    /**
     * The activity is kept because later calls need its window, its content view as the anchor for
     * showing the popup, and its context to start the next screen.
     */
    public BookingInfoDialog(Activity context) {
        super();
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_booking_infomation, null);
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        tv_week = (TextView) contentView.findViewById(R.id.tv_week);
        tv_time = (TextView) contentView.findViewById(R.id.tv_time);
        tv_courseName = (TextView) contentView.findViewById(R.id.tv_courseName);
        tv_supplier = (TextView) contentView.findViewById(R.id.tv_supplier);
        tv_priceContains = (TextView) contentView.findViewById(R.id.tv_priceContains);
        tv_bookingInfo = (TextView) contentView.findViewById(R.id.tv_bookingInfo);
        tv_payMethod = (TextView) contentView.findViewById(R.id.tv_pay_method);
        tv_price = (TextView) contentView.findViewById(R.id.tv_price);
        btn_booking = (Button) contentView.findViewById(R.id.btn_booking);

        contentView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookingInfoDialog.this.dismiss();
            }
        });
        this.setContentView(contentView);
        this.setWidth(ScreenUtil.getScreenWidth());
        // The top of the visible display frame is the status bar height, so the popup fills the
        // screen below it; for example, a screen 1920 tall with a top of 72 gives a height of
        // 1848.
        Rect rectangle = new Rect();
        Window window = context.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        this.setHeight(ScreenUtil.getScreenHeight() - statusBarHeight);
        this.setFocusable(true);
        this.setTouchable(true);
        // Focus plus outside touch lets a tap outside the content or the back key close the popup.
        this.setOutsideTouchable(true);

        // A fully transparent background; on older Android versions, outside-touch dismissal only
        // works when a background drawable is set.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        this.setBackgroundDrawable(dw);

        this.update();
    }

    /**
     * bookingTime is in milliseconds since the epoch and is turned into three separate display
     * strings; sectionBean and its product must be non-null, because their fields are read
     * directly.
     */
    public void setData(final String courseName, final long bookingTime, final CourseInforAdapter.SectionBean sectionBean) {
        final String date = DATE_FORMAT.format(new Date(bookingTime));
        final String week = WEEK_FORMAT.format(new Date(bookingTime));
        final String time = TIME_FORMAT.format(new Date(bookingTime));
        tv_date.setText(date);
        tv_week.setText(week);
        tv_time.setText(time);
        tv_courseName.setText(courseName);
        tv_supplier.setText(sectionBean.agentName);
        tv_priceContains.setText(sectionBean.product.getIncluding_desc());
        tv_bookingInfo.setText(sectionBean.product.getDescription());
        // The shown price is the per-player adjusted price times the minimum player count; for
        // example, 350.0 × 2 formats as 700.0 with the currency sign.
        tv_price.setText(FormatUtil.obtainPriceFormathasrmb().format(sectionBean.product.getAdjusted_price().floatValue() * sectionBean.product.getMinimal_player()));
        // If the popup is already open, this call closes it instead of showing it again, so the
        // views are refreshed while hidden.
        if (!this.isShowing()) {
            this.showAtLocation((View) context.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }

        // The listener is replaced on every call, so it always captures the latest arguments and
        // the date strings derived from them.
        btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommitOrderActivity.class);
                intent.putExtra("product", sectionBean.product);
                intent.putExtra("courseName", courseName);
                intent.putExtra("day", date);
                intent.putExtra("week", week);
                intent.putExtra("time", time);
                // CommitOrderActivity reads playTime in milliseconds, as bookingTime is.
                intent.putExtra("playTime", bookingTime);
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "booking_courseProductDetails_menu_book");
                dismiss();
            }
        });
    }


}
