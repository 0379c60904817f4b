/*
 * Holds one player's row on a scoreboard: ids, name, image, gender, position, today, thru and
 * score as text, plus a list of per-round StrokesEntity cards. It has no logic of its own. Null
 * hole scores inside a card become 0 only when that card's getScore is called.
 */
package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;
import java.util.List;

public class UserScoreboardEntity implements Serializable {


    private static final long serialVersionUID = 2962381024504071726L;
    private String uuid;
    private String name;
    private String followplayer;
    /**
     * Kept as text, so whatever form the source gives the place is shown as is and never parsed
     * here.
     */
    private String position;
    private String today;
    private String thru;
    private String score;
    private String image;
    /**
     * One StrokesEntity per round in the order given; null until setStrokes is called.
     */
    private List<StrokesEntity> strokes;
    private String gender;
    /**
     * 起始洞
     */
    private String start_tee;

    private String info;
    /**
     * Held apart from uuid; this class never compares or links the two ids.
     */
    private String st_player_uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFollowplayer(String followplayer) {
        this.followplayer = followplayer;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setThru(String thru) {
        this.thru = thru;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStrokes(List<StrokesEntity> strokes) {
        this.strokes = strokes;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getFollowplayer() {
        return followplayer;
    }

    public String getPosition() {
        return position;
    }

    public String getToday() {
        return today;
    }

    public String getThru() {
        return thru;
    }

    public String getScore() {
        return score;
    }

    public String getImage() {
        return image;
    }

    public List<StrokesEntity> getStrokes() {
        return strokes;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStart_tee() {
        return start_tee;
    }

    public void setStart_tee(String start_tee) {
        this.start_tee = start_tee;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSt_player_uuid() {
        return st_player_uuid;
    }

    public void setSt_player_uuid(String st_player_uuid) {
        this.st_player_uuid = st_player_uuid;
    }
}
