/*
 * Drives a sectioned product list for one course. Once setCourseInfoBean stores a CourseInfoBean
 * there is one section: its header shows the playing-time label and its rows are the bookable
 * products. A closed course, or one with no products, gets a single tip row instead.
 * getCountForSection, getItem and getItemView apply the same checks, so row count and row content
 * match. setCourseInfoBean does not refresh the view, so the caller calls notifyDataSetChanged
 * after it.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseListAdapter;
import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;
import cn.torsaza.golfmaster.booking.bean.CourseInfoBean;
import cn.torsaza.golfmaster.booking.bean.ProductBean;

public class CourseInfoAdapter extends SectionedBaseListAdapter {
    private final CourseInfoActivity activity;
    private CourseInfoBean courseInfoBean;
    /**
     * Set together with the bean; when true the section header shows a tip asking to confirm the
     * playing time.
     */
    private boolean isDefaultTime;

    public CourseInfoAdapter(CourseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public ProductBean getItem(int section, int position) {
        // Returns null exactly in the cases where getCountForSection reports the single tip row.
        if (courseInfoBean == null || !courseInfoBean.isOpened())
            return null;
        if (courseInfoBean.getProducts() == null || courseInfoBean.getProducts().size() == 0)
            return null;
        return courseInfoBean.getProducts().get(position);
    }

    @Override
    public int getSectionCount() {
        // No bean gives zero sections; getItemView and getSectionHeaderView read courseInfoBean
        // without a null check.
        return courseInfoBean == null ? 0 : 1;
    }

    @Override
    public int getCountForSection(int section) {
        // The tip row counts as one row, so a closed course or an empty product list still shows
        // an explanation.
        if (courseInfoBean == null || !courseInfoBean.isOpened())
            return 1;
        if (courseInfoBean.getProducts() == null || courseInfoBean.getProducts().size() == 0)
            return 1;
        return courseInfoBean.getProducts().size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {

        // The tip row is built fresh without a tag, and the closed message takes precedence over
        // the no-products message.
        if (!courseInfoBean.isOpened() || courseInfoBean.getProducts() == null || courseInfoBean.getProducts().size() == 0) {

            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_booking_phone, null);
            TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
            if (!courseInfoBean.isOpened()) {
                tv_tip.setText(activity.getString(R.string.has_been_closed));
            } else {
                tv_tip.setText(activity.getString(R.string.no_offer_the_stadium));
            }

            // 吞掉点击，避免触发列表项点击
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            return view;
        } else {
            ProductView itemView;
            // Tip rows carry no tag, so a recycled one is never reused as a product row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_booking_product, null);
                itemView = new ProductView();
                itemView.tv_courseName = (TextView) convertView.findViewById(R.id.tv_course_name);
                itemView.layout_labels = (LinearLayout) convertView.findViewById(R.id.layout_labels);
                itemView.tv_teetime = (TextView) convertView.findViewById(R.id.tv_teetime);
                itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                itemView.tv_priceContains = (TextView) convertView.findViewById(R.id.tv_priceContains);
                itemView.tv_booking = (TextView) convertView.findViewById(R.id.tv_booking);
                itemView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                convertView.setTag(itemView);
            } else {
                itemView = (ProductView) convertView.getTag();
            }

            // Non-null here, because the branch above has already excluded every case in which
            // getItem returns null.
            final ProductBean item = getItem(section, position);

            itemView.tv_courseName.setText(item.getTitle());

            // A recycled row drops the label views of the product it showed before.
            itemView.layout_labels.removeAllViews();
            // Each label becomes a new centred TextView; its size uses TypedValue.COMPLEX_UNIT_PX
            // because getDimension already returns pixels.
            if (item.getLables() != null && item.getLables().size() > 0) {
                for (String title : item.getLables()) {
                    TextView tv = new TextView(parent.getContext());
                    tv.setText(title);
                    tv.setTextColor(parent.getContext().getResources().getColor(R.color.C0));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.T4));
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundResource(R.drawable.bg_fill_c52_5dp);

                    itemView.layout_labels.addView(tv);

                }
            }

            itemView.tv_teetime.setText(item.getTime_interval());

            itemView.tv_priceContains.setText(item.getIncluding_desc());

            itemView.tv_price.setText(item.getPrice_lable());


            // Booking is offered only when the quantity covers at least one player and the minimum
            // party: quantity 2 with minimal_player 4 hides booking and makes the price invisible,
            // keeping its space, and shows the phone action instead.
            if (item.getQuantity() < 1 || item.getQuantity() < item.getMinimal_player()) {
                itemView.tv_booking.setVisibility(View.GONE);
                itemView.tv_phone.setVisibility(View.VISIBLE);
                itemView.tv_price.setVisibility(View.INVISIBLE);
            } else {
                itemView.tv_booking.setVisibility(View.VISIBLE);
                itemView.tv_phone.setVisibility(View.GONE);
                itemView.tv_price.setVisibility(View.VISIBLE);

            }

            return convertView;
        }
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // The header is rebuilt on every call and ignores convertView; a closed course gets an
        // empty TextView so the section still has a header view.
        if (!courseInfoBean.isOpened()) {
            convertView = new TextView(parent.getContext());
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_course_change_time_bar, null);
            TextView tv_dayTime = (TextView) convertView.findViewById(R.id.tv_dayTime);
            TextView tv_tips = (TextView) convertView.findViewById(R.id.tv_bookingTime_tips);

            tv_dayTime.setText(courseInfoBean.getPlaying_time_lable());

            // The tip asks the user to confirm the playing time first so that customer service can
            // make the booking, and it shows only for a default time.
            if (!isDefaultTime) {
                tv_tips.setVisibility(View.GONE);
            } else {
                tv_tips.setText("温馨提示：请先确认打球时间，以方便客服为您预订。");
                tv_tips.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    public void setCourseInfoBean(CourseInfoBean courseInfoBean, boolean isDefaultTime) {
        this.courseInfoBean = courseInfoBean;
        this.isDefaultTime = isDefaultTime;
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids combine section and position as section * 100 + position, e.g. section 0 position 7
        // gives 7; they stay distinct only while positions stay below 100.
        return section * 100 + position;
    }

    /**
     * Row holder kept in the tag of product rows only.
     */
    class ProductView {
        private TextView tv_courseName, tv_price, tv_teetime, tv_phone, tv_priceContains, tv_booking;
        private LinearLayout layout_labels;
    }
}
