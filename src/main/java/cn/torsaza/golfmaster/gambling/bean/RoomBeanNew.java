/*
 * Holds a room in a reshaped form: room, hall and tournament details as strings, a participant
 * count, pars, game rules, result and rule texts, messages and a per-user list, plus a Share.
 * Fields go through plain getters and setters that share the stored references, except two
 * UsersBean getters that turn a missing value into "-". Its constants add stroke_hole,
 * turn-landlord and two triple values to the game type names RoomBean also declares, and name
 * RoomBean's four state words under ROOM_STATE_. UsersBean carries each user's scores, results and
 * camp data; MessagesBean holds a title and content.
 */
package cn.torsaza.golfmaster.gambling.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.List;

public class RoomBeanNew implements Serializable {

    /**
     * Versions this class's serialized form independently of RoomBean's, so the two never read
     * each other's data.
     */
    private static final long serialVersionUID = 7499546924180522844L;

    /**
     * The shared names equal RoomBean's TYPE_ values letter for letter, but turn-landlord and the
     * two triple values use hyphens where the rest use underscores, so comparisons must use each
     * constant as written rather than rebuild it.
     */
    public static final String TYPE_STROKE_HOLE = "stroke_hole";
    public static final String TYPE_LANDLORD = "landlord";
    public static final String TYPE_FOURSOME_RANDOM = "foursome_random";
    public static final String TYPE_FOURSOME_TEAM = "foursome_team";
    public static final String TYPE_GANG_FIGHTS = "gang_fights";
    public static final String TYPE_TURN_LANDLORD = "turn-landlord";
    public static final String TYPE_SINGLE = "single";
    public static final String TRIPLE_V1 = "triple-v1";
    public static final String TRIPLE_2V1 = "triple-2v1";

    public static final String STATUS_PUBLIC = "public";
    public static final String STATUS_PRIVATE = "private";

    /**
     * Same words as RoomBean's ROUND_STATE_ constants; setRoom_state stores any string without
     * checking it against them.
     */
    public static final String ROOM_STATE_STAGING = "staging";
    public static final String ROOM_STATE_PROGRESSING = "progressing";
    public static final String ROOM_STATE_FINISHED = "finished";
    public static final String ROOM_STATE_CALCULATED = "calculated";

    private String uuid;
    private String game_category_fix;
    private String room_name;
    private String easemob_group_id;
    private String status;
    private String passport;
    private String chosen_name;
    private String room_no;
    private String room_state;
    private String hall_state;
    private String hall_name;
    private String room_type_name;
    private String tournament_uuid;
    private String tournament_name;
    private Share share;

    /**
     * Reads 0 until set and is stored on its own, never computed from users.size().
     */
    private int participate_user_counts;

    /**
     * Boxed Integers; a null element throws NullPointerException when unboxed to int.
     */
    private List<Integer> pars;
    private List<String> game_rules;
    private List<String> result_display;
    private List<String> rule_detail;
    private List<MessagesBean> messages;
    /**
     * Holds the nested UsersBean below, not RoomBean.PusersBean or the package-level UsersBean
     * that RoomRulesBean uses.
     */
    private List<UsersBean> users;

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getTournament_uuid() {
        return tournament_uuid;
    }

    public void setTournament_uuid(String tournament_uuid) {
        this.tournament_uuid = tournament_uuid;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public String getRoom_state() {
        return room_state;
    }

    public void setRoom_state(String room_state) {
        this.room_state = room_state;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public String getEasemob_group_id() {
        return easemob_group_id;
    }

    public void setEasemob_group_id(String easemob_group_id) {
        this.easemob_group_id = easemob_group_id;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getChosen_name() {
        return chosen_name;
    }

    public void setChosen_name(String chosen_name) {
        this.chosen_name = chosen_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getParticipate_user_counts() {
        return participate_user_counts;
    }

    public void setParticipate_user_counts(int participate_user_counts) {
        this.participate_user_counts = participate_user_counts;
    }

    public List<Integer> getPars() {
        return pars;
    }

    public void setPars(List<Integer> pars) {
        this.pars = pars;
    }

    public List<String> getResult_display() {
        return result_display;
    }

    public void setResult_display(List<String> result_display) {
        this.result_display = result_display;
    }

    public List<String> getGame_rules() {
        return game_rules;
    }

    public void setGame_rules(List<String> game_rules) {
        this.game_rules = game_rules;
    }

    public List<String> getRule_detail() {
        return rule_detail;
    }

    public void setRule_detail(List<String> rule_detail) {
        this.rule_detail = rule_detail;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    public String getRoom_type_name() {
        return room_type_name;
    }

    public void setRoom_type_name(String room_type_name) {
        this.room_type_name = room_type_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getGame_category_fix() {
        return game_category_fix;
    }

    public void setGame_category_fix(String game_category_fix) {
        this.game_category_fix = game_category_fix;
    }

    /**
     * One user's entry: an owner flag, current hole and scorecard id as ints, paired user_ and
     * player_ identity strings, current point, topar and camp as text, and lists of scores,
     * results and camp integers. Only the getters for current point and topar change what they
     * return; every other accessor passes values straight through.
     */
    public static class UsersBean implements Serializable {

        private static final long serialVersionUID = -6401712669631708548L;

        /**
         * Primitives start at false and 0, so an unset current_hole reads as 0 rather than as
         * absent.
         */
        private boolean owner;
        private int current_hole;
        private int scorecard_id;
        private String user_uuid;
        private String user_name;
        private String user_image;
        private String player_uuid;
        private String player_name;
        private String player_image;
        private String current_point;
        private String current_topar;
        /**
         * current_camp is a single string while camp is a list of Integers; the bean keeps the two
         * apart and never derives one from the other.
         */
        private String current_camp;
        /**
         * scores and results are separate lists whose lengths nothing here keeps equal, so index
         * each by its own size.
         */
        private List<Integer> scores;
        private List<String> results;
        private List<Integer> camp;


        public int getScorecard_id() {
            return scorecard_id;
        }

        public void setScorecard_id(int scorecard_id) {
            this.scorecard_id = scorecard_id;
        }

        public String getUser_uuid() {
            return user_uuid;
        }

        public void setUser_uuid(String user_uuid) {
            this.user_uuid = user_uuid;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_image() {
            return user_image;
        }

        public void setUser_image(String user_image) {
            this.user_image = user_image;
        }

        public String getPlayer_uuid() {
            return player_uuid;
        }

        public void setPlayer_uuid(String player_uuid) {
            this.player_uuid = player_uuid;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public void setPlayer_name(String player_name) {
            this.player_name = player_name;
        }

        public String getPlayer_image() {
            return player_image;
        }

        public void setPlayer_image(String player_image) {
            this.player_image = player_image;
        }

        /**
         * Never returns null: a null field comes back as "-". Only a real null is replaced; the
         * text "null" is returned unchanged, whereas getCurrent_topar turns it into "-".
         */
        public String getCurrent_point() {
            if (current_point == null) {
                return "-";
            } else {
                return current_point;
            }
        }

        /**
         * A stored null and a stored "-" both read back as "-" through the getter, so only the raw
         * field tells them apart.
         */
        public void setCurrent_point(String current_point) {
            this.current_point = current_point;
        }

        public String getCurrent_topar() {
            // A real null and the text "null" both become "-"; any other value, such as "+2", is
            // returned as stored.
            if ((current_topar == null) || "null".equals(current_topar)) {
                return "-";
            } else {
                return current_topar;
            }
        }

        public void setCurrent_topar(String current_topar) {
            this.current_topar = current_topar;
        }

        public int getCurrent_hole() {
            return current_hole;
        }

        public void setCurrent_hole(int current_hole) {
            this.current_hole = current_hole;
        }

        public boolean isOwner() {
            return owner;
        }

        public void setOwner(boolean owner) {
            this.owner = owner;
        }

        public String getCurrent_camp() {
            return current_camp;
        }

        public void setCurrent_camp(String current_camp) {
            this.current_camp = current_camp;
        }

        public List<Integer> getScores() {
            return scores;
        }

        public void setScores(List<Integer> scores) {
            this.scores = scores;
        }

        public List<String> getResults() {
            return results;
        }

        public void setResults(List<String> results) {
            this.results = results;
        }

        public List<Integer> getCamp() {
            return camp;
        }

        public void setCamp(List<Integer> camp) {
            this.camp = camp;
        }
    }

    /**
     * Same fields as RoomBean.MessagesBean but a separate type with its own serialVersionUID; the
     * two are not assignable to each other.
     */
    public static class MessagesBean implements Serializable {

        private static final long serialVersionUID = -6676755290609370102L;

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
