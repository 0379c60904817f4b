/*
 * Binds a list of OrderListBean orders to rows showing course name and logo, order number, a tee
 * time, total price and a status with an icon. The constructor loads two status icons and two
 * parallel string arrays from resources once. getView matches each order's state against the first
 * array and shows the text at the same index in the second. The list is replaced with
 * setOrderList, appended to with addOrderlist and shortened with removeItem; the first two refresh
 * the list view and removeItem does not.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.OrderListBean;
import cn.torsaza.golfmaster.booking.view.DrawableCenterTextView;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;

import com.sunfusheng.glideimageview.GlideImageView;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Icon for every state except the one matched at index 5 in getView.
     */
    private final Drawable left_not_pay;
    private final Drawable left_pay_successed;
    /**
     * Pattern for the second line of the time cell, passed to TimeUtil.utc2Local; it uses a
     * full-width colon.
     */
    public static final String LOCAL_TIME_PATTERN_BOTTOM = "E HH：mm";

    private ArrayList<OrderListBean> orderList;
    /**
     * State codes compared with OrderListBean.getState(); orderStatusStringArray holds the text
     * for each code at the same index, so the two arrays must stay aligned and the second must be
     * at least as long.
     */
    private final String[] orderStatusArray;
    private final String[] orderStatusStringArray;

    public OrderListAdapter(Context context) {
        super();
        this.context = context;
        left_not_pay = this.context.getResources().getDrawable(R.drawable.image_starting_pay);
        left_pay_successed = this.context.getResources().getDrawable(R.drawable.image_order_successed);
        orderStatusArray = context.getResources().getStringArray(R.array.booking_OrderState);
        orderStatusStringArray = context.getResources().getStringArray(R.array.booking_OrderState_string);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        return getOrderList() == null ? 0 : getOrderList().size();
    }

    @Override
    public OrderListBean getItem(int position) {
        return getOrderList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_orderlist, null);
            itemView = new ItemView();
            itemView.image_logo = (GlideImageView) convertView.findViewById(R.id.image_logo);
            itemView.tv_couseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            itemView.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            itemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            itemView.tv_time_label = (TextView) convertView.findViewById(R.id.tv_time_label);
            itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.tv_order_status = (DrawableCenterTextView) convertView.findViewById(R.id.tv_order_status);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        OrderListBean bean = getItem(position);
        if (bean.getCourse() != null) {
            itemView.tv_couseName.setText(bean.getCourse().getName());
            itemView.image_logo.loadImage(bean.getCourse().getLogo(), R.drawable.bg_default_match);
        }
        itemView.tv_order_number.setText(bean.getNumber());

        String timeString = "";
        // A playing time of 0 means no tee time is fixed yet, so the planned date is used instead,
        // and with neither the cell stays empty; each shown time is the default_year_month_day
        // date, a newline, then the LOCAL_TIME_PATTERN_BOTTOM part.
        if (bean.getPlaying_at() == 0) {
            //只有当有意向日期才赋值
            if (bean.getPlanning_at() > 0) {
                timeString = TimeUtil.utc2Local(bean.getPlanning_at(), context.getString(R.string.default_year_month_day)) + "\n" + TimeUtil.utc2Local(bean.getPlanning_at(), LOCAL_TIME_PATTERN_BOTTOM);
            }
        } else {
            timeString = TimeUtil.utc2Local(bean.getPlaying_at(), context.getString(R.string.default_year_month_day)) + "\n" + TimeUtil.utc2Local(bean.getPlaying_at(), LOCAL_TIME_PATTERN_BOTTOM);
        }
        itemView.tv_time_label.setText("Tee  time：\n ");
        itemView.tv_time.setText(timeString);
        // Total price goes through FormatUtil.bookingPriceFormat and is shown behind the ¥ sign.
        itemView.tv_price.setText("¥" + FormatUtil.bookingPriceFormat.format(bean.getTotal_price()));
        // Only the state equal to the sixth code of booking_OrderState gets the left_pay_successed
        // icon; every other state gets left_not_pay.
        if (orderStatusArray[5].equals(bean.getState())) {
            itemView.tv_order_status.setCompoundDrawablesWithIntrinsicBounds(left_pay_successed, null, null, null);
        } else {
            itemView.tv_order_status.setCompoundDrawablesWithIntrinsicBounds(left_not_pay, null, null, null);
        }
        //判断需要显示的订单状态
        for (int i = 0; i < orderStatusArray.length; i++) {
            // The first matching code wins; for example, a state equal to orderStatusArray[2]
            // shows orderStatusStringArray[2], or the go_appraise text when the order is
            // scoreable.
            if (orderStatusArray[i].equals(bean.getState())) {
                //可评分的订单单独提示去评分
                if (bean.isScoreable()) {
                    itemView.tv_order_status.setText(context.getString(R.string.go_appraise));
                } else {
                    itemView.tv_order_status.setText(orderStatusStringArray[i]);
                }
                break;
            }
        }


        return convertView;
    }

    public class ItemView {
        public TextView tv_time_label;
        public GlideImageView image_logo;
        public TextView tv_couseName;
        public TextView tv_order_number;
        public TextView tv_time;
        public TextView tv_price;
        public DrawableCenterTextView tv_order_status;
    }

    public void removeItem(int position) {
        // Removes from the stored list without notifyDataSetChanged, so callers must refresh
        // afterwards, and position must be in range.
        getOrderList().remove(position);
    }

    public ArrayList<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<OrderListBean> orderlist) {
        // Keeps the caller's list itself, so removeItem and addOrderlist change that same list.
        this.orderList = orderlist;
        notifyDataSetChanged();
    }

    public void addOrderlist(ArrayList<OrderListBean> orderlist) {
        // Appends a further batch of orders; setOrderList must have supplied a non-null list
        // first, or this throws NullPointerException.
        this.orderList.addAll(orderlist);
        notifyDataSetChanged();
    }
}
