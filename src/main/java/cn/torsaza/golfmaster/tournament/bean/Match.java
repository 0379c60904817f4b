/*
 * Serializable record of one match whose only logic is displaying its time span.
 * obtainTimeWithStarting formats started_at and ended_at through obtainTime. obtainTime converts
 * each value with TimeUtil.secondTurnMs and renders it using the time_format_MM_dd string
 * resource. The zone is then appended verbatim. The resource is read from
 * GolfMasterApplication.getContext(), so the call needs that application context to be available.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.TimeUtil;

import java.io.Serializable;

public class Match implements Serializable {


    private static final long serialVersionUID = 1617775979080309603L;
    private String uuid;
    private String app_url;
    private String name;
    private String format;
    private String state;
    private String course;
    private String time_zone;
    /**
     * date is stored but not used by the formatting methods here; only started_at and ended_at
     * are.
     */
    private long date;
    private long started_at;
    private long ended_at;
    private String image;
    private int groupNo;
    private String mark;
    /**
     * round_description and mark are optional; TournamentsAdapter hides their labels when they are
     * empty.
     */
    private String round_description;

    public void setName(String name) {
        this.name = name;
    }
    public void setFormat(String format) {
        this.format = format;
    }
    public void setState(String state) {
        this.state = state;
    }
    public void setCourse(String course) {
        this.course = course;
    }
    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public void setStarted_at(long started_at) {
        this.started_at = started_at;
    }
    public void setEnded_at(long ended_at) {
        this.ended_at = ended_at;
    }
    public void setImage(String image) {
        this.image = image;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }

    public String getState() {
        return state;
    }

    public String getCourse() {
        return course;
    }

    /**
     * Builds the start, two dashes, the end, four spaces, then the zone in parentheses. With
     * time_zone "+8" the tail is "    (UTC+8)". A null zone prints "(UTCnull)" through string
     * concatenation.
     */
    public String obtainTimeWithStarting() {
        return obtainTime(started_at) + "--" + obtainTime(ended_at) + "    (UTC" + time_zone + ")";
    }

    /**
     * Each bound passes through TimeUtil.secondTurnMs before local formatting. It uses the
     * app-wide context because Match holds no Context of its own.
     */
    private String obtainTime(long time) {
        return TimeUtil.utc2Local(TimeUtil.secondTurnMs(time), GolfMasterApplication.getContext().getString(R.string.time_format_MM_dd));
    }

    public String getTime_zone() {
        return time_zone;
    }

    public long getDate() {
        return date;
    }

    public long getStarted_at() {
        return started_at;
    }

    public long getEnded_at() {
        return ended_at;
    }

    public String getImage() {
        return image;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(int groupNo) {
        this.groupNo = groupNo;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getRound_description() {
        return round_description;
    }

    public void setRound_description(String round_description) {
        this.round_description = round_description;
    }
}
