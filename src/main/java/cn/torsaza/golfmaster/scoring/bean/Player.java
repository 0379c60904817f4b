/*
 * Serializable user entry reused for scorecard players, friends, caddies and onlookers; which
 * fields are filled depends on the screen. CrowdsActivity and CaddiesAdapter read only nickname
 * and image, and the caddie list also reads selected. Per-hole results sit in the nested Scores.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;

/**
 * 记分卡中的球员（也用于球友、球僮、围观者）
 */
public class Player implements Serializable {
    private static final long serialVersionUID = 6915832096254174203L;
    /**
     * 球友列表中为球友的用户编号；记分卡中为球员编号（上传成绩时用）
     */
    private String uuid;
    /**
     * 分组中的球员对应的用户编号（移出分组时用）
     */
    private String user_uuid;
    private String nickname;
    /**
     * Image address passed to GlideImageLoader for a round avatar, with a default picture as
     * placeholder.
     */
    private String image;
    /**
     * 各洞成绩
     */
    private Scores scores;
    /**
     * 是否已在分组中（球友列表）或已是球僮（球僮列表）
     */
    private boolean selected;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Scores getScores() {
        return scores;
    }

    public void setScores(Scores scores) {
        this.scores = scores;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The caddie list reads this flag on every bind, so the caller must refresh the adapter after
     * changing it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
