/*
 * Serializable pair of strings, a group uuid and a tournament uuid, stored and returned exactly as
 * given, with null allowed for either.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;

public class RoomResult implements Serializable {
    private static final long serialVersionUID = 8132702638492842092L;
    private String group_uuid;
    private String tournament_uuid;

    public String getGroup_uuid() {
        return group_uuid;
    }

    public void setGroup_uuid(String group_uuid) {
        this.group_uuid = group_uuid;
    }

    public String getTournament_uuid() {
        return tournament_uuid;
    }

    public void setTournament_uuid(String tournament_uuid) {
        this.tournament_uuid = tournament_uuid;
    }
}
