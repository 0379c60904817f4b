/*
 * What gets shared: title, summary, image and link. It is Serializable with a fixed
 * serialVersionUID so it can be passed in intent extras between screens. Field names double as
 * JSON keys.
 */
package cn.torsaza.golfmaster.beans;

import java.io.Serializable;

/**
 * 分享的内容：标题、摘要、图片和链接
 */
public class Share implements Serializable {

    private static final long serialVersionUID = 283867431001897664L;

    private String title;
    private String summary;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
