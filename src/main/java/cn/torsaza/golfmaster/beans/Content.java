/*
 * Title and body of a push message; it is Serializable so it can travel inside a PayLoad extra,
 * and PushWebDialogActivity uses the title as its header.
 */
package cn.torsaza.golfmaster.beans;

import java.io.Serializable;

/**
 * 推送消息的标题和正文
 */
public class Content implements Serializable {

    private static final long serialVersionUID = -3355938541412402781L;

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
