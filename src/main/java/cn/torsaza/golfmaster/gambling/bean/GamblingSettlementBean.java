package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The settlement of a room: the room, its members and every user's result; result_display starts with the viewer's own.
 */
public class GamblingSettlementBean implements Serializable {

    private static final long serialVersionUID = -2929064625806037884L;

    private String room_name;
    private String chosen_name;
    private String status;
    private String passport;
    private int members;
    private List<UserInfosBean> user_infos;
    /**
     * Uses the same UserInfosBean as user_infos, so both lists fill the same kind of row.
     */
    private List<UserInfosBean> user_settles;
    private List<String> rule;
    /**
     * Plain strings, shown as given.
     */
    private List<String> result_display;

    public String getRoom_name() {
        return room_name;
    }

    public String getChosen_name() {
        return chosen_name;
    }

    public String getStatus() {
        return status;
    }

    public String getPassport() {
        return passport;
    }

    public int getMembers() {
        return members;
    }

    public List<UserInfosBean> getUser_infos() {
        return user_infos;
    }

    public List<UserInfosBean> getUser_settles() {
        return user_settles;
    }

    public List<String> getRule() {
        return rule;
    }

    public List<String> getResult_display() {
        return result_display;
    }

    /**
     * A user of a settled room, the player he chose and his result.
     */
    public static class UserInfosBean implements Serializable {

        private static final long serialVersionUID = -7572843384740622877L;

        private String user_name;
        private String player_name;
        /**
         * Null while the room has no result for him.
         */
        private Integer result;

        public String getUser_name() {
            return user_name;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public Integer getResult() {
            return result;
        }
    }
}
