/*
 * Read-only summary of a room as one entry in a hall's list. Each field has only a getter, so
 * values are set only by reflection or Java deserialisation. user_infos holds the members shown
 * before entering, and rule is a plain list of strings.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A room as a hall lists it. joind is null for a guest, true once the user is in the room.
 */
public class RoomBrieflyBean implements Serializable {

    /**
     * Changing this value stops instances serialised under the current value from being read back.
     */
    private static final long serialVersionUID = 5998692768059854195L;

    private String room_uuid;
    private String room_no;
    private String room_name;
    private String room_type_name;
    private String status;
    private String game_type;
    /**
     * Kept boxed so that null, false and true stay three distinct states; unboxing it into a
     * boolean throws on null, so callers must check for null first.
     */
    private Boolean joind;
    private int members;
    private int member_count;
    private List<String> rule;
    private List<UserInfosBean> user_infos;

    public String getRoom_uuid() {
        return room_uuid;
    }

    public String getRoom_no() {
        return room_no;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_type_name() {
        return room_type_name;
    }

    public String getStatus() {
        return status;
    }

    public String getGame_type() {
        return game_type;
    }

    public Boolean getJoind() {
        return joind;
    }

    public int getMembers() {
        return members;
    }

    public int getMember_count() {
        return member_count;
    }

    public List<String> getRule() {
        return rule;
    }

    public List<UserInfosBean> getUser_infos() {
        return user_infos;
    }
}
