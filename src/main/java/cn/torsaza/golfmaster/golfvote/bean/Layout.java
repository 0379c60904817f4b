/*
 * Describes one grid cell on the selection home page: the title and image the grid adapter shows,
 * plus the in-app link stored with the cell.
 */
package cn.torsaza.golfmaster.golfvote.bean;

import java.io.Serializable;

/**
 * 百佳评选首页的一个格子：图片、标题与点击打开的应用内链接
 */
public class Layout implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String image;
    private String app_inner_url;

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

    public String getApp_inner_url() {
        return app_inner_url;
    }

    public void setApp_inner_url(String app_inner_url) {
        this.app_inner_url = app_inner_url;
    }
}
