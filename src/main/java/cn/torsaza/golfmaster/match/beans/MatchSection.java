/*
 * Groups a list of MatchBean entries under one long date value. MatchBean is also Serializable, so
 * a whole section can be serialized together.
 */
package cn.torsaza.golfmaster.match.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchSection implements Serializable {

    private static final long serialVersionUID = 1648640846024335281L;

    private long date;
    private ArrayList<MatchBean> matches;

    public long getDate() {
        return date;
    }

    public ArrayList<MatchBean> getMatches() {
        return matches;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMatches(ArrayList<MatchBean> matches) {
        this.matches = matches;
    }
}
