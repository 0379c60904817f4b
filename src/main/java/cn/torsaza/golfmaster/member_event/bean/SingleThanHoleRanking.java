/*
 * Serializable holder of a tournament's match-play state: notification and sponsor text and
 * images, status, time zone, the two Team sides, a list of MpLivescoring entries, banners and a
 * Share object. ThanHoleRankingdapter takes one instance and an index into mp_livescoring. There,
 * notification decides whether a header row exists, and sponsor_logo decides whether a footer row
 * exists.
 */
package cn.torsaza.golfmaster.member_event.bean;

import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleThanHoleRanking implements Serializable{
	private static final long serialVersionUID = 4809451923693140470L;
	/**
	 * A non-empty value makes the adapter add a scrolling header row at position 0.
	 */
	private String notification;
	private String notification_logo;//滚动通知图标
	private String status;
	private String tournament_name;
	private String time_zone;
	private String dummy_visitors;
	private String logo;
	private String rank_title;
	private String sponsors;
	/**
	 * A non-empty URL makes the adapter add a full-width 16:9 image footer as the last row.
	 */
	private String sponsor_logo;
	private Team home_team;
	private Team guest_team;
	/**
	 * The adapter's constructor indexes this list, and each entry supplies its own tee list.
	 */
	private ArrayList<MpLivescoring> mp_livescoring;
	private ArrayList<BannerBean> banners;
	private Share share;
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getTime_zone() {
		return time_zone;
	}
	
	public void setTime_zone(String time_zone) {
		this.time_zone = time_zone;
	}
	
	public String getNotification() {
		return notification;
	}
	
	public void setNotification(String notification) {
		this.notification = notification;
	}
	
	public Team getHome_team() {
		return home_team;
	}
	
	public void setHome_team(Team home_team) {
		this.home_team = home_team;
	}
	
	public Team getGuest_team() {
		return guest_team;
	}
	
	public void setGuest_team(Team guest_team) {
		this.guest_team = guest_team;
	}
	
	/**
	 * Returns the stored list itself; the adapter reads tees straight from it.
	 */
	public ArrayList<MpLivescoring> getMp_livescoring() {
		return mp_livescoring;
	}
	
	public void setMp_livescoring(ArrayList<MpLivescoring> mp_livescoring) {
		this.mp_livescoring = mp_livescoring;
	}
	
	public ArrayList<BannerBean> getBanners() {
		return banners;
	}
	
	public void setBanners(ArrayList<BannerBean> banners) {
		this.banners = banners;
	}
	
	public String getTournament_name() {
		return tournament_name;
	}
	
	public void setTournament_name(String tournament_name) {
		this.tournament_name = tournament_name;
	}
	
	public String getLogo() {
		return logo;
	}
	
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public Share getShare() {
		return share;
	}
	
	public void setShare(Share share) {
		this.share = share;
	}
	
	public String getDummy_visitors() {
		return dummy_visitors;
	}
	
	public void setDummy_visitors(String dummy_visitors) {
		this.dummy_visitors = dummy_visitors;
	}
	
	public String getRank_title() {
		return rank_title;
	}
	
	public void setRank_title(String rank_title) {
		this.rank_title = rank_title;
	}

	public String getNotification_logo() {
		return notification_logo;
	}

	public void setNotification_logo(String notification_logo) {
		this.notification_logo = notification_logo;
	}

	public String getSponsors() {
		return sponsors;
	}

	public void setSponsors(String sponsors) {
		this.sponsors = sponsors;
	}

	public String getSponsor_logo() {
		return sponsor_logo;
	}

	public void setSponsor_logo(String sponsor_logo) {
		this.sponsor_logo = sponsor_logo;
	}
}
