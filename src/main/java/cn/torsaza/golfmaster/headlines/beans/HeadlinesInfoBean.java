/*
 * Extends the base article data of NewsInfoBean with headline fields: summary, collect flag, like
 * count, comment count, web link, tag names and tag uuids, related articles, channel and read
 * info. It has only getters and setters, and the tags and tag_uuid lists are stored and returned
 * independently of each other.
 */
package cn.torsaza.golfmaster.headlines.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * NewsInfoBean.merger copies only fields declared in NewsInfoBean, so merging into this subclass
 * leaves summary, the counts, tags, channel and the other fields here unchanged.
 */
public class HeadlinesInfoBean extends NewsInfoBean implements Serializable {
	private static final long serialVersionUID = -5536739155695853183L;
	private String summary;
	/**
	 * Kept as a raw int with the same codes as CollectState.getValue, 1 for collected and 0 for
	 * not, and nothing here converts between the two.
	 */
	private int collected;  //1：表示已收藏，0：表示未收藏
	private int prize;  //点赞
	private int comment_count;
	private String web_url;
	private ArrayList<String> tags;
	private ArrayList<String> tag_uuid;

	/**
	 * Each element is a Related_articleBean, so it carries the HeadlinesBean fields plus its own
	 * related_article_uuid.
	 */
	private ArrayList<Related_articleBean> related_article;
	private ChannelBean channel;

	private String read_info;

	public ChannelBean getChannel() {
		return channel;
	}

	public void setChannel(ChannelBean channel) {
		this.channel = channel;
	}

	public ArrayList<String> getTag_uuid() {
		return tag_uuid;
	}

	public void setTag_uuid(ArrayList<String> tag_uuid) {
		this.tag_uuid = tag_uuid;
	}

	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public ArrayList<String> getTags() {
		return tags;
	}
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public int getCollected() {
		return collected;
	}
	public void setCollected(int collected) {
		this.collected = collected;
	}
	public int getPrize() {
		return prize;
	}
	public void setPrize(int prize) {
		this.prize = prize;
	}
	public String getWeb_url() {
		return web_url;
	}
	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}
	public ArrayList<Related_articleBean> getRelated_article() {
		return related_article;
	}
	public void setRelated_article(ArrayList<Related_articleBean> related_article) {
		this.related_article = related_article;
	}

	public String getRead_info() {
		return read_info;
	}

	public void setRead_info(String read_info) {
		this.read_info = read_info;
	}
}
