/*
 * Holds one match's course, format, name, image, state, time zone and int timestamps, and turns
 * the start and end values into one display range. Both timestamps go through the private
 * obtainTime helper, which passes them through TimeUtil.secondTurnMs and then TimeUtil.utc2Local
 * with a date pattern taken from the app's string resources. obtainTimeWithStarting joins the two
 * formatted values with a double dash and appends the time_zone text after "UTC".
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.TimeUtil;

public class Match {
    private String course;
    private int date;
    private int ended_at;
    private String format;
    private String image;
    private String name;
    private int started_at;
    private String state;
    private String time_zone;
    private String uuid;

    public String getCourse() {
        return course;
    }

    public int getDate() {
        return date;
    }

    public int getEnded_at() {
        return ended_at;
    }

    public String getFormat() {
        return format;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getStarted_at() {
        return started_at;
    }

    public String getState() {
        return state;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setEnded_at(int ended_at) {
        this.ended_at = ended_at;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStarted_at(int started_at) {
        this.started_at = started_at;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    /**
     * The int argument widens to long. The pattern comes from R.string.time_format_MM_dd through
     * GolfMasterApplication.getInstance(), so the application instance must exist before this
     * runs.
     */
    private String obtainTime(long t) {
        return TimeUtil.utc2Local(TimeUtil.secondTurnMs(t), GolfMasterApplication.getInstance().getString(R.string.time_format_MM_dd));
    }

    /**
     * 由开始结束时间拼凑字符串,并附上时区
     */
    public String obtainTimeWithStarting() {
        // time_zone is inserted as stored and no sign is added. For example, "+8" ends the text
        // with "    (UTC+8)" (four spaces first), while "8" gives "(UTC8)".
        String timeRange = obtainTime(started_at) + "--" + obtainTime(ended_at) + "    (UTC" + time_zone + ")";
        return timeRange;
    }
}
