/*
 * Holds one news item: title, image, summary, an optional in-app link and a view count, all
 * through plain accessors.
 */
package cn.torsaza.golfmaster.headlines.beans;

import java.io.Serializable;

/**
 * 资讯列表里的一条（赛事、活动的资讯）
 */
public class NewsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String title;
    private String image;
    private String summary;
    /**
     * 应用内链接，有则点击时打开它
     */
    private String app_url;
    /**
     * pageview is a primitive int, so it reads 0 when unset and cannot hold counts beyond
     * Integer.MAX_VALUE.
     */
    private int pageview;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getApp_url() {
        // Returns the stored link unchanged, so the caller must check for null or empty.
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public int getPageview() {
        return pageview;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

}
