/*
 * Read-only leaderboard bean for one group and round, holding header data, the group tree for
 * switching and the rows themselves.
 */
package cn.torsaza.golfmaster.member_event.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一场赛事某组别某轮的排行榜：赛事名、围观人数、组别和轮次、各行成绩、规则说明和赞助商。
 */
public class Scoreboards implements Serializable {

    private static final long serialVersionUID = -8310941377592265150L;

    private String name;
    private String uv;
    private boolean flag;
    private String graph_desc;
    private String sponsor;
    private Share share;
    /**
     * The selected flags on a Group and on its Rounds mark which group and round these rows belong
     * to.
     */
    private ArrayList<Group> groups;
    /**
     * Null, not empty, when absent.
     */
    private ArrayList<Scoreboard> scoreboards;

    public String getName() {
        return name;
    }

    public String getUv() {
        return uv;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getGraph_desc() {
        return graph_desc;
    }

    public String getSponsor() {
        return sponsor;
    }

    public Share getShare() {
        return share;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public ArrayList<Scoreboard> getScoreboards() {
        return scoreboards;
    }
}
