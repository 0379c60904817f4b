/*
 * One block of a score card: the hole it starts on as a String, a list of to-par Strings and a
 * list of boxed Integer scores. The getters return the stored lists themselves, so changes made by
 * callers alter this bean.
 */
package cn.torsaza.golfmaster.match.beans;

import java.util.ArrayList;

public class StrokesBean {
    private String started_hole;
    private ArrayList<String> to_pars;
    private ArrayList<Integer> scores;

    public ArrayList<Integer> getScores() {
        return scores;
    }

    public String getStarted_hole() {
        return started_hole;
    }

    public ArrayList<String> getTo_pars() {
        return to_pars;
    }

    public void setScores(ArrayList<Integer> scores) {
        this.scores = scores;
    }

    public void setStarted_hole(String started_hole) {
        this.started_hole = started_hole;
    }

    public void setTo_pars(ArrayList<String> to_pars) {
        this.to_pars = to_pars;
    }
}
