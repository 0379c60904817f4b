/*
 * Feeds the course list in BookingActivity: getView hands each row to getItemView, which binds a
 * CourseBean to a recycled row with logo, tag badges, club label, distance, price and booking-time
 * text. nearTime turns a course's first bookable time, given in Unix seconds, into a today,
 * tomorrow or days-ahead text. Closed courses and courses with no lowest price show a phone action
 * instead of a price. Tapping it asks for permission under code 2, and the activity itself
 * receives the callback. Neither setCourses nor addCourses refreshes the view, so callers call
 * notifyDataSetChanged.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.BookingActivity;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.master.util.utils.StringUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CourseIndexAdapter extends BaseAdapter {
    private BookingActivity activity;
    private ArrayList<CourseBean> courses;

    public CourseIndexAdapter(BookingActivity activity) {
        this.activity = activity;
    }

    /**
     * 时间处理
     *
     * @param unixTime 时间戳
     * @return 可预订时间描述，无法判断时为 null
     */
    public static String nearTime(Context con, long unixTime) {
        String result = null;
        Calendar now = Calendar.getInstance();
        //当天
        Calendar ca = Calendar.getInstance();
        // now and ca both read the current time; ca is then moved to tomorrow and later to the
        // reservation, while now keeps the current year for the comparisons.
        int dToady = ca.get(Calendar.DAY_OF_YEAR);

        //明天
        ca.add(Calendar.DAY_OF_YEAR, +1);
        int dTomorrow = ca.get(Calendar.DAY_OF_YEAR);
        int yTomorrow = ca.get(Calendar.YEAR);


        //判断日期
        ca.setTime(new Date(unixTime * 1000));
        // unixTime is in seconds, which is why it was multiplied by 1000 before setTime.
        int dReservation = ca.get(Calendar.DAY_OF_YEAR);
        // Both the year and the day of year are compared.
        boolean sameYear = ca.get(Calendar.YEAR) == now.get(Calendar.YEAR);

        // Checking the year as well makes the step from the last day of one year to day 1 of the
        // next count as tomorrow.
        if (dTomorrow == dReservation && yTomorrow == ca.get(Calendar.YEAR)) {//判断是否是明天的
            result = con.getString(R.string.available_tomorrow);

        } else {
            if (dToady == dReservation && sameYear) {
                result = con.getString(R.string.available_toady);
            } else {
                // For a later day in the same year, dReservation becomes the number of days in
                // between: today 100 and reservation 103 give 103 - 100 - 1 = 2 with the
                // in-the-future text, while 102 gives 1 with the after-day text.
                if (dReservation > dToady && sameYear) {//在本年内
                    dReservation = dReservation - dToady - 1;
                    if (dReservation == 1) {//在后天
                        result = dReservation + con.getString(R.string.available_after_day);
                    } else {
                        result = dReservation + con.getString(R.string.available_in_the_future);
                    }

                } else {//跨年(不完全统计)
                    // Only a reservation in a later year is handled; a past day this year or an
                    // earlier year leaves result null. The days left in the current year are added
                    // to the reservation's day number, e.g. today 364 of a 365-day year and day 3
                    // next year give 365 - 364 + 3 - 1 = 3.
                    int year = now.get(Calendar.YEAR);
                    if (ca.get(Calendar.YEAR) > year) {
                        // The current year's length decides how many days remain; a leap year is
                        // divisible by 400, or by 4 but not by 100.
                        if (((year % 400 == 0)) || (((year % 4 == 0)) && (year % 100 != 0))) {//判断是否是闰年
                            result = 366 - dToady + dReservation - 1 + con.getString(R.string.available_in_the_future);
                        } else {
                            result = 365 - dToady + dReservation - 1 + con.getString(R.string.available_in_the_future);
                        }
                    }
                }
            }
        }

        return result;
    }

    public View getItemView(int position, View convertView) {
        CourseBean content = getItem(position);
        ViewHolder holder;
        // getItem returns null only for a null or empty list, and then a tagless tip row saying
        // there is no content is built with its customer-link part hidden.
        if (content == null) {

            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_booking_phone, null);
            TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
            tv_tip.setText(activity.getString(R.string.have_no_content));
            view.findViewById(R.id.layout_linkCustomer).setVisibility(View.GONE);
            return view;

        } else {
            // The tip row has no tag, so a recycled one fails this check and a course row is
            // inflated instead.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_course, null);
                holder.line = convertView.findViewById(R.id.line);
                holder.civ_logo = (ImageView) convertView.findViewById(R.id.civ_logo);
                holder.tv_baijia = (TextView) convertView.findViewById(R.id.tv_baijia);
                holder.tv_top100 = (TextView) convertView.findViewById(R.id.tv_top100);
                holder.tv_judge = (TextView) convertView.findViewById(R.id.tv_judge);
                holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_name1);
                holder.tv_orderTime = (TextView) convertView.findViewById(R.id.tv_orderTime);
                holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_club_label = (TextView) convertView.findViewById(R.id.tv_club_label);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.tv_member_price = (TextView) convertView.findViewById(R.id.tv_member_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            GlideImageLoader.create(holder.civ_logo).loadImage(content.getPhotograph(), R.drawable.bg_default_match);

            // getTags must be non-null; each badge shows only while its flag is set and is hidden
            // otherwise, so recycled rows drop stale badges.
            holder.tv_baijia.setVisibility(content.getTags().isJudge_supported() ? View.VISIBLE : View.GONE);
            holder.tv_top100.setVisibility(content.getTags().isTop_100() ? View.VISIBLE : View.GONE);
            holder.tv_judge.setVisibility(content.getTags().isOfficial_supported() ? View.VISIBLE : View.GONE);

            holder.tv_course_name.setText(content.getName());
            // A club label appears only when there is a description; its background falls back to
            // a fixed colour when no colour string is given, and a given string must be one
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            if (TextUtils.isEmpty(content.getAbscissa_desc())) {
                holder.tv_club_label.setVisibility(View.GONE);
            } else {
                holder.tv_club_label.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(content.getAbscissa_backgroud())) {
                    holder.tv_club_label.setBackgroundColor(Color.parseColor("#ff6666"));
                } else {
                    holder.tv_club_label.setBackgroundColor(Color.parseColor(content.getAbscissa_backgroud()));
                }
                holder.tv_club_label.setText(content.getAbscissa_desc());
            }


            if (content.getDistance() != null) {
                holder.tv_distance.setVisibility(View.VISIBLE);
                holder.tv_distance.setText(FormatUtil.obtainDistanceFormate().format(content.getDistance()));
            } else {
                // INVISIBLE rather than GONE keeps the distance slot's space when no distance is
                // known.
                holder.tv_distance.setVisibility(View.INVISIBLE);
            }


            // The price text takes no click in this adapter; clearing drops any listener left on a
            // recycled view.
            holder.tv_price.setOnClickListener(null);
            // Closed courses and open ones without a lowest price are handled alike: blank price,
            // hidden order time and the phone action shown.
            if (!content.isOpened()) {
                holder.tv_price.setText("");
                holder.tv_orderTime.setVisibility(View.INVISIBLE);
                holder.tv_phone.setVisibility(View.VISIBLE);

            } else if (content.getLowest_price() == null) {
                holder.tv_price.setText("");
                holder.tv_orderTime.setVisibility(View.INVISIBLE);
                holder.tv_phone.setVisibility(View.VISIBLE);
            } else {
                String orderTime = null;
                orderTime = nearTime(activity, content.getBegin_book_date());
                // When nearTime returns null, the price is still shown and the order-time text is
                // hidden.
                holder.tv_price.setText(FormatUtil.obtainPriceFormathasrmb().format(content.getLowest_price()));
                // When a distance is shown, " | " is put before the order time so it reads on from
                // the distance.
                if (!StringUtil.isNullOrEmpty(orderTime)) {
                    holder.tv_orderTime.setVisibility(View.VISIBLE);
                    if (content.getDistance() != null) {
                        holder.tv_orderTime.setText(" | " + orderTime);
                    } else {
                        holder.tv_orderTime.setText(orderTime);
                    }


                } else {
                    holder.tv_orderTime.setVisibility(View.INVISIBLE);
                }

                // Priced rows hide the phone action.
                holder.tv_phone.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, and it uses request code 2 with the activity
            // passed as the grant callback.
            holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity instanceof BookingActivity) {
                        PermissionUtils.requestPermission(activity, 2, activity);
                    }

                }
            });
            return convertView;
        }
    }

    public void addCourses(ArrayList<CourseBean> courses) {
        // Creates the list on first use so appending works before setCourses; the list passed in
        // must be non-null, and the view is not refreshed here.
        if (this.courses == null) {
            this.courses = new ArrayList<CourseBean>();
        }

        this.courses.addAll(courses);
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public CourseBean getItem(int position) {
        // A null or empty list yields null, which getItemView turns into the no-content row.
        if (courses == null || courses.size() == 0) {
            return null;
        }
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getItemView(position, convertView);
    }

    public void setCourses(ArrayList<CourseBean> steamContents) {
        // Stores the caller's list by reference and does not refresh the view.
        this.courses = steamContents;
    }

    /**
     * Row holder kept in the tag of course rows only, so bound rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_course_name, tv_price, tv_ratting, tv_orderTime, tv_distance, tv_club_label, tv_top100, tv_baijia, tv_judge, tv_phone, tv_member_price;
        ImageView civ_logo;
        View line;
    }
}
