/*
 * Holds one competitor's row in a ranking table, with each value kept as a String exactly as
 * received. json2bean builds a row from a JSON object, RankingBeanComparator orders rows by the
 * score field, and RankingSection groups them under a title.
 */
package cn.torsaza.golfmaster.match.beans;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 存储排名的单个选手信息
 */
public class RankingBean implements Serializable {

//    position	 	排名
//    name	 	选手姓名
//    score	 	总杆数
//    today	 	今日比分
//    thru	 	今日打完的洞数
//    trend	 	趋势
//    competitor_uuid	 	选手的 uuid，可以用来查看每个洞的成绩


    private static final long serialVersionUID = 5364383385866787735L;
    /**
     * Reads each key with optString, so a missing key gives an empty string rather than null;
     * trend and pos are not read here, leaving trend null and pos at its default.
     */
    public static RankingBean json2bean(JSONObject json) {
        RankingBean bean = new RankingBean();
        bean.setCompetitor_uuid(json.optString("competitor_uuid"));
        bean.setName(json.optString("name"));
        bean.setPosition(json.optString("position"));
        bean.setScore(json.optString("score"));
        bean.setThru(json.optString("thru"));
        bean.setToday(json.optString("today"));
        return bean;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Starts at Integer.MIN_VALUE rather than 0 and changes only through setPos, never from JSON.
     */
    private int pos = Integer.MIN_VALUE;

    private String competitor_uuid;
    private String name;
    private String position;
    private String score;
    private String thru;
    private String today;
    /**
     * Not filled by json2bean; only setTrend writes it.
     */
    private String trend;

    public String getCompetitor_uuid() {
        return competitor_uuid;
    }

    public void setCompetitor_uuid(String competitor_uuid) {
        this.competitor_uuid = competitor_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getThru() {
        return thru;
    }

    public void setThru(String thru) {
        this.thru = thru;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }
}
