/*
 * Holds one player's results: the per-hole Score array in hole order, plus the out, in and total
 * values as strings.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;

/**
 * 一名球员的成绩：各洞成绩（按洞的顺序）与前九洞、后九洞、总杆数
 */
public class Scores implements Serializable {
    private static final long serialVersionUID = -2417380129757035146L;
    private Score[] scores;
    /**
     * out, in and total are stored as given. Nothing in this class computes them from the scores
     * array or keeps them in step with it.
     */
    private String out;
    private String in;
    private String total;

    public Score[] getScores() {
        return scores;
    }

    public void setScores(Score[] scores) {
        this.scores = scores;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
