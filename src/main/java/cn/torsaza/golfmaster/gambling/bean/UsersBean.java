package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * A user shown in a room or behind a player: avatar, nickname and gender (1 male, 2 female).
 */
public class UsersBean implements Serializable {

    private static final long serialVersionUID = -5336032649119325559L;

    private String image;
    private String nickname;
    /**
     * Null when the user has not given a gender.
     */
    private Integer gender;

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Unboxing to int throws when no gender was given.
     */
    public Integer getGender() {
        return gender;
    }
}
