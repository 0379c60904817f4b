/*
 * Serializable holder for one answer. It carries the author, text, photo paths or urls, acceptance
 * flag, like and dislike counts, two long timestamps, the question it belongs to, and two flags
 * for the current vote state. Each getter and setter reads or writes its field directly, with no
 * checks, so null or negative values are stored as given.
 */
package cn.torsaza.golfmaster.teaching.bean;

import java.io.Serializable;

public class AnswerBean implements Serializable {

    /**
     * Fixed so that serialized answers stay readable by builds with a compatible field set.
     * Changing it breaks reading data serialized earlier.
     */
    private static final long serialVersionUID = -1481628764503185028L;

    private UserBean user;

    private boolean accepted;

    private String content;

    private String uuid;

    private QuestionBean question;

    private String[] photographs;

    private int liked_count;

    private int disliked_count;

    private long created_at;

    private long published_at;

    private boolean isApplauded;  //是否已点赞

    private boolean isAgainsted;  //是否已反对

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    public void setQuestion(QuestionBean question) {
        this.question = question;
    }

    /**
     * Returns the stored array itself, so changes to its elements change this bean.
     */
    public String[] getPhotographs() {
        return photographs;
    }

    public void setPhotographs(String[] photographs) {
        this.photographs = photographs;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public int getDisliked_count() {
        return disliked_count;
    }

    public void setDisliked_count(int disliked_count) {
        this.disliked_count = disliked_count;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getPublished_at() {
        return published_at;
    }

    public void setPublished_at(long published_at) {
        this.published_at = published_at;
    }

    public boolean isApplauded() {
        return isApplauded;
    }

    /**
     * The setter drops the "is" prefix that the field keeps. isApplauded is both the field name
     * and the getter name.
     */
    public void setApplauded(boolean isApplauded) {
        this.isApplauded = isApplauded;
    }

    public boolean isAgainsted() {
        return isAgainsted;
    }

    public void setAgainsted(boolean isAgainsted) {
        this.isAgainsted = isAgainsted;
    }

}
