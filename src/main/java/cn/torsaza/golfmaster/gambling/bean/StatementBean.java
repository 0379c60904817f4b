/*
 * Holds a statement: a thru value as text and the list of StatamentPlayersBean entries. players is
 * typed as ArrayList, so setPlayers takes only an ArrayList, not any List.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StatementBean implements Serializable {

    private static final long serialVersionUID = -2123833165682220168L;
    private String thru;
    private ArrayList<StatamentPlayersBean> players;

    public String getThru() {
        return thru;
    }

    public void setThru(String thru) {
        this.thru = thru;
    }

    public ArrayList<StatamentPlayersBean> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<StatamentPlayersBean> players) {
        this.players = players;
    }
}
