/*
 * Read-only player bean shared by the tee-time list and the match-play roster, with each field a
 * string.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;

/**
 * 赛事里的一名球员：出发时间表的一行、比洞赛名单的一格；remark 非空时点开看简介。
 */
public class Player implements Serializable {

    private static final long serialVersionUID = -3360154387721958301L;

    /**
     * uuid identifies the player separately from name and nickname, which can both be shown.
     */
    private String uuid;
    private String name;
    private String nickname;
    private String image;
    private String gender;
    private String start_tee;
    /**
     * Null and empty text both count as having no profile when checked with TextUtils.isEmpty.
     */
    private String remark;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImage() {
        return image;
    }

    public String getGender() {
        return gender;
    }

    public String getStart_tee() {
        return start_tee;
    }

    public String getRemark() {
        return remark;
    }
}
