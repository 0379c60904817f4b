/*
 * Adds detail fields to what it inherits from MassTableRoomsBean: a state string, award url and
 * image, rules as one string, my_score and surplus_wager_score as ints, an EaseMobBean, a Share
 * and user logo strings. Every accessor is a plain getter or setter with no checks or conversion.
 */
package cn.torsaza.golfmaster.gambling.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.List;

public class TableRoomDetailsBean extends MassTableRoomsBean implements Serializable {


    /**
     * Versions only this class's own serialized fields; the superclass carries its own value.
     */
    private static final long serialVersionUID = -4118865755542884157L;

    /**
     * Lists three state words; setState stores any string without checking it against them.
     */
    public static final String[] STATES = new String[]{"create", "close", "publish"};

    private String state;
    private String award_inner_url;
    private String award_image;
    /**
     * A single string here, unlike the List<String> rules of RoomBean.
     */
    private String rules;
    /**
     * Both scores read 0 until set, so an unset value cannot be told from a real zero.
     */
    private int my_score;
    private int surplus_wager_score;
    private EaseMobBean easemob;
    private Share share;
    private List<String> user_logos;

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public EaseMobBean getEasemob() {
        return easemob;
    }

    public void setEasemob(EaseMobBean easemob) {
        this.easemob = easemob;
    }

    public int getMy_score() {
        return my_score;
    }

    public void setMy_score(int my_score) {
        this.my_score = my_score;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public List<String> getUser_logos() {
        return user_logos;
    }

    public void setUser_logos(List<String> user_logos) {
        this.user_logos = user_logos;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAward_image() {
        return award_image;
    }

    public void setAward_image(String award_image) {
        this.award_image = award_image;
    }

    public String getAward_inner_url() {
        return award_inner_url;
    }

    public void setAward_inner_url(String award_inner_url) {
        this.award_inner_url = award_inner_url;
    }

    public int getSurplus_wager_score() {
        return surplus_wager_score;
    }

    public void setSurplus_wager_score(int surplus_wager_score) {
        this.surplus_wager_score = surplus_wager_score;
    }
}
