/*
 * Wraps a UserInfoBean with a need_bind flag and a login_uuid string; since UserInfoBean is also
 * Serializable, serializing this object writes the nested user as well.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;

public class PreviewUser implements Serializable {

    private static final long serialVersionUID = -4004900904249891547L;

    private UserInfoBean user;

    private boolean need_bind;

    private String login_uuid;

    public boolean isNeed_bind() {
        return need_bind;
    }

    public void setNeed_bind(boolean need_bind) {
        this.need_bind = need_bind;
    }

    public String getLogin_uuid() {
        return login_uuid;
    }

    public void setLogin_uuid(String login_uuid) {
        this.login_uuid = login_uuid;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }
}
