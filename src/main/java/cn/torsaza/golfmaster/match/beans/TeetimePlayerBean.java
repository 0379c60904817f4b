/*
 * Holds one competitor in a tee-time group: uuid, name and score-card URL, all as Strings.
 * json2bean builds it from a JSON object, and the competitor_uuid key it reads is the same one
 * RankingBean and ScoreCardBean.RequestParam use.
 */
package cn.torsaza.golfmaster.match.beans;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * player 数据结构：
 * competitor_uuid	 	选手的 uuid，可以用来查看每个洞的成绩
 * name	 	选手姓名
 * scorecards_url	 	选手成绩卡地址
 */
public class TeetimePlayerBean implements Serializable {

    private static final long serialVersionUID = -2274681945208458354L;

    /**
     * optString turns each missing key into an empty string, so no field is null after this call;
     * any other keys in json are ignored.
     */
    public static TeetimePlayerBean json2bean(JSONObject json) {
        TeetimePlayerBean bean = new TeetimePlayerBean();
        bean.setName(json.optString("name"));
        bean.setScorecards_url(json.optString("scorecards_url"));
        bean.setCompetitor_uuid(json.optString("competitor_uuid"));
        return bean;
    }

    private String competitor_uuid;
    private String name;
    private String scorecards_url;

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

    public String getScorecards_url() {
        return scorecards_url;
    }

    public void setScorecards_url(String scorecards_url) {
        this.scorecards_url = scorecards_url;
    }
}
