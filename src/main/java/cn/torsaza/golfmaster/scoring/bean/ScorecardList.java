/*
 * One tournament as a row of the scorecard list: its uuid, course name, creation time, player
 * label, players, and a status text with its color. Except for the players list, every field is a
 * string, and the class does no parsing or checking.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 记分卡列表中的一场比赛
 */
public class ScorecardList implements Serializable {
    private static final long serialVersionUID = -3390475288190365561L;
    /**
     * 比赛编号
     */
    private String uuid;
    private String course_name;
    /**
     * The creation time is held as text and is not parsed here.
     */
    private String created_at;
    /**
     * 球员栏的标题
     */
    private String player_label;
    /**
     * The players of this tournament, using the same Player type as the scorecard.
     */
    private ArrayList<Player> players;
    /**
     * 状态文字，如 进行中、已结束
     */
    private String state;
    /**
     * 状态颜色，#RRGGBB
     */
    private String state_color;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPlayer_label() {
        return player_label;
    }

    public void setPlayer_label(String player_label) {
        this.player_label = player_label;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_color() {
        return state_color;
    }

    public void setState_color(String state_color) {
        this.state_color = state_color;
    }
}
