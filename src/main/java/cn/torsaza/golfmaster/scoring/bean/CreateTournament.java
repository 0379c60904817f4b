/*
 * Carries the uuid of a newly created tournament.
 */
package cn.torsaza.golfmaster.scoring.bean;

/**
 * 新建的比赛
 */
public class CreateTournament {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
