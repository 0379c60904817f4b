/*
 * Serializable holder with a starting hole as a string, a start value kept both as int started_at
 * and as text started_at_str, and a list of Player entries. The two start fields are set
 * separately, and nothing here keeps them in step.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeeTime implements Serializable {
	private static final long serialVersionUID = 8893042625192823780L;
	private String started_hole;
	private int started_at;
	private String started_at_str;
	private ArrayList<Player> players;
	
	public String getStarted_hole() {
		return started_hole;
	}
	
	public void setStarted_hole(String started_hole) {
		this.started_hole = started_hole;
	}
	
	public int getStarted_at() {
		return started_at;
	}
	
	public void setStarted_at(int started_at) {
		this.started_at = started_at;
	}
	
	public String getStarted_at_str() {
		return started_at_str;
	}
	
	public void setStarted_at_str(String started_at_str) {
		this.started_at_str = started_at_str;
	}
	
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<Player> getPlayers() {
		return players;
	}
	
	public void setPlayers(ArrayList<Player> players) {
		this.players = players;
	}
}
