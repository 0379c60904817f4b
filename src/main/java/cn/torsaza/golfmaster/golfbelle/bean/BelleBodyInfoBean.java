/*
 * Carries the full detail of one contestant: profile text, a share link, three lists of photos and
 * the vote figures, all behind plain accessors. Unlike the list entry, it has no surplus_votes
 * field and holds photos as lists rather than a single image.
 */
package cn.torsaza.golfmaster.golfbelle.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 美女选手详情：资料、照片（缩略图与大图）与投票状态
 */
public class BelleBodyInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String beauty_no;
    private String name;
    private String height;
    private String city;
    private String constellation;
    private String content;
    private String share_url;
    /**
     * The three image lists are independent fields, and nothing in this class keeps their sizes or
     * orders matched. Each one stays null until its setter runs.
     */
    private ArrayList<String> image;
    private ArrayList<String> thumb_image;
    private ArrayList<String> big_image;
    /**
     * Vote values are primitive ints, so they read 0 before being set.
     */
    private int vote_count;
    private int vote_state;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBeauty_no() {
        return beauty_no;
    }

    public void setBeauty_no(String beauty_no) {
        this.beauty_no = beauty_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    /**
     * The setter keeps the caller's list itself, so later changes to that list also show through
     * getImage.
     */
    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    public ArrayList<String> getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(ArrayList<String> thumb_image) {
        this.thumb_image = thumb_image;
    }

    public ArrayList<String> getBig_image() {
        return big_image;
    }

    public void setBig_image(ArrayList<String> big_image) {
        this.big_image = big_image;
    }

    public int getVote_count() {
        return vote_count;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    public int getVote_state() {
        return vote_state;
    }

    public void setVote_state(int vote_state) {
        this.vote_state = vote_state;
    }
}
