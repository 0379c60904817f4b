package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;

/**
 * A past tournament of a player. type "sp" (single stroke) has a ranking, thru and score; other
 * types show the player's team. position is the paging cursor sent back as last_position.
 */
public class SingleHistoryTournament implements Serializable {

    /**
     * Changing this id makes tournaments serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -4123530826950727385L;

    private String uuid;
    /**
     * position is sent back unchanged as last_position, so it stays in the server's text form.
     */
    private String position;
    private String type;
    private String name;
    private String logo;
    private String course_name;
    private String date;
    /**
     * ranking, thru and score belong to type "sp"; other types use team instead.
     */
    private String ranking;
    private String thru;
    private String score;
    private String team;

    public String getUuid() {
        return uuid;
    }

    public String getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getDate() {
        return date;
    }

    public String getRanking() {
        return ranking;
    }

    public String getThru() {
        return thru;
    }

    public String getScore() {
        return score;
    }

    public String getTeam() {
        return team;
    }
}
