/*
 * Serializable beans for one live-scoring entry: descriptive strings plus a list of TeesBean
 * pairings. ThanHoleRankingdapter reads only the tee list from it. Each TeesBean carries what one
 * row shows: players, scores, result text and tag, tee time, winner image, and the uuid passed on
 * tap.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;
import java.util.List;

public class MpLivescoring implements Serializable{
	/**
	 * A fixed serialVersionUID keeps stored serialized instances readable after compatible field
	 * changes, since Java otherwise derives the id from the class shape.
	 */
	private static final long serialVersionUID = -1536220479397757685L;

	private String element;
	private String round_format;
	private String name;
	private String spomsor_name;
	private List<TeesBean> tees;
	private String url;
	private String image;
	public String getElement() {
		return element;
	}
	
	public void setElement(String element) {
		this.element = element;
	}
	
	public String getRound_format() {
		return round_format;
	}
	
	public void setRound_format(String round_format) {
		this.round_format = round_format;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getSpomsor_name() {
		return spomsor_name;
	}
	
	public void setSpomsor_name(String spomsor_name) {
		this.spomsor_name = spomsor_name;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getImage() {
		return image;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	public List<TeesBean> getTees() {
		return tees;
	}
	
	public void setTees(List<TeesBean> tees) {
		this.tees = tees;
	}
	
	public static class TeesBean implements Serializable{
		private static final long serialVersionUID = 3319705769912983646L;
		private String order_no;
		/**
		 * The adapter reads 0 as no winner highlight, -1 as the home side highlighted and 1 as the
		 * visiting side highlighted.
		 */
		private int result_tag;
		private String result;
		/**
		 * When non-empty, the adapter loads this into the winner flag and shows it; when empty,
		 * the flag is hidden.
		 */
		private String image;
		/**
		 * Index 0 is the home score and index 1 the visiting score.
		 */
		private List<String> scores;
		/**
		 * One name list per side, index 0 home and index 1 visiting; the adapter shows the first
		 * name of each.
		 */
		private List<List<String>> players;
		/**
		 * When non-empty, the adapter shows this in place of the scores and result.
		 */
		private String teetime;
		/**
		 * Sent as the uuid extra when the row is tapped.
		 */
		private String tee_uuid;

		public String getTee_uuid() {
			return tee_uuid;
		}

		public void setTee_uuid(String tee_uuid) {
			this.tee_uuid = tee_uuid;
		}

		public String getOrder_no() {
			return order_no;
		}
		
		public void setOrder_no(String order_no) {
			this.order_no = order_no;
		}
		
		public int getResult_tag() {
			return result_tag;
		}
		
		public void setResult_tag(int result_tag) {
			this.result_tag = result_tag;
		}
		
		public String getResult() {
			return result;
		}
		
		public void setResult(String result) {
			this.result = result;
		}
		
		public String getImage() {
			return image;
		}
		
		public void setImage(String image) {
			this.image = image;
		}
		
		public List<String> getScores() {
			return scores;
		}
		
		public void setScores(List<String> scores) {
			this.scores = scores;
		}
		
		public List<List<String>> getPlayers() {
			return players;
		}
		
		public void setPlayers(List<List<String>> players) {
			this.players = players;
		}
		
		public String getTeetime() {
			return teetime;
		}
		
		public void setTeetime(String teetime) {
			this.teetime = teetime;
		}
	}
	

}
