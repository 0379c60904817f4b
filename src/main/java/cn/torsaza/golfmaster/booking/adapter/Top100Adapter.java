/*
 * Backs a ListView of top-ranked golf courses: it keeps the full course list, narrows it to the
 * selected cities and modes, and sorts what remains by rank or distance. setTop100s stores the
 * list, rebuilds the distinct cities and modes found in it, then filters, sorts and refreshes the
 * view. setCitysAndModes and setCompareType rerun the later steps on the stored data. getView
 * binds each shown course to a recycled row holder, or inflates one tip row when nothing passes
 * the filter.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.booking.bean.SortBean;
import cn.torsaza.golfmaster.booking.bean.Top100CourseBean;
import cn.torsaza.golfmaster.booking.model.BookingModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.master.util.utils.StringUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Top100Adapter extends BaseAdapter {

    /**
     * Rows actually shown: dateSource after filter() and compare(), rebuilt in place on each
     * change.
     */
    private ArrayList<Top100CourseBean> top100s;
    /**
     * The full list as passed to setTop100s, kept by reference and never filtered itself.
     */
    private ArrayList<Top100CourseBean> dateSource;

    private Context context;

    /**
     * Starts at 0, which equals SortBean.COMPARE_BY_RANK, so lists are sorted by rank until
     * setCompareType says otherwise.
     */
    private int compareType;

    public Top100Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // an empty list still shows one row with the "nothing found" tip
        if (top100s == null || top100s.size() == 0) {
            return 1;
        }
        return top100s.size();
    }

    @Override
    public Object getItem(int position) {
        // With no rows getCount still reports 1, so position 0 must yield null here; getView takes
        // that null as the signal to draw the tip row.
        if (top100s == null || top100s.size() == 0) {
            return null;
        }
        return top100s.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; every position reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Top100CourseBean top100CourseBean = (Top100CourseBean) getItem(position);
        View view = null;

        // The parent is cast to ListView, so this adapter may only be attached to a ListView.
        if (top100CourseBean == null && position == 0) {
            ((ListView) parent).setFooterDividersEnabled(false);
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tips, null);

            ((TextView) view.findViewById(R.id.tip_tv)).setText(GolfMasterApplication.getContext().getString(R.string.not_found_fit_your_filter_condition_of_course));

            if (view != null) {
                // A null tag keeps this tip view from being reused as a course row, because the
                // check below rejects views whose tag is not a holder.
                view.setTag(null);
            }
        } else {
            ((ListView) parent).setFooterDividersEnabled(false);

            Top100ViewHoler top100ViewHoler = null;
            // Inflates a fresh row when there is nothing to recycle or the recycled view is the
            // tip row, whose tag is null.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof Top100ViewHoler)) {
                top100ViewHoler = new Top100ViewHoler();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_top_100_course, null);
                top100ViewHoler.civ_logo = (ImageView) view.findViewById(R.id.civ_logo);
                top100ViewHoler.tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);
                top100ViewHoler.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                top100ViewHoler.tv_courseName = (TextView) view.findViewById(R.id.tv_course_name);
                top100ViewHoler.tv_bookingTime = (TextView) view.findViewById(R.id.tv_bookingTime);
                top100ViewHoler.tv_price = (TextView) view.findViewById(R.id.tv_price);
                view.setTag(top100ViewHoler);
            } else {
                view = convertView;
                top100ViewHoler = (Top100ViewHoler) convertView.getTag();
            }

            GlideImageLoader.create(top100ViewHoler.civ_logo).loadCircleImage(top100CourseBean.getLogo(), R.drawable.default_course_circle_logo);
            top100ViewHoler.tv_courseName.setText(top100CourseBean.getName());
            top100ViewHoler.tv_distance.setText(top100CourseBean.getDistance() == null ? "" : FormatUtil.obtainDistanceFormate().format(top100CourseBean.getDistance()));
            top100ViewHoler.tv_ranking.setText(String.valueOf(top100CourseBean.getRank()));
            // A recycled row may still carry the hotline listener from a course without a price,
            // so it is cleared before the branches below decide whether to set it again.
            top100ViewHoler.tv_price.setOnClickListener(null);
            // A closed course shows the closed text in the price slot; INVISIBLE rather than GONE
            // keeps the booking-time space in the layout.
            if (!top100CourseBean.isOpened()) {
                top100ViewHoler.tv_price.setText(context.getString(R.string.has_been_closed));
                top100ViewHoler.tv_bookingTime.setVisibility(View.INVISIBLE);
            } else {
                // Without a lowest price the row offers a consultation instead: tapping the price
                // opens a call dialog for the cached hotline, or for a fixed number when no
                // hotline is cached.
                if (top100CourseBean.getLowest_price() == null) {
                    top100ViewHoler.tv_price.setText(context.getString(R.string.consulting));
                    top100ViewHoler.tv_bookingTime.setVisibility(View.INVISIBLE);
                    top100ViewHoler.tv_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String callTel = BookingModel.getHotlineCache();
                            if (callTel == null) {
                                callTel = "400-000-0000";
                            }
                            DialogUtil.callPhoneDialog(context, callTel, context.getString(R.string.custom_server_time), callTel);
                        }
                    });
                } else {
                    // The price is always set. Booking time is shown only when nearTime returns a
                    // non-empty string, and hidden otherwise.
                    String bookingTime = CourseIndexAdapter.nearTime(context, top100CourseBean.getBegin_book_date());
                    top100ViewHoler.tv_price.setText(FormatUtil.obtainPriceFormathasrmb().format(top100CourseBean.getLowest_price()));

                    if (!StringUtil.isNullOrEmpty(bookingTime)) {
                        top100ViewHoler.tv_bookingTime.setVisibility(View.VISIBLE);
                        // The separator is added only when a distance was printed in front, so a
                        // row without distance shows just the booking time.
                        if (top100CourseBean.getDistance() != null) {
                            bookingTime = " | " + bookingTime;
                        }
                        top100ViewHoler.tv_bookingTime.setText(bookingTime);
                    } else {
                        top100ViewHoler.tv_bookingTime.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        return view;
    }

    /**
     * Caches the six child views of one course row so getView need not look them up again on
     * reuse.
     */
    class Top100ViewHoler {
        ImageView civ_logo;
        TextView tv_ranking;
        TextView tv_distance;
        TextView tv_courseName;
        TextView tv_bookingTime;
        TextView tv_price;
    }

    /**
     * The user's current choice of cities and modes; an empty list means no restriction on that
     * field.
     */
    private ArrayList<CityBean> citys = new ArrayList<>();
    private ArrayList<String> modes = new ArrayList<>();
    /**
     * Distinct cities and modes found in dateSource, the options the filter can offer; filter()
     * also prunes the selection to these.
     */
    private ArrayList<CityBean> filterCitys = new ArrayList<>();
    private ArrayList<String> filterModes = new ArrayList<>();

    /**
     * Returns the live shown list, so later filtering or sorting changes what the caller holds.
     */
    public ArrayList<Top100CourseBean> getTop100s() {
        return top100s;
    }

    /**
     * Order matters: the options must be rebuilt before filter() prunes the selection against
     * them, and compare() must follow filter(), which refills top100s in source order.
     */
    public void setTop100s(ArrayList<Top100CourseBean> top100s) {
        this.dateSource = top100s;
        refreshCityAndMode();
        filter();
        compare(compareType);
        notifyDataSetChanged();
    }

    /**
     * Collects each city and mode once, keeping first-seen order; indexOf relies on equals, so
     * courses A, B, A give options A, B.
     */
    private void refreshCityAndMode(){
        if (filterCitys == null) {
            filterCitys = new ArrayList<>();
        }
        filterCitys.clear();
        for (Top100CourseBean top100CourseBean : this.dateSource) {
            if (filterCitys.indexOf(top100CourseBean.getCity()) == -1) {
                filterCitys.add(top100CourseBean.getCity());
            }
        }

        if (filterModes == null) {
            filterModes = new ArrayList<>();
        }
        filterModes.clear();
        for (Top100CourseBean top100CourseBean : this.dateSource) {
            if (filterModes.indexOf(top100CourseBean.getMode()) == -1) {
                filterModes.add(top100CourseBean.getMode());
            }
        }
    }

    /**
     * Sorts top100s in place, ascending; Collections.sort is stable, so equal ranks or distances
     * keep their filtered order. An unknown type leaves the order untouched.
     */
    public void compare(int type) {
        if (top100s == null) {
            top100s = new ArrayList<>();
        }
        switch (type) {
            case SortBean.COMPARE_BY_RANK:
                if (top100s.size() > 1) {
                    Comparator<Top100CourseBean> comparator_CourseRank = new Comparator<Top100CourseBean>() {
                        @Override
                        public int compare(Top100CourseBean lhs, Top100CourseBean rhs) {
                            // Lower rank first, e.g. ranks 3, 1, 2 become 1, 2, 3.
                            if (lhs.getRank() > rhs.getRank()) {
                                return 1;
                            } else if (lhs.getRank() < rhs.getRank()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    };
                    Collections.sort(top100s, comparator_CourseRank);
                }
                break;
            case SortBean.COMPARE_BY_DIS:
                if (top100s.size() > 1) {
                    Comparator<Top100CourseBean> comparator_Distance = new Comparator<Top100CourseBean>() {
                        @Override
                        public int compare(Top100CourseBean lhs, Top100CourseBean rhs) {
                            // Nearest course first; getDistance is compared after unboxing.
                            if (lhs.getDistance() > rhs.getDistance()) {
                                return 1;
                            } else if (lhs.getDistance() < rhs.getDistance()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    };
                    Collections.sort(top100s, comparator_Distance);
                }
                break;
        }
    }

    /**
     * Copies the given selections into the adapter's own lists; null for either means that field
     * is not filtered.
     */
    public void setCitysAndModes(ArrayList<CityBean> citys, ArrayList<String> modes) {
        if (this.citys == null) {
            this.citys = new ArrayList<>();
        }
        if (this.modes == null) {
            this.modes = new ArrayList<>();
        }
        this.citys.clear();
        this.modes.clear();
        if (citys != null) {
            this.citys.addAll(citys);
        }
        if (modes != null) {
            this.modes.addAll(modes);
        }

        filter();
        // Re-sorts and notifies; the notify after it repeats the refresh.
        setCompareType(compareType);
        notifyDataSetChanged();
    }

    private void filter() {
        if (top100s == null) {
            top100s = new ArrayList<>();
        }
        if (dateSource == null) {
            dateSource = new ArrayList<>();
        }
        if (citys == null) {
            citys = new ArrayList<>();
        }
        if (modes == null) {
            modes = new ArrayList<>();
        }

        // Drops chosen cities no longer present in the data; i-- revisits the index that the next
        // entry slid into, e.g. choices A, B, C with only C in the data leave just C.
        for (int i = 0; i < citys.size(); i++) {
            if (filterCitys.indexOf(citys.get(i)) == -1) {
                citys.remove(i);
                i--;
            }
        }

        for (int i = 0; i < modes.size(); i++) {
            if (filterModes.indexOf(modes.get(i)) == -1) {
                modes.remove(i);
                i--;
            }
        }

        top100s.clear();
        // A course is kept only if its city matches one chosen city and its mode matches one
        // chosen mode, each test passing when its selection is empty.
        for (int i = 0; i < dateSource.size(); i++) {
            boolean flag_city = false, flag_mode = false;
            if (citys.size() != 0) {
                for (int j = 0; j < citys.size(); j++) {
                    if (dateSource.get(i).getCity().equals(citys.get(j))) {
                        flag_city = true;
                        break;
                    }
                }
            } else {
                flag_city = true;
            }
            if (modes.size() != 0) {
                for (int j = 0; j < modes.size(); j++) {
                    if (dateSource.get(i).getMode().equals(modes.get(j))) {
                        flag_mode = true;
                        break;
                    }
                }
            } else {
                flag_mode = true;
            }
            if (flag_mode && flag_city) {
                top100s.add(dateSource.get(i));
            }
        }
    }

    public ArrayList<String> getFilterModes() {
        return filterModes;
    }

    public ArrayList<CityBean> getFilterCitys() {
        return filterCitys;
    }

    public ArrayList<CityBean> getCitys() {
        return citys;
    }

    public ArrayList<String> getModes() {
        return modes;
    }

    public int getCompareType() {
        return compareType;
    }

    /**
     * Stores the sort type for later data changes, then re-sorts the current rows and refreshes.
     */
    public void setCompareType(int compareType) {
        this.compareType = compareType;
        if (dateSource == null) {
            dateSource = new ArrayList<>();
        }
        compare(compareType);
        notifyDataSetChanged();
    }


}
