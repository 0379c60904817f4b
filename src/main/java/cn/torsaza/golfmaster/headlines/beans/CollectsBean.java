/*
 * Holds one saved favorite: its own uuid, the uuid of the article it points to, and the title to
 * show.
 */
package cn.torsaza.golfmaster.headlines.beans;

import java.io.Serializable;

/**
 * 我的收藏里的一条
 */
public class CollectsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    /**
     * article_uuid is kept apart from uuid, and the two fields are set independently.
     */
    private String article_uuid;
    private String title;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getArticle_uuid() {
        return article_uuid;
    }

    public void setArticle_uuid(String article_uuid) {
        this.article_uuid = article_uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
