/*
 * Plain Serializable holder for one forum user: uuid, nickname and image. Each field is a String
 * that stays null until its setter is called, and the bean does no checks or conversion of its
 * own.
 */
package cn.torsaza.golfmaster.teaching.bean;

import java.io.Serializable;

/**
 * 论坛里的用户（提问、回答、评论的作者）
 */
public class UserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String nickname;
    private String image;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

}
