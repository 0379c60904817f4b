/*
 * Holds one contestant's entry in the beauty selection list: identifiers, display fields and vote
 * figures. Each value is read and written through a plain getter and setter pair. The class is
 * Serializable, so a whole instance can travel in an Intent or Bundle. The fixed serialVersionUID
 * keeps saved forms readable while the fields stay the same.
 */
package cn.torsaza.golfmaster.golfbelle.bean;

import java.io.Serializable;

/**
 * 美女评选列表里的一位选手
 */
public class BelleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String beauty_no;
    private String name;
    /**
     * image is a single String here, while the detail bean keeps its photos as lists.
     */
    private String image;
    private String height;
    private String city;
    private String constellation;
    /**
     * The three vote fields are primitive ints, so they read 0 until a setter runs and are never
     * null, unlike the String fields.
     */
    private int vote_count;
    private int vote_state;
    private int surplus_votes;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public int getSurplus_votes() {
        return surplus_votes;
    }

    public void setSurplus_votes(int surplus_votes) {
        this.surplus_votes = surplus_votes;
    }
}
