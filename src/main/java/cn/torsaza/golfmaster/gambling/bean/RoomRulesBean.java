/*
 * Holds the data for a room's rules: a rule detail url, category name, room name and number, a
 * people count and a password as strings, plus a list of users and a list of rule display lines.
 * Every member is a plain field whose getter and setter store and return the reference given, with
 * no checks.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.List;

public class RoomRulesBean implements Serializable {

    private static final long serialVersionUID = 8937185085408379757L;

    private String rule_detail_url;
    private String game_category_name;
    private String room_name;
    private String room_no;
    /**
     * Kept as text rather than an int, so any numeric use needs parsing first.
     */
    private String peoples;
    private String pwd;
    /**
     * UsersBean here resolves to the top-level UsersBean of this package; RoomBeanNew.UsersBean is
     * nested and would need qualifying to be used.
     */
    private List<UsersBean> users;
    private List<String> rules_display;

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public String getPeoples() {
        return peoples;
    }

    public void setPeoples(String peoples) {
        this.peoples = peoples;
    }

    public String getGame_category_name() {
        return game_category_name;
    }

    public void setGame_category_name(String game_category_name) {
        this.game_category_name = game_category_name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getRule_detail_url() {
        return rule_detail_url;
    }

    public void setRule_detail_url(String rule_detail_url) {
        this.rule_detail_url = rule_detail_url;
    }

    public List<String> getRules_display() {
        return rules_display;
    }

    public void setRules_display(List<String> rules_display) {
        this.rules_display = rules_display;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }
}
