package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;

/**
 * One block of a prize description: type "text" or "link" carries HTML content, "image" a url.
 */
public class ContentMixingItemBean implements Serializable {

    /**
     * There are no setters; fields stay null unless deserialization fills them.
     */
    private static final long serialVersionUID = 2203467317069418410L;

    private String type;
    private String content;
    private String url;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
