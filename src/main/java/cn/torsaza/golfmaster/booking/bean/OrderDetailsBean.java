/*
 * Holds everything shown for one booking order: identity and status text, the course as a name, a
 * url and a CourseBean, its address and position, the playing time, payment limits, amounts, three
 * permission flags, a trade record and two lists of label-and-text lines. Every member is a plain
 * field with a getter and setter; the class computes nothing and checks nothing. The two nested
 * classes have the same shape, a lable and a desc, and differ only in which list holds them.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A booking order with its players, amounts and what can be done with it.
 */
public class OrderDetailsBean implements Serializable {

    private String uuid;
    private String number;
    private String title;
    private String status_desc;
    private String course_name;
    private String course_url;
    private CourseBean course;
    private String address;
    /**
     * Coordinates here are Strings, unlike the doubles in the course details bean. A caller must
     * parse them, for example with Double.parseDouble, which throws on null or non-numeric text.
     */
    private String longitude;
    private String latitude;
    /**
     * The time is held twice, as ready text in playing_time and as a long in playing_at, and
     * nothing here keeps the two in agreement.
     */
    private String playing_time;
    private long playing_at;
    private String weekday;
    private String service_hotline;
    private String integral_explain;
    private String wait_pay_desc;
    /**
     * time_limit and expired_time are longs that default to 0 when unset. This class does not fix
     * their unit, so any arithmetic on them must use the same unit as the code that filled them.
     */
    private long time_limit;
    private long expired_time;
    /**
     * Amounts are float, which cannot hold most decimal fractions exactly: 0.1f is stored as about
     * 0.100000001, so sums of prices can drift slightly. Format them before display.
     */
    private float total_price;
    private float balance;
    /**
     * can_cancel, payable and scoreable default to false when never set, so a missing flag reads
     * as not allowed.
     */
    private boolean can_cancel;
    private boolean payable;
    private boolean scoreable;
    private PayStatusBean trade_info;
    /**
     * Declared as List rather than ArrayList, so any List implementation can be set. The getter
     * returns that same list, not a copy.
     */
    private List<PlayInfosBean> play_infos;
    private List<SettlementInfosBean> settlement_infos;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_url() {
        return course_url;
    }

    public void setCourse_url(String course_url) {
        this.course_url = course_url;
    }

    public CourseBean getCourse() {
        return course;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPlaying_time() {
        return playing_time;
    }

    public void setPlaying_time(String playing_time) {
        this.playing_time = playing_time;
    }

    public long getPlaying_at() {
        return playing_at;
    }

    public void setPlaying_at(long playing_at) {
        this.playing_at = playing_at;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getService_hotline() {
        return service_hotline;
    }

    public void setService_hotline(String service_hotline) {
        this.service_hotline = service_hotline;
    }

    public String getIntegral_explain() {
        return integral_explain;
    }

    public void setIntegral_explain(String integral_explain) {
        this.integral_explain = integral_explain;
    }

    public String getWait_pay_desc() {
        return wait_pay_desc;
    }

    public void setWait_pay_desc(String wait_pay_desc) {
        this.wait_pay_desc = wait_pay_desc;
    }

    public long getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(long time_limit) {
        this.time_limit = time_limit;
    }

    public long getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(long expired_time) {
        this.expired_time = expired_time;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public boolean isCan_cancel() {
        return can_cancel;
    }

    public void setCan_cancel(boolean can_cancel) {
        this.can_cancel = can_cancel;
    }

    public boolean isPayable() {
        return payable;
    }

    public void setPayable(boolean payable) {
        this.payable = payable;
    }

    public boolean isScoreable() {
        return scoreable;
    }

    public void setScoreable(boolean scoreable) {
        this.scoreable = scoreable;
    }

    public PayStatusBean getTrade_info() {
        return trade_info;
    }

    public void setTrade_info(PayStatusBean trade_info) {
        this.trade_info = trade_info;
    }

    public List<PlayInfosBean> getPlay_infos() {
        return play_infos;
    }

    public void setPlay_infos(List<PlayInfosBean> play_infos) {
        this.play_infos = play_infos;
    }

    public List<SettlementInfosBean> getSettlement_infos() {
        return settlement_infos;
    }

    public void setSettlement_infos(List<SettlementInfosBean> settlement_infos) {
        this.settlement_infos = settlement_infos;
    }

    /** One line of the players block. */
    public static class PlayInfosBean implements Serializable {
        /**
         * The spelling "lable" is carried into getLable and setLable. Renaming the field alone
         * leaves those names as they are, while renaming the accessors changes what callers must
         * call.
         */
        private String lable;
        private String desc;

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

    }

    /** One line of the amounts block. */
    public static class SettlementInfosBean implements Serializable {
        /**
         * Same two fields as PlayInfosBean but a distinct type, so a List<SettlementInfosBean>
         * cannot hold a PlayInfosBean.
         */
        private String lable;
        private String desc;

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

    }
}
