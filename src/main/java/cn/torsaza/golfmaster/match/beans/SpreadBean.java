/*
 * Serializable summary of one news report, with a description, an image, a report id and a title,
 * each a plain String with a getter and setter.
 */
package cn.torsaza.golfmaster.match.beans;

import java.io.Serializable;

public class SpreadBean implements Serializable {
    /**
     * Java serialization compares this value when reading an object back, so changing it makes
     * earlier serialized SpreadBeans fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1252338931058156582L;
    private String description;
    private String image;
    private String news_report_uuid;
    private String title;

    /**
     * 简介
     *
     * @return
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 图片
     *
     * @return
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 报道id
     *
     * @return
     */
    public String getNews_report_uuid() {
        return news_report_uuid;
    }

    public void setNews_report_uuid(String news_report_uuid) {
        this.news_report_uuid = news_report_uuid;
    }

    /**
     * 标题
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
