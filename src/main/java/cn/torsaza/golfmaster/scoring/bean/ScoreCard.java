/*
 * Serializable scorecard for one group. It holds the players, caddies and onlookers, the holes,
 * the current hole index, the par totals, the course and creator text, and flags for the viewer's
 * role and whether recording is allowed. The accessors pass references straight through, so a list
 * read from here and then changed also changes the card. Nothing here computes totals or checks
 * that fields agree with each other.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScoreCard implements Serializable {
    private static final long serialVersionUID = -815867257228793649L;
    /**
     * This is a String, so matching it against tournament_state needs equals; == only compares
     * object identity.
     */
    public static final String STATE_STARTED = "started";

    private ArrayList<Player> players;
    private ArrayList<Hole> holes;
    /**
     * A primitive int that defaults to 0; nothing here checks it against the size of holes.
     */
    private int current_hole;
    private String group_uuid;
    private String tournament_state;
    /**
     * Total, out and in par are strings, so any arithmetic on them has to parse them first, and a
     * parse of null or non-numeric text will throw.
     */
    private String total_par;
    private String out_par;
    private String in_par;
    private String course_name;
    private String creator;
    private String playing_at;
    /**
     * Caddies and onlookers are separate Player lists from players; the same Player type is used
     * for every role.
     */
    private ArrayList<Player> caddies;
    private ArrayList<Player> onlookers;
    /**
     * Read through is_player() and written through setIs_player, so the getter and setter names do
     * not follow the same pattern.
     */
    private boolean is_player;//是否是选手
    /**
     * Primitive flag that stays false until setRecordable is called.
     */
    private boolean recordable;// //是否加载记录数字
    private boolean is_creator;
    /**
     * A plain string; nothing here checks its format.
     */
    private String  grand_url;

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    public ArrayList<Hole> getHoles() {
        return holes;
    }

    public void setHoles(ArrayList<Hole> holes) {
        this.holes = holes;
    }

    public int getCurrent_hole() {
        return current_hole;
    }

    public void setCurrent_hole(int current_hole) {
        this.current_hole = current_hole;
    }

    public String getGroup_uuid() {
        return group_uuid;
    }

    public void setGroup_uuid(String group_uuid) {
        this.group_uuid = group_uuid;
    }

    public String getTournament_state() {
        return tournament_state;
    }

    public void setTournament_state(String tournament_state) {
        this.tournament_state = tournament_state;
    }

    public String getTotal_par() {
        return total_par;
    }

    public void setTotal_par(String total_par) {
        this.total_par = total_par;
    }

    public String getOut_par() {
        return out_par;
    }

    public void setOut_par(String out_par) {
        this.out_par = out_par;
    }

    public String getIn_par() {
        return in_par;
    }

    public void setIn_par(String in_par) {
        this.in_par = in_par;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getPlaying_at() {
        return playing_at;
    }

    public void setPlaying_at(String playing_at) {
        this.playing_at = playing_at;
    }

    public ArrayList<Player> getCaddies() {
        return caddies;
    }

    public void setCaddies(ArrayList<Player> caddies) {
        this.caddies = caddies;
    }

    public ArrayList<Player> getOnlookers() {
        return onlookers;
    }

    public void setOnlookers(ArrayList<Player> onlookers) {
        this.onlookers = onlookers;
    }

    /**
     * Returns the field as it stands; a new card reports false.
     */
    public boolean is_player() {
        return is_player;
    }

    public void setIs_player(boolean is_player) {
        this.is_player = is_player;
    }

    public boolean isRecordable() {
        return recordable;
    }

    public void setRecordable(boolean recordable) {
        this.recordable = recordable;
    }

    /**
     * Like is_player(), the name does not pair with setIs_creator by the usual isX convention.
     */
    public boolean is_creator() {
        return is_creator;
    }

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }

    public String getGrand_url() {
        return grand_url;
    }

    public void setGrand_url(String grand_url) {
        this.grand_url = grand_url;
    }
}
