/*
 * Serializable result of VerifyCodeService.sendCode, parsed from the response through
 * AccountStatusPoJo.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;

/**
 * 发送验证码后的账号状态：password 为 "1" 时已设置登录密码
 */
public class AccountStatus implements Serializable {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
