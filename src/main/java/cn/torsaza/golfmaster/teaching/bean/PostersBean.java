/*
 * Serializable data holder for one carousel item on the forum home: its title, image and in-app
 * link, plus an optional question.
 */
package cn.torsaza.golfmaster.teaching.bean;

import java.io.Serializable;

/**
 * 论坛首页的轮播图
 */
public class PostersBean implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable as long as the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String image;
    /**
     * 点击时打开的应用内链接
     */
    private String app_inner_url;
    /**
     * 轮播的话题，可为 null
     */
    private QuestionBean question;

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

    /**
     * May return null when the poster carries no question.
     */
    public QuestionBean getQuestion() {
        return question;
    }

    public void setQuestion(QuestionBean question) {
        this.question = question;
    }

}
