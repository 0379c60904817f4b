/*
 * Wraps a titled list of RankingBean rows as one ranking block. json2bean builds the list from a
 * JSON array and takes the title from a string resource, not from the JSON. The two-argument
 * constructor lets callers supply both the title and the list directly.
 */
package cn.torsaza.golfmaster.match.beans;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排名分割，有排位
 */
public class RankingSection implements Serializable,Cloneable {
    private static final long serialVersionUID = 1835794004397493250L;
    public RankingSection() {
    }
    public RankingSection(String title,ArrayList<RankingBean> offsets){
        this.setTitle(title);
        this.setRankingBeans(offsets);
    }
    /**
     * Requires json to hold a "rankingBeans" array: optJSONArray returns null otherwise, and
     * array.length() then throws. proceede_to is not set here and stays null.
     */
    public static RankingSection json2bean(JSONObject json,int proceeded ) {
        RankingSection bean = new RankingSection();
        ArrayList<RankingBean> rankingBeans = new ArrayList<>();
        JSONArray array = json.optJSONArray("rankingBeans");
        for (int i = 0; i < array.length(); i++) {
            rankingBeans.add(RankingBean.json2bean(array.optJSONObject(i)));
        }
        bean.setRankingBeans(rankingBeans);
        bean.setTitle(GolfMasterApplication.getInstance().getString(R.string.ranking_section_title));

        return bean;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Integer getProceede_to() {
        return proceede_to;
    }

    public void setProceede_to(Integer proceede_to) {
        this.proceede_to = proceede_to;
    }

    private Integer proceede_to;
    public ArrayList<RankingBean> getRankingBeans() {
        return rankingBeans;
    }

    public void setRankingBeans(ArrayList<RankingBean> rankingBeans) {
        this.rankingBeans = rankingBeans;
    }

    private ArrayList<RankingBean> rankingBeans;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;


}
