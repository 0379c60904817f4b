/*
 * Holds what a room shows before the user enters it: its names, status, game type, member count,
 * users, and rules with their explanations. It has only getters. choose_partuser tells whether the
 * user has already picked a player.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A room seen before entering it: its members, rules and whether the user has already chosen a player.
 */
public class EnterRoomBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 7770006681514243265L;

    private String room_name;
    private String name;
    private String status;
    private String game_type;
    /**
     * As an int, this is 0 rather than null when it is never set.
     */
    private int members;
    /**
     * As a primitive boolean, this is false when it is never set.
     */
    private boolean choose_partuser;
    private List<UserInfosBean> user_infos;
    private List<RuleBean> rule;

    public String getRoom_name() {
        return room_name;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getGame_type() {
        return game_type;
    }

    public int getMembers() {
        return members;
    }

    public boolean isChoose_partuser() {
        return choose_partuser;
    }

    public List<UserInfosBean> getUser_infos() {
        return user_infos;
    }

    public List<RuleBean> getRule() {
        return rule;
    }

    /**
     * A rule of the room and its explanation.
     */
    public static class RuleBean implements Serializable {

        /**
         * The nested rule class has its own fixed serialVersionUID, because it is serialized as
         * part of the room.
         */
        private static final long serialVersionUID = 5587239906812731945L;

        private String name;
        private String detail;

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }
    }
}
