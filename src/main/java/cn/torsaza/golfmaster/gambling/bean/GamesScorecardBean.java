package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One player's line in a game: scores and fees by hole, and the team of each hole (1 red, 2 blue).
 */
public class GamesScorecardBean implements Serializable {

    private static final long serialVersionUID = -447215533821438505L;

    private String name;
    /**
     * The totals are strings as received, not sums of the lists.
     */
    private String total_score;
    private String total_fee;
    /**
     * scores, fee and team are indexed by hole, so the same index refers to the same hole in each.
     */
    private List<Integer> scores;
    private List<Integer> fee;
    /**
     * Null when the mode has no teams.
     */
    private List<Integer> team;

    public String getName() {
        return name;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public List<Integer> getScores() {
        return scores;
    }

    public List<Integer> getFee() {
        return fee;
    }

    public List<Integer> getTeam() {
        return team;
    }
}
