/*
 * Holds one round of a player's scorecard as per-hole arrays for score, status and par, plus the
 * round name, starting hole and a back-nine flag. Only getScore does any work: it replaces null
 * hole scores with 0 in place before returning the array.
 */
package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;

public class StrokesEntity implements Serializable {
    private static final long serialVersionUID = 5708238810951044435L;
    /**
     * round_name : 第一轮
     * started_hole : 14
     * score : [4,5,3,3,null,5,7,8,9,4,5,4,5,8,9,10,11,12]
     * status : ["-1","0","0","0",null,"-1","0","0","0","0","0","0","0","0","0","1","0","0"]
     * par : [4,5,3,4,4,5,7,4,3,4,5,4,5,3,4,5,4,3]
     */
    private boolean back_nine;
    private String round_name;
    private String started_hole;
    /**
     * Per-hole strokes, where null marks a hole with no score, as in the fifth entry of the
     * example above.
     */
    private Integer[] score;
    private String[] status;
    private Integer[] par;

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    public void setStarted_hole(String started_hole) {
        this.started_hole = started_hole;
    }

    public void setScore(Integer[] score) {
        this.score = score;
    }

    public void setStatus(String[] status) {
        this.status = status;
    }

    public void setPar(Integer[] par) {
        this.par = par;
    }

    public String getRound_name() {
        return round_name;
    }

    public String getStarted_hole() {
        return started_hole;
    }

    /**
     * Changes the stored array, which is the same array that was given to setScore. The example
     * [4,5,3,3,null,...] becomes [4,5,3,3,0,...] on the first call, while status and par keep
     * their nulls.
     */
    public Integer[] getScore() {
        if (score != null) {
            for (int i = 0; i < score.length; i++) {
                if (score[i] == null) {
                    score[i] = 0;
                }
            }
        }
        return score;
    }

    public String[] getStatus() {
        return status;
    }

    public Integer[] getPar() {
        return par;
    }

    public boolean isBack_nine() {
        return back_nine;
    }

    public void setBack_nine(boolean back_nine) {
        this.back_nine = back_nine;
    }
}
