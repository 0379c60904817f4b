/*
 * Push parameters; when url is set, PushWebDialogActivity uses it in place of the intent's data
 * URI.
 */
package cn.torsaza.golfmaster.beans;

import java.io.Serializable;

/**
 * 推送消息的参数：url 为要打开的链接（mastergolf:// 应用内链接或网页）
 */
public class Params implements Serializable {

    private static final long serialVersionUID = 6409236117806131570L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
