package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;

/**
 * One tour tag of the tournament home (/v10/tournament/tours); its uuid is sent as tour_uuid.
 */
public class MatchTag implements Serializable {

    /**
     * Changing this id makes tags serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 3186542270719431585L;

    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
