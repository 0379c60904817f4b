/*
 * Holds one user's scorecard in a team stroke event: round format, name, current score, thru and
 * totals as text, the start time both as a long and as text, the starting hole, and per-hole par
 * with a two-dimensional strokes grid. It is a plain serializable holder, and no method derives or
 * checks any value.
 */
package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;

public class TeamStrokeuserScoreCardEntity implements Serializable{

    private static final long serialVersionUID = -4498731931955526655L;
    private String round_format;
    private String name;
    private String curr_score;
    private String thru;
    private String curr_total;
    /**
     * A long, unlike the int started_at of the tee-time group classes, so copying a value into
     * those needs an explicit narrowing cast.
     */
    private long started_at;
    private String started_hole;
    /**
     * Per-hole par as boxed Integers, so entries can be null. Unlike StrokesEntity.getScore,
     * nothing here replaces nulls with 0.
     */
    private Integer[] par;
    /**
     * Grid of stroke counts as boxed Integers, so any cell may be null. Its size is not checked
     * against the length of par.
     */
    private Integer[][] strokes;
    private String started_at_str;
    /**
     * 是否打九洞
     */
    private boolean back_nine;

    public void setRound_format(String round_format) {
        this.round_format = round_format;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurr_score(String curr_score) {
        this.curr_score = curr_score;
    }

    public void setThru(String thru) {
        this.thru = thru;
    }

    public void setCurr_total(String curr_total) {
        this.curr_total = curr_total;
    }

    public void setStarted_at(long started_at) {
        this.started_at = started_at;
    }

    public void setStarted_hole(String started_hole) {
        this.started_hole = started_hole;
    }

    public void setPar(Integer[] par) {
        this.par = par;
    }

    public void setStrokes(Integer[][] strokes) {
        this.strokes = strokes;
    }

    public String getRound_format() {
        return round_format;
    }

    public String getName() {
        return name;
    }

    public String getCurr_score() {
        return curr_score;
    }

    public String getThru() {
        return thru;
    }

    public String getCurr_total() {
        return curr_total;
    }

    public long getStarted_at() {
        return started_at;
    }

    public String getStarted_hole() {
        return started_hole;
    }

    public Integer[] getPar() {
        return par;
    }

    public Integer[][] getStrokes() {
        return strokes;
    }

    public String getStarted_at_str() {
        return started_at_str;
    }

    public void setStarted_at_str(String started_at_str) {
        this.started_at_str = started_at_str;
    }

    public boolean isBack_nine() {
        return back_nine;
    }

    public void setBack_nine(boolean back_nine) {
        this.back_nine = back_nine;
    }
}
