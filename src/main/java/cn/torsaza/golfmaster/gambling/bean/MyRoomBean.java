/*
 * Describes one room entry together with its hall, game and result text as a serializable bean. It
 * also defines string constants for comparing room_state and style values. The class never
 * compares these itself; it only exposes the raw strings through getters, so any matching happens
 * in callers. Lists such as rule and result_display are returned as stored, not copied.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyRoomBean implements Serializable {

    private static final long serialVersionUID = -8074923155303224375L;

    /**
     * Values that room_state may be compared against. Any other string, including null, matches
     * neither constant.
     */
    public static final String ROOM_STATE_WIN = "win";
    public static final String ROOM_STATE_LOST = "lost";

    /**
     * Value that style may be compared against; it is a plain string, so the comparison is
     * case-sensitive under String.equals.
     */
    public static final String STYLE_MASS_TABLE_ROOM = "mass_table_room";

    /**
     * Free-form strings copied from the source data; no field is validated or limited to the
     * constants above.
     */
    private String game_category;
    private String room_state;
    private String hall_state;
    private String style;
    /**
     * Separate from room_uuid and hall_uuid, so three distinct identifiers are held side by side.
     */
    private String uuid;
    private String hall_uuid;
    private String hall_name;
    private String room_name;
    private String room_state_desc;
    private String room_uuid;
    /**
     * Kept as a String, so leading zeros or non-digit characters survive unchanged.
     */
    private String room_no;
    private String game_type;
    /**
     * Rule text lines, one String each.
     */
    private ArrayList<String> rule;
    private ArrayList<String> result_display;
    /**
     * A primitive int that defaults to 0 when not set.
     */
    private int user_counts;

    public String getRoom_uuid() {
        return room_uuid;
    }

    public void setRoom_uuid(String room_uuid) {
        this.room_uuid = room_uuid;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public ArrayList<String> getRule() {
        return rule;
    }

    public void setRule(ArrayList<String> rule) {
        this.rule = rule;
    }

    public ArrayList<String> getResult_display() {
        return result_display;
    }

    public void setResult_display(ArrayList<String> result_display) {
        this.result_display = result_display;
    }

    public String getGame_category() {
        return game_category;
    }

    public void setGame_category(String game_category) {
        this.game_category = game_category;
    }

    public String getHall_uuid() {
        return hall_uuid;
    }

    public void setHall_uuid(String hall_uuid) {
        this.hall_uuid = hall_uuid;
    }

    public String getHall_name() {
        return hall_name;
    }

    public void setHall_name(String hall_name) {
        this.hall_name = hall_name;
    }

    public String getHall_state() {
        return hall_state;
    }

    public void setHall_state(String hall_state) {
        this.hall_state = hall_state;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_state() {
        return room_state;
    }

    public void setRoom_state(String room_state) {
        this.room_state = room_state;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRoom_state_desc() {
        return room_state_desc;
    }

    public void setRoom_state_desc(String room_state_desc) {
        this.room_state_desc = room_state_desc;
    }

    public int getUser_counts() {
        return user_counts;
    }

    public void setUser_counts(int user_counts) {
        this.user_counts = user_counts;
    }
}
