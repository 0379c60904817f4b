package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;

/**
 * A banner of the tournament home: picture, title under the pager, and the link a tap opens.
 */
public class MatchPosterBean implements Serializable {

    /**
     * There are no setters; fields stay null unless deserialization fills them.
     */
    private static final long serialVersionUID = -6302214763908173422L;

    private String title;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
