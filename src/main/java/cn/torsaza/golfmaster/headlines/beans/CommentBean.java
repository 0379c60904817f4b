/*
 * Holds one comment on an article: its own uuid, the article uuid, the text, the creation time,
 * the applaud count and status, and the author as a UserBean. It is Serializable so whole comment
 * objects can be stored or passed along.
 */
package cn.torsaza.golfmaster.headlines.beans;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.teaching.bean.UserBean;
import cn.torsaza.golfmaster.utils.TimeUtil;

import java.io.Serializable;

public class CommentBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after fields are added.
	 */
	private static final long serialVersionUID = 5144408621632748437L;
	private String article_uuid;
	private String uuid;
	private String content;
	private long created_at;
	private int applaud_count;
	private int applaud_status;
	private UserBean user;
	
	public String getArticle_uuid() {
		return article_uuid;
	}
	public void setArticle_uuid(String article_uuid) {
		this.article_uuid = article_uuid;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getCreated_at() {
		return created_at;
	}
	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}
	public int getApplaud_count() {
		return applaud_count;
	}
	public void setApplaud_count(int applaud_count) {
		this.applaud_count = applaud_count;
	}
	
	/**
	 * Formats created_at into display text through TimeUtil, using the application-wide Context
	 * from GolfMasterApplication, so no Context has to be passed in.
	 */
	public String obtainTime(){
		return TimeUtil.obtainTimeString(GolfMasterApplication.getContext(), getCreated_at());
	}
	public int getApplaud_status() {
		return applaud_status;
	}
	public void setApplaud_status(int applaud_status) {
		this.applaud_status = applaud_status;
	}
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	
	
}
