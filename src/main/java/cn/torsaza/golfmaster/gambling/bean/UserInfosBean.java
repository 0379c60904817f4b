/*
 * Member record of a room in which every field has a setter, so an entry can be built or edited in
 * code as well as received. camp is held as the text "1" or "2", so it must be compared as a
 * string, not as a number.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * A member of a room before entering it: the user, the avatar and the camp ("1" red, "2" blue).
 */
public class UserInfosBean implements Serializable {

    private static final long serialVersionUID = -7572843384740622877L;

    private String user_uuid;
    private String user_name;
    private String image;
    private String camp;

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCamp() {
        return camp;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }
}
