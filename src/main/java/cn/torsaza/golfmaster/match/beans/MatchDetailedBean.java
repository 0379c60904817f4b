/*
 * Match bean extended with a description field, read only through its getter.
 */
package cn.torsaza.golfmaster.match.beans;

/**
 * 赛事详情：赛事信息加上赛事介绍（HTML）
 */
public class MatchDetailedBean extends MatchBean {

    private static final long serialVersionUID = 4392311806573870151L;

    private String description;   // 赛事介绍

    public String getDescription() {
        return description;
    }
}
