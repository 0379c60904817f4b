/*
 * Holds one banner's type string, image, title, uuid, web URL and course as a serializable bean
 * with plain accessors. Being Serializable lets it travel in intent extras or bundles.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after fields are added or
	 * changed.
	 */
	private static final long serialVersionUID = 3370192265791662459L;
	/**
	 * The type is kept as a raw string, not as the BannerType enum, so any value is accepted.
	 */
	private String banner_type;
	private CourseBean course ;
	private String image;
	private String title;
	private String uuid;
	private String web_url;

	public String getBanner_type() {
		return banner_type;
	}

	public CourseBean getCourse() {
		return course;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUuid() {
		return uuid;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setBanner_type(String banner_type) {
		this.banner_type = banner_type;
	}

	public void setCourse(CourseBean course) {
		this.course = course;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

}
