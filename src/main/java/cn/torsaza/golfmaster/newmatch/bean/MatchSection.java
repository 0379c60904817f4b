/*
 * Groups a list of matches under one long date. It imports
 * cn.torsaza.golfmaster.tournament.bean.Match, not the Match class declared in this package. It is
 * Serializable with a fixed serialVersionUID.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.tournament.bean.Match;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchSection implements Serializable {

    private static final long serialVersionUID = 1648640846024335281L;

    private long date;
    /**
     * Serializing a section also serializes this list and every match in it.
     */
    private ArrayList<Match> matches;

    public long getDate() {
        return date;
    }

    public ArrayList<Match> getMatches() {
        return matches;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMatches(ArrayList<Match> matches) {
        this.matches = matches;
    }
}
