/*
 * One leaderboard row whose element decides how it is drawn. Setters exist only for element, name
 * and whiteBg, so rows built locally are given their type and text through them. Every other field
 * is read-only.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;

/**
 * 排行榜的一行。element 为 scoreboard（球员成绩）、promotion（推广带）、sponsor（赞助图片）；
 * rule、sponsor_label 两行由列表在本地加上。trend 为名次升降，正数上升。
 */
public class Scoreboard implements Serializable {

    private static final long serialVersionUID = 7201856345128993317L;

    private String element;
    /**
     * Position, today, thru and score are strings, so display them as given.
     */
    private String position;
    private String player_uuid;
    private String name;
    private String gender;
    private String image;
    private String today;
    private String thru;
    private String score;
    private String start_tee;
    private String hot_mark;
    private String url;
    /**
     * Defaults to 0 when absent, which reads the same as no change; for example -3 means down
     * three places.
     */
    private int trend;
    /**
     * 本地的斑马纹底色，不来自服务器
     */
    private boolean whiteBg = true;

    public String getElement() {
        return element;
    }

    /**
     * Lets locally added rows such as rule or sponsor_label be tagged with their type.
     */
    public void setElement(String element) {
        this.element = element;
    }

    public String getPosition() {
        return position;
    }

    public String getPlayer_uuid() {
        return player_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public String getImage() {
        return image;
    }

    public String getToday() {
        return today;
    }

    public String getThru() {
        return thru;
    }

    public String getScore() {
        return score;
    }

    public String getStart_tee() {
        return start_tee;
    }

    public String getHot_mark() {
        return hot_mark;
    }

    public String getUrl() {
        return url;
    }

    public int getTrend() {
        return trend;
    }

    public boolean getWhiteBg() {
        return whiteBg;
    }

    public void setWhiteBg(boolean whiteBg) {
        this.whiteBg = whiteBg;
    }
}
