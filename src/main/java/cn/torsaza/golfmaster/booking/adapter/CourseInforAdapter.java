/*
 * Backs a sectioned booking list for one course: setCourseInfoBean flattens the course's official
 * products and each agent's products into a flat list of SectionBean rows, headed by a recommend
 * or phone row. getItemView picks a layout from each row's view type and fills product rows
 * through a tagged ProductView holder. The header row shows the selected date and time, which
 * setDate updates. setIsclose switches every item to a closed notice. No section is shown until a
 * course bean has been set.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseListAdapter;
import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;
import cn.torsaza.golfmaster.booking.bean.AgentBean;
import cn.torsaza.golfmaster.booking.bean.CourseInfoBean;
import cn.torsaza.golfmaster.booking.bean.ProductBean;
import cn.torsaza.golfmaster.utils.FormatUtil;

import com.binaryfork.spanny.Spanny;

import java.util.ArrayList;
import java.util.Date;

import cn.torsaza.golfmaster.shop.view.spanny.CustomBackgroundSpan;

public class CourseInforAdapter extends SectionedBaseListAdapter {
    /**
     * Used both as the inflation context and to read strings, colours and display metrics.
     */
    private final CourseInfoActivity activity;
    /**
     * Midnight of the day the adapter was created, built from year, month and day so the time part
     * is dropped.
     */
    private final Date today;
    private CourseInfoBean courseInfoBean;
    /**
     * Date and time shown in the section header; starts as tomorrow at midnight and is later moved
     * by setDate.
     */
    private Date selectday;
    /**
     * Flat row list rebuilt by convertoSectionBeans; it stays null until the first
     * setCourseInfoBean call.
     */
    private ArrayList<SectionBean> sectionBeans;
    /**
     * Raw value from the last setDate call; it stays 0 until then.
     */
    private long date;
    /**
     * When true, every item is drawn as the closed notice, whatever rows are held.
     */
    private boolean isclose;


    public CourseInforAdapter(CourseInfoActivity activity) {
        this.activity = activity;
        Date temp = new Date(System.currentTimeMillis());
        //选择日期默认为明天
        today = new Date(temp.getYear(), temp.getMonth(), temp.getDate());
        selectday = new Date(today.getTime());
        // Date is lenient, so adding one to the last day of a month rolls over into the next
        // month.
        selectday.setDate(selectday.getDate() + 1);
    }

    @Override
    public Object getItem(int section, int position) {
        // Only one section exists, so the row is looked up by position alone; a -1 index or a
        // missing list gives null.
        return section == -1 || position == -1 || sectionBeans == null || sectionBeans.size() <=
                section || sectionBeans.size() <= position ?
                null : sectionBeans.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Only section 0 is ever used, so the id equals the position, for example position 5 gives
        // 5.
        return section * 100 + position;
    }

    @Override
    public int getSectionCount() {
        // At most one section: none before a course bean is set, one after.
        return courseInfoBean == null ? 0 : 1;
    }

    @Override
    public int getCountForSection(int section) {
        // An empty row list still reports one row so that the "no offer" tip has a place to
        // appear.
        return sectionBeans.size() == 0 ? 1 : sectionBeans.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        // Both the closed state and an empty list reuse the phone layout, with its tip text as the
        // message.
        if (sectionBeans.size() == 0 || isclose) {
            convertView = LayoutInflater.from
                    (activity).inflate
                    (R.layout.adapter_booking_phone, null);
            //没有球场
            if (isclose) {
                ((TextView) convertView.findViewById(R.id.tv_tip)).setText(activity.getString(R.string.has_been_closed));
            } else {
                ((TextView) convertView.findViewById(R.id.tv_tip)).setText(activity.getString(R.string.no_offer_the_stadium));

            }
            return convertView;
        }
        SectionBean sectionBean =
                sectionBeans.get(position);
        // The view types are String constants, so this switch compares them by equals.
        switch (sectionBean.viewType) {
            case SectionBean.PHONE:
                convertView = LayoutInflater.from
                        (activity).inflate
                        (R.layout.adapter_booking_phone, null);
                // For a real phone row the tip text is hidden and only the rest of the phone
                // layout stays visible.
                convertView.findViewById(R.id.tv_tip).setVisibility(View.GONE);
                return convertView;
            case SectionBean.RECOMMEND:
                convertView = LayoutInflater.from
                        (activity).inflate
                        (R.layout.adapter_booking_recommend_view, null);
                return convertView;


            case SectionBean.PRODUCT:
                ProductView view = null;
                // Only product rows set a tag, so a recycled phone or recommend view is always
                // inflated afresh here.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from
                            (activity).inflate
                            (R.layout.adapter_booking_product, null);
                    view = new ProductView();
                    view.tv_courseName = (TextView) convertView.findViewById(R.id.tv_courseName);
                    view.tv_teetime = (TextView) convertView.findViewById(R.id.tv_teetime);
                    view.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    view.tv_priceContains = (TextView) convertView.findViewById(R.id.tv_priceContains);
                    view.tv_booking = (TextView) convertView.findViewById(R.id.tv_booking);
                    view.tv_payMethod = (TextView) convertView.findViewById(R.id.tv_payMethod);
                    view.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                    view.iv_member_price = (ImageView) convertView.findViewById(R.id.iv_member_price);
                    convertView.setTag(view);
                } else {
                    view = (ProductView) convertView.getTag();
                }
                ProductBean productBean = sectionBean.product;
                // When more than one player is required, a badge with the minimum count and a
                // fixed suffix is appended after the agent name and three spaces, drawn with a
                // CustomBackgroundSpan using colours C52 and C0 and a 3dp value.
                if (productBean.getMinimal_player() > 1) {
                    Spanny spanny = new Spanny();
                    spanny.append(sectionBean.agentName);
                    spanny.append("   ");
                    spanny.append(productBean.getMinimal_player() + "\u4eba\u8d77\u8ba2", new CustomBackgroundSpan(
                            activity.getResources().getColor(R.color.C52), activity.getResources().getColor(R.color.C0), (int) TypedValue.applyDimension
                            (TypedValue.COMPLEX_UNIT_DIP, 3,
                                    activity.getResources().getDisplayMetrics())
                    ));
                    view.tv_courseName.setText(spanny);
                } else {
                    view.tv_courseName.setText(sectionBean.agentName);
                }
                view.tv_teetime.setText(productBean.obtainStartTimeAndEndTime());
                view.tv_priceContains.setText(productBean.getIncluding_desc());
                if (productBean.is_vip_product()) {
                    view.iv_member_price.setVisibility(View.VISIBLE);
                } else {
                    view.iv_member_price.setVisibility(View.GONE);
                }
                // The null check is made on getPrice, but the text shown is the adjusted price
                // with its currency format.
                if (productBean.getPrice() != null) {
                    view.tv_price.setText(FormatUtil.obtainPriceFormathasrmb().format(productBean.getAdjusted_price()));
                } else {
                    view.tv_price.setText("");
                }
                // Too little stock turns the row into a phone-only row: with quantity 2 and a
                // minimum of 4 players, the booking and pay labels are hidden and the phone label
                // is shown. The price becomes INVISIBLE rather than GONE, so the row keeps its
                // width.
                if (productBean.getQuantity() < 1 || productBean.getQuantity() < productBean.getMinimal_player()) {
                    view.tv_payMethod.setVisibility(View.GONE);
                    view.tv_booking.setVisibility(View.GONE);
                    view.tv_phone.setVisibility(View.VISIBLE);
                    view.tv_price.setVisibility(View.INVISIBLE);
                } else {
                    view.tv_payMethod.setVisibility(View.VISIBLE);
                    view.tv_booking.setVisibility(View.VISIBLE);
                    view.tv_phone.setVisibility(View.GONE);
                    view.tv_price.setVisibility(View.VISIBLE);

                }
                break;
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // A fresh header is inflated on every call, so it always shows the current selectday.
        convertView = LayoutInflater.from
                (activity).inflate
                (R.layout.layout_course_change_time_bar, null);

        TextView views = (TextView) convertView.findViewById(R.id.tv_date);
        views.setText(CourseInfoActivity.DATE_FORMAT.format(selectday));
        views = (TextView) convertView.findViewById(R.id.tv_time);
        views.setText(CourseInfoActivity.TIME_FORMAT.format(selectday));
        return convertView;
    }


    /**
     * Rebuilds the rows in place, for example 2 official products plus one agent with 3 products
     * give 1 + 2 + 3 = 6 rows. notifyDataSetChanged is called on every exit path so the list
     * redraws even when it ends up empty.
     */
    private void convertoSectionBeans(CourseInfoBean infoBean) {
        if (sectionBeans == null)
            sectionBeans = new ArrayList<>();
        if (sectionBeans.size() != 0)
            sectionBeans.clear();
        // When closed, no rows are built; getItemView then draws the closed notice.
        if (isclose) {
            notifyDataSetChanged();
            return;
        }
        if ((infoBean.getOfficial_products() == null || infoBean.getOfficial_products().size() == 0) && (infoBean.getAgents() == null || infoBean.getAgents().size() == 0)) {
            notifyDataSetChanged();
            return;
        }
        // The first row is always either the recommend banner or the phone row, chosen by the
        // bean's recommended flag.
        if (infoBean.isRecommended()) {
            sectionBeans.add
                    (this.new SectionBean(SectionBean.RECOMMEND, null, null));
        } else {
            sectionBeans.add
                    (this.new SectionBean(SectionBean.PHONE, null, null));
        }
        // Getting past the check above means at least one of the two lists is non-empty; a null
        // list is skipped, but each agent's product list is still expected to be non-null.
        if (infoBean.getOfficial_products() != null)
        for (ProductBean product : infoBean.getOfficial_products()) {
            // Official products use their own name as the row label, where agent products use the
            // agent's name.
            sectionBeans.add(this.new SectionBean(SectionBean.PRODUCT, product.getName(), product));
        }

        if (infoBean.getAgents() != null)
        for (int i = 0; i < infoBean.getAgents().size(); i++) {
            AgentBean agentBean = infoBean.getAgents().get(i);
            for (int j = 0; j < agentBean.getProducts().size(); j++)
                sectionBeans.add(this.new SectionBean(SectionBean.PRODUCT, agentBean.getName(), agentBean.getProducts().get(j)));
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the bean first because getSectionCount checks it, then rebuilds the rows from it.
     */
    public void setCourseInfoBean(CourseInfoBean courseInfoBean) {
        this.courseInfoBean = courseInfoBean;
        convertoSectionBeans(courseInfoBean);
    }

    /**
     * 返回当前选择的日期
     */
    public long getDate() {
        return date;
    }

    /**
     * 更新当前选择的日期
     */
    public void setDate(long date) {
        this.date = date;
        if (selectday == null)
            selectday = new Date();
        // The value -1000 selects a default of tomorrow at 06:30 of the current time zone; any
        // other value is taken as epoch milliseconds.
        if (date == -1000) {
            selectday.setTime(System.currentTimeMillis());
            selectday.setMinutes(30);
            selectday.setHours(6);
            selectday.setDate(selectday.getDate() + 1);

        } else {
            selectday.setTime(date);
        }
        notifyDataSetChanged();
    }

    /**
     * Only triggers a redraw; getItemView reads the flag on each call, while the row list changes
     * only on the next setCourseInfoBean.
     */
    public void setIsclose(boolean isclose) {
        this.isclose = isclose;
        notifyDataSetChanged();

    }

    /**
     * View holder kept as the tag of each inflated product view so its child views are looked up
     * only once.
     */
    class ProductView {
        private TextView tv_courseName;
        private TextView tv_teetime;
        private TextView tv_price;
        private TextView tv_priceContains;
        private TextView tv_booking;
        private TextView tv_payMethod;
        private TextView tv_phone;
        private ImageView iv_member_price;
    }

    /**
     * Inner, not static, so rows are created with this.new; each row pairs a view type with, for
     * product rows, a label and its product.
     */
    public class SectionBean {

        public final static String PHONE = "phone";
        public final static String PRODUCT = "product";
        public final static String RECOMMEND = "recommend";

        /**
         * Holds one of PHONE, PRODUCT or RECOMMEND; getItemView draws nothing of its own for any
         * other value.
         */
        public String viewType;
        public String agentName;
        public ProductBean product;

        public SectionBean(String viewType, String agentName, ProductBean product) {
            this.viewType = viewType;
            this.agentName = agentName;
            this.product = product;
        }
    }
}
