/*
 * Pairs a match's news list with its carousel images. The posters are SpreadBean entries, the type
 * MatchNewsTopAdapter pages through, and both lists are null until set.
 */
package cn.torsaza.golfmaster.match.beans;

import cn.torsaza.golfmaster.headlines.beans.NewsBean;

import java.util.ArrayList;

public class MatchNewsAndBanner {

    // 专题新闻
    private ArrayList<NewsBean> news_reports;
    // 专题轮播图片
    private ArrayList<SpreadBean> posters;

    public ArrayList<NewsBean> getNews_reports() {
        return news_reports;
    }

    public ArrayList<SpreadBean> getPosters() {
        return posters;
    }

    public void setNews_reports(ArrayList<NewsBean> news_reports) {
        this.news_reports = news_reports;
    }

    public void setPosters(ArrayList<SpreadBean> posters) {
        this.posters = posters;
    }
}
