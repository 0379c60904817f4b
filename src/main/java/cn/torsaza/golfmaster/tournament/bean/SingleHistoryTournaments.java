/*
 * Holds one year's label and its list of SingleHistoryTournament entries; no setters are declared,
 * and both getters return the stored fields themselves rather than copies.
 */
package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One year of a player's past tournaments (/v10/tournament/st_player_tournaments.json).
 */
public class SingleHistoryTournaments implements Serializable {

    private static final long serialVersionUID = 1907405164437926317L;

    private String year;
    private ArrayList<SingleHistoryTournament> tournaments;

    public String getYear() {
        return year;
    }

    public ArrayList<SingleHistoryTournament> getTournaments() {
        return tournaments;
    }
}
