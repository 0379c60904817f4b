/*
 * Holds a named set of tee times and player groups together with a share payload, a flag and a
 * time-zone string, and turns that string into display values. Both methods read time_zone as a
 * whole number of hours: calculateTimeDifference gives the device's standard offset in hours minus
 * that number, and obtainTimeZone gives a Chinese zone label for -12 to 12, or the raw text
 * otherwise.
 */
package cn.torsaza.golfmaster.member_event.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * 开球时间的 bean.
 */
public class TeeTimes implements Serializable {


    private static final long serialVersionUID = -1860362011904357014L;

    private String name;
    private boolean flag;
    private Share share;
    private ArrayList<Group> groups;
    /**
     * Whole hours offset from UTC as text, such as "8" or "-5"; both methods below depend on it
     * parsing with Integer.parseInt.
     */
    private String time_zone;
    private ArrayList<TeeTime> tee_times;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public ArrayList<TeeTime> getTee_times() {
        return tee_times;
    }

    public void setTee_times(ArrayList<TeeTime> tee_times) {
        this.tee_times = tee_times;
    }


    /**
     * 计算时间差.
     *
     * @return 当前时差.
     */
    public int calculateTimeDifference() {
        // A null, empty or literal "null" zone means no offset is known, so no shift is applied;
        // any other text that is not a whole number, such as "5.5", gives no shift either.
        if (time_zone == null || time_zone.equals("null") || time_zone.equals(""))
            return 0;
        try {
            // The raw offset in milliseconds becomes whole hours with daylight saving ignored. For
            // example, a device at +8 gives 28,800,000 / 60 / 1000 / 60 = 8, and time_zone "-5"
            // yields 8 - (-5) = 13. Integer division truncates, so a +5:30 device (19,800,000 ms)
            // counts as 5.
            return (TimeZone.getDefault().getRawOffset() / 60 / 1000 / 60 - Integer.parseInt(time_zone));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获得时区.
     *
     * @return 时区.
     */
    public String obtainTimeZone() {
        try {
            // A null time_zone also throws NumberFormatException here, so the catch returns null
            // in that case.
            switch (Integer.parseInt
                    (time_zone)) {
                case -12:
                // -12 and 12 are the same meridian, so they share one label.
                case 12:
                    return "东西十二区";
                case -11:
                    return "西十一区";
                case -10:
                    return "西十区";
                case -9:
                    return "西九区";
                case -8:
                    return "西八区";
                case -7:
                    return "西七区";
                case -6:
                    return "西六区";
                case -5:
                    return "西五区";
                case -4:
                    return "西四区";
                case -3:
                    return "西三区";
                case -2:
                    return "西二区";
                case -1:
                    return "西一区";
                case 0:
                    return "零时区";
                case 1:
                    return "东一区";
                case 2:
                    return "东二区";
                case 3:
                    return "东三区";
                case 4:
                    return "东四区";
                case 5:
                    return "东五区";
                case 6:
                    return "东六区";
                case 7:
                    return "东七区";
                case 8:
                    return "东八区";
                case 9:
                    return "东九区";
                case 10:
                    return "东十区";
                case 11:
                    return "东十一区";
            }
        } catch (NumberFormatException e) {
            return time_zone;
        }
        // Numbers outside -12..12, such as "13", match no case and return the raw text unchanged.
        return time_zone;
    }
}
