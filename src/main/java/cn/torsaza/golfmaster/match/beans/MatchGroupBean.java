/*
 * Describes a match group: its name, uuid and course, the par of each hole, round progress and two
 * share URLs. json2bean builds one from a JSON object. The class is Serializable, so the ArrayList
 * of pars travels with it.
 */
package cn.torsaza.golfmaster.match.beans;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赛事分组
 */
public class MatchGroupBean implements Serializable {

    private static final long serialVersionUID = -9161794962892082877L;

    public static MatchGroupBean json2bean(JSONObject obj) {
        MatchGroupBean bean = new MatchGroupBean();
        // optString yields "" for a missing key, so name, uuid and course are never null after
        // parsing.
        bean.setName(obj.optString("name"));
        bean.setUuid(obj.optString("uuid"));
        bean.setCourse(obj.optString("course"));
        // optInt yields 0 for a missing or non-numeric value. A missing "rounds" key therefore
        // sets rounds to 0, replacing the field's default of 1.
        bean.setProceeded_to(obj.optInt("proceeded_to"));
        bean.setRounds(obj.optInt("rounds"));
        JSONArray array = obj.optJSONArray("pars");
        // Without a "pars" array, pars stays null rather than becoming an empty list.
        if (array != null) {
            ArrayList<Integer> pars = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // For example, [4, 3, "x"] gives pars [4, 3, 0], because optInt turns a non-number
                // into 0.
                pars.add(array.optInt(i));
            }
            bean.setPars(pars);
        }
        // share_url and tee_time_share_url are not read from the JSON; they stay null unless their
        // setters are called.
        return bean;
    }

    private String name; // 次级联赛赛名字
    private String uuid; // 次级联赛uuid
    private String course; // 比赛场地信息
    private ArrayList<Integer> pars; //每洞杆数
    private int proceeded_to;   // 进行至第几轮
    /**
     * The default of 1 holds only for beans made with new that never pass through json2bean or
     * setRounds.
     */
    private int rounds = 1;    // 轮数,默认是1
    private String share_url; // 分享的地址
    private String tee_time_share_url; // 分组的分享地址

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getTee_time_share_url() {
        return tee_time_share_url;
    }

    public void setTee_time_share_url(String tee_time_share_url) {
        this.tee_time_share_url = tee_time_share_url;
    }

    /**
     * @return the pars
     */
    public ArrayList<Integer> getPars() {
        return pars;
    }

    /**
     * @param pars the pars to set
     */
    public void setPars(ArrayList<Integer> pars) {
        this.pars = pars;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @return the course
     */
    public String getCourse() {
        return course;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param uuid the uuid to set
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * @param course the course to set
     */
    public void setCourse(String course) {
        this.course = course;
    }

    public int getProceeded_to() {
        return proceeded_to;
    }

    public void setProceeded_to(int proceeded_to) {
        this.proceeded_to = proceeded_to;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }
}
