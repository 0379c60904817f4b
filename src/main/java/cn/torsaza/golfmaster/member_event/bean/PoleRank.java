/*
 * Serializable data for a ranking list: a title, tournament name, description text, a key, sponsor
 * text, a Share object and a list of Rank rows. Each Rank holds an image, name, pole and position,
 * all as strings. Getters and setters only.
 */
package cn.torsaza.golfmaster.member_event.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;

public class PoleRank implements Serializable{
	private static final long serialVersionUID = 3414202465796862281L;
	private String title;
	private String tournament_name;
	private String avg_pole_desc;
	/**
	 * getRanks returns this stored list itself, not a copy.
	 */
	private ArrayList<Rank> ranks; 
	private String key;
	private Share share;
	private String sponsor;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTournament_name() {
		return tournament_name;
	}

	public void setTournament_name(String tournament_name) {
		this.tournament_name = tournament_name;
	}

	public String getAvg_pole_desc() {
		return avg_pole_desc;
	}

	public void setAvg_pole_desc(String avg_pole_desc) {
		this.avg_pole_desc = avg_pole_desc;
	}

	public ArrayList<Rank> getRanks() {
		return ranks;
	}

	public void setRanks(ArrayList<Rank> ranks) {
		this.ranks = ranks;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}
	
	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	/**
	 * Rank is an inner, not static, class, so each instance holds a reference to its enclosing
	 * PoleRank and needs one to be created. Serializing a Rank also serializes that outer object.
	 */
	public class Rank implements Serializable {
		private String image;
		private String name;
		private String pole;
		private String position;
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPole() {
			return pole;
		}
		public void setPole(String pole) {
			this.pole = pole;
		}
		public String getPosition() {
			return position;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		
		
	}

	
}
