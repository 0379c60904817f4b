package cn.torsaza.golfmaster.golfbelle.bean;

import java.io.Serializable;

/**
 * 美女评选列表的分享内容
 */
public class BelleListShareBean implements Serializable {
    private static final long serialVersionUID = 1L;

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
