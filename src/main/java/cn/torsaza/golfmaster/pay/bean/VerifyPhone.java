/*
 * Single-field holder for the token from phone or old-password verification.
 */
package cn.torsaza.golfmaster.pay.bean;

import java.io.Serializable;

/**
 * 验证手机或旧支付密码后服务器给出的凭证，设置支付密码时带上
 */
public class VerifyPhone implements Serializable {
    private static final long serialVersionUID = 1L;

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
