/*
 * Serializable model of one forum question: identity, title and content, author, image URLs in
 * full and thumbnail form, an optional video, like and answer counts, publish time and three
 * status flags. It has only getters and setters; screens change counts through them, as the detail
 * screen does with liked_count after a like.
 */
package cn.torsaza.golfmaster.teaching.bean;

import java.io.Serializable;

/**
 * 论坛的一个话题（问题）
 */
public class QuestionBean implements Serializable {

    /**
     * A fixed version id keeps serialized questions compatible as long as the fields stay
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String title;
    private String content;
    private UserBean user;
    /**
     * Full image URLs, possibly null; the detail screen shows at most the first three and passes
     * all of them on for drawing.
     */
    private String[] photographs;
    /**
     * 缩略图
     */
    private String[] photographs_cdn;
    /**
     * 没有视频时为 null（或文字 "null"）
     */
    private String video;
    /**
     * The detail screen also raises this locally by one after a successful like, without
     * refetching.
     */
    private int liked_count;
    private int answer_count;
    /**
     * Passed to TimeUtil.obtainTimeString to display the publish time.
     */
    private long published_at;
    /**
     * 精选
     */
    private boolean featured;
    /**
     * 已采纳回答
     */
    private boolean finished;
    /**
     * 已被作者删除
     */
    private boolean deleted;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String[] getPhotographs() {
        return photographs;
    }

    public void setPhotographs(String[] photographs) {
        this.photographs = photographs;
    }

    public String[] getPhotographs_cdn() {
        return photographs_cdn;
    }

    public void setPhotographs_cdn(String[] photographs_cdn) {
        this.photographs_cdn = photographs_cdn;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(int answer_count) {
        this.answer_count = answer_count;
    }

    public long getPublished_at() {
        return published_at;
    }

    public void setPublished_at(long published_at) {
        this.published_at = published_at;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

}
