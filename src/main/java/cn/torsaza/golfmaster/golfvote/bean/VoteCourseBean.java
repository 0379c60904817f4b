/*
 * Describes one course in a vote listing: its rank, name, logo, booking course number, uuid,
 * detail page address, the vote state and tally, the votes left, and an overdue flag. Each value
 * is a plain field with a getter and setter that does no validation. Int fields default to 0 and
 * strings to null when a setter is never called.
 */
package cn.torsaza.golfmaster.golfvote.bean;

import java.io.Serializable;

public class VoteCourseBean implements Serializable {
    private static final long serialVersionUID = -6507902549647280760L;
    private int ranking; // 排名
    private String name; // 球场名称
    private int vote_state; // 球场投票状态
    private int vote_count; // 球场投票数量
    private String logo;
    private String course_no;// booking 球场id
    private int surplus_votes;
    private String uuid;
    private String course_detail_url;
    /**
     * Stored as an int flag with no range check, so any int value is accepted.
     */
    private int is_overdue;//是否过期

    public int getIs_overdue() {
        return is_overdue;
    }

    public void setIs_overdue(int is_overdue) {
        this.is_overdue = is_overdue;
    }

    public String getCourse_detail_url() {
        return course_detail_url;
    }

    public void setCourse_detail_url(String course_detail_url) {
        this.course_detail_url = course_detail_url;
    }

    /**
     * Returns the primitive field boxed as an Integer, so the result is never null; an unset
     * ranking reads as 0, not null.
     */
    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVote_state() {
        return vote_state;
    }

    public void setVote_state(int vote_state) {
        this.vote_state = vote_state;
    }

    public int getVote_count() {
        return vote_count;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCourse_no() {
        return course_no;
    }

    public void setCourse_no(String course_no) {
        this.course_no = course_no;
    }

    public int getSurplus_votes() {
        return surplus_votes;
    }

    public void setSurplus_votes(int surplus_votes) {
        this.surplus_votes = surplus_votes;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
