/*
 * Serializable data holder that pairs a Match with a list of HallBean entries, plus a score URL,
 * rule text and an int score, with getters and setters only.
 */
package cn.torsaza.golfmaster.member_event.bean;

import cn.torsaza.golfmaster.gambling.bean.HallBean;
import cn.torsaza.golfmaster.tournament.bean.Match;

import java.io.Serializable;
import java.util.ArrayList;

public class BettingHall implements Serializable {
	private Match tournament;
	private ArrayList<HallBean> halls;
	private String get_score_url;
	private String rule;
	/**
	 * Defaults to 0 until set.
	 */
	private int user_score;
	
	public int getUser_score() {
		return user_score;
	}
	
	public void setUser_score(int user_score) {
		this.user_score = user_score;
	}
	
	public String getRule() {
		return rule;
	}
	
	public void setRule(String rule) {
		this.rule = rule;
	}
	
	public Match getTournament() {
		return tournament;
	}
	
	public void setTournament(Match tournament) {
		this.tournament = tournament;
	}
	
	/**
	 * Returns the stored list itself, so a caller's changes show up in this object.
	 */
	public ArrayList<HallBean> getHalls() {
		return halls;
	}
	
	public void setHalls(ArrayList<HallBean> halls) {
		this.halls = halls;
	}
	
	public String getGet_score_url() {
		return get_score_url;
	}
	
	public void setGet_score_url(String get_score_url) {
		this.get_score_url = get_score_url;
	}
}
