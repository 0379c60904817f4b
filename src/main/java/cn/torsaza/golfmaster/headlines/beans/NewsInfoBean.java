/*
 * Holds the base article data: uuid, title, image, share data, publish time, source, counts, the
 * get_comment and send_comment strings, and the content as a NewsItem list. merger folds a partly
 * filled copy into this one. It overwrites a field only when the incoming value is set, and it
 * treats null as unset for objects and -1 as unset for published_at.
 */
package cn.torsaza.golfmaster.headlines.beans;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsInfoBean implements Serializable {
	private static final long serialVersionUID = 8723383790771972735L;
	private String uuid;
	private String title;
	private String image;
	private String share_image_url;
	private Share share;
	/**
	 * Starts at -1 to mean no publish time, and merger depends on this to skip an unset value.
	 */
	private long published_at = -1;
	private String source;
	private int collect_count;
	private String get_comment;
	private String send_comment;
	private ArrayList<NewsItem> content;
	private int pageview;

	public int getPageview() {
		return pageview;
	}

	public void setPageview(int pageview) {
		this.pageview = pageview;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public ArrayList<NewsItem> getContent() {
		return content;
	}

	public void setContent(ArrayList<NewsItem> content) {
		this.content = content;
	}

	public long getPublished_at() {
		return published_at;
	}

	public void setPublished_at(long published_at) {
		this.published_at = published_at;
	}

	/**
	 * Formats published_at through TimeUtil with the application Context. An instance that never
	 * received a time passes -1.
	 */
	public String obtainTime() {

		return TimeUtil.obtainTimeString(GolfMasterApplication.getContext(), getPublished_at());
		
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getGet_comment() {
		return get_comment;
	}

	public void setGet_comment(String get_comment) {
		this.get_comment = get_comment;
	}

	public String getSend_comment() {
		return send_comment;
	}

	public void setSend_comment(String send_comment) {
		this.send_comment = send_comment;
	}

	/**
	 * 合并数据
	 * 
	 * @param info
	 */
	public void merger(NewsInfoBean info) {

		// info must not be null, because its fields are read directly. Only content, get_comment,
		// image, published_at, send_comment, source, title and uuid are merged. share_image_url,
		// share, collect_count, pageview and all subclass fields stay as they were. For example,
		// an info with a null title and published_at 1000 keeps this title and sets published_at
		// to 1000.
		if (info.content != null) {
			// Assigns the list reference itself, so both beans share the same list afterwards.
			content = info.content;
		}

		if (info.get_comment != null) {
			get_comment = info.get_comment;
		}

		if (info.image != null) {
			image = info.image;
		}

		// An incoming -1 is skipped, while 0 or any other value overwrites.
		if (-1 != info.published_at) {
			published_at = info.published_at;
		}

		if (info.send_comment != null) {
			this.send_comment = info.send_comment;

		}

		if (info.source != null) {
			this.source = info.source;
		}

		if (info.title != null) {
			title = info.title;
		}

		if (info.uuid != null) {
			uuid = info.uuid;
		}
	}

	public int getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(int collect_count) {
		this.collect_count = collect_count;
	}

	public String getShare_image_url() {
		return share_image_url;
	}

	public void setShare_image_url(String share_image_url) {
		this.share_image_url = share_image_url;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}
}
