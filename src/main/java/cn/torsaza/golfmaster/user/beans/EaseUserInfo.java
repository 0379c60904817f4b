/*
 * Serializable holder of a chat account's username and password, with a static helper that turns
 * an instance into JSON text via GsonUtil.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.IOException;
import java.io.Serializable;

import cn.mastergolf.okgotool.utils.GsonUtil;

/**
 * 环信账号
 */
public class EaseUserInfo implements Serializable {

    private String username;
    private String password;

    /**
     * 存储用的文本（JSON），MyInfoModel 按 JSON 读回
     */
    public static String toString(EaseUserInfo info) throws IOException {
        // IOException from GsonUtil passes to the caller. Field names become the JSON keys, so
        // renaming username or password changes the stored text.
        return GsonUtil.toJson(info);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
