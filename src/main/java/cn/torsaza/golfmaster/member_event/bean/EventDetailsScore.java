/*
 * Carries the head-to-head score block as a logo string between two Team beans, read through
 * getters only; each field stays null until set.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;

/**
 * 会员赛详情里的对抗比分：主队、客队和中间的赛事标志。
 */
public class EventDetailsScore implements Serializable {

    private static final long serialVersionUID = -4474190786436950542L;

    private String logo;
    private Team home_team;
    private Team guest_team;

    public String getLogo() {
        return logo;
    }

    public Team getHome_team() {
        return home_team;
    }

    public Team getGuest_team() {
        return guest_team;
    }
}
