/*
 * A single home-page banner filled by Gson from JSON. It is Serializable with a fixed
 * serialVersionUID, so it can be put in intents and bundles and still read back after fields are
 * added.
 */
package cn.torsaza.golfmaster.beans;

import java.io.Serializable;

/**
 * 轮播广告：图片、标题、点击打开的应用内链接
 */
public class BannerBean implements Serializable {

    private static final long serialVersionUID = 843486799765424469L;

    private String uuid;
    private String title;
    /**
     * The spelling spreed_title must stay because Gson matches fields to JSON keys by name.
     */
    private String spreed_title;
    private String image;
    /**
     * App link opened on tap, in the same form as the push links in Params.
     */
    private String app_inner_url;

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

    public String getSpreed_title() {
        return spreed_title;
    }

    public void setSpreed_title(String spreed_title) {
        this.spreed_title = spreed_title;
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
