package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One player's scorecard in a personal tournament. scores holds one entry a hole, null where the hole has no score yet.
 */
public class ScorecardsBean implements Serializable {

    private static final long serialVersionUID = -8184113576719139349L;

    private String uuid;
    private String name;
    /**
     * Kept as text, exactly as it was set.
     */
    private String total_score;
    /**
     * Integer, not int, so a hole without a score can be null. Unboxing such an entry throws.
     */
    private List<Integer> scores;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getTotal_score() {
        return total_score;
    }

    public List<Integer> getScores() {
        return scores;
    }
}
