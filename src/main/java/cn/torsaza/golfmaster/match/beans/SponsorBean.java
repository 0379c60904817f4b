/*
 * Serializable sponsor data with getters only; the url is what a sponsor tap opens.
 */
package cn.torsaza.golfmaster.match.beans;

import java.io.Serializable;

/**
 * 赛事的赞助商：名称、标志图片和点击打开的链接
 */
public class SponsorBean implements Serializable {

    private static final long serialVersionUID = 8570319823312207524L;

    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
