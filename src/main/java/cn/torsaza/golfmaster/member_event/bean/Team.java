/*
 * Read-only side of a match-play board.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 比洞赛的一方（主队或客队）：队名、队标、总分及单人比杆、单人比洞得分，是否获胜，参赛名单。
 */
public class Team implements Serializable {

    private static final long serialVersionUID = 1845046221970370121L;

    private String name;
    private String image;
    /**
     * All three scores are strings and shown as given.
     */
    private String score;
    private String single_pole_score;
    private String single_hole_score;
    /**
     * Defaults to false when absent, so a missing value reads as not won.
     */
    private boolean win;
    private ArrayList<Player> players;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getScore() {
        return score;
    }

    public String getSingle_pole_score() {
        return single_pole_score;
    }

    public String getSingle_hole_score() {
        return single_hole_score;
    }

    public boolean isWin() {
        return win;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }
}
