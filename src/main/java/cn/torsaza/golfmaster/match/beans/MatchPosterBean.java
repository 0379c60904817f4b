/*
 * Serializable poster data holding uuid, name and image, read through getters only. The uuid is
 * what a poster tap passes on as the match to open.
 */
package cn.torsaza.golfmaster.match.beans;

import java.io.Serializable;

/**
 * 赛事列表顶部轮播的赛事海报：点击打开该赛事
 */
public class MatchPosterBean implements Serializable {

    private static final long serialVersionUID = -3617032453190862475L;

    private String uuid;     // 赛事uuid
    private String name;     // 赛事名称
    private String poster;   // 海报图片

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }
}
