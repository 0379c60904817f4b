/*
 * Holds two URL strings for a match, sp_match_url and tee_time_url. It is Serializable so it can
 * travel inside a MatchBean, which keeps one as sp_url.
 */
package cn.torsaza.golfmaster.match.beans;

import java.io.Serializable;

/**
 * 赛事联赛的URL信息
 */
public class MatchUrlBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sp_match_url;
    private String tee_time_url;

    public String getSp_match_url() {
        return sp_match_url;
    }

    public String getTee_time_url() {
        return tee_time_url;
    }

    public void setSp_match_url(String sp_match_url) {
        this.sp_match_url = sp_match_url;
    }

    public void setTee_time_url(String tee_time_url) {
        this.tee_time_url = tee_time_url;
    }
}
