/*
 * Holds one room of the gambling feature as a serializable bean: room, round, hall and tournament
 * details as strings, a member count, a part-user flag, par values, rule texts, messages,
 * participant and user info lists, and a Share. Each field has a plain getter and setter that
 * store and return the reference given, so lists are shared with whoever set or reads them, not
 * copied. The one piece of logic is the static COLORSTATUS, which maps a signed number given as
 * text to a color resource id and touches no instance state.
 */
package cn.torsaza.golfmaster.gambling.bean;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.Share;
import cn.master.util.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class RoomBean implements Serializable {

    /**
     * Fixed so that data serialized before a compatible field change can still be read back;
     * changing it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 416155948003699688L;

    /**
     * Game type names as exact lowercase strings with underscores; the class only declares them,
     * so any comparison against them happens elsewhere and must match letter for letter.
     */
    public static final String TYPE_SINGLE = "single";
    public static final String TYPE_FOURSOME_RANDOM = "foursome_random";
    public static final String TYPE_FOURSOME_TEAM = "foursome_team";
    public static final String TYPE_LANDLORD = "landlord";
    public static final String TYPE_GANG_FIGHTS = "gang_fights";

    /**
     * Same four words as RoomBeanNew's ROOM_STATE_ constants, so values taken from one bean
     * compare equal to the other's constants.
     */
    public static final String ROUND_STATE_STAGING = "staging";
    public static final String ROUND_STATE_PROGRESSING = "progressing";
    public static final String ROUND_STATE_FINISHED = "finished";
    public static final String ROUND_STATE_CALCULATED = "calculated";

    /**
     * setStatus stores any string without checking it against these two.
     */
    public static final String STATUS_PUBLIC = "public";
    public static final String STATUS_PRIVATE = "private";

    private String uuid;
    private String room_name;
    private String status;
    private String game_category;
    private String easemob_group_id;
    private String name;
    private String round_state;
    private String room_uuid;
    private String passport;
    private String room_no;
    private String tournament_uuid;
    private String round_name;
    private String hall_state;
    private String room_state;
    private String current_point;
    private String hall_name;
    private String chosen_name;
    private String tournament_name;
    private String game_type;
    /**
     * Until set, the primitive fields read as 0 and false while every object and list field is
     * null, so readers must check a list before iterating it.
     */
    private int members;
    private boolean choose_partuser;
    /**
     * Boxed Integers; a null element throws NullPointerException when unboxed to int.
     */
    private List<Integer> par;
    private List<String> rules;
    private List<String> rule_detail;
    private List<String> result_display;
    private List<MessagesBean> messages;
    private List<PusersBean> pusers;
    private List<GamblingUserInfoBean> user_infos;
    private Share share;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRound_state() {
        return round_state;
    }

    public void setRound_state(String round_state) {
        this.round_state = round_state;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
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

    public List<String> getResult_display() {
        return result_display;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getResult_display and the other way round.
     */
    public void setResult_display(List<String> result_display) {
        this.result_display = result_display;
    }

    /**
     * Picks a color by the sign of the text: placeholders and zero give C1, a plus sign or a
     * positive value gives C11, a minus sign or a negative value gives C45. The checks run in
     * order with short-circuit ||, so the string is parsed at most three times and often not at
     * all.
     */
    public static int COLORSTATUS(String str) {
        // Null, empty, "-", "0" and the literal text "null" return C1 here, before any parsing, so
        // these placeholders never reach Integer.parseInt.
        if (StringUtil.isNullOrEmpty(str) || "-".equals(str) || "0".equals(str) || "null".equals(str)) {
            return R.color.C1;
        } else if (str.contains("+") || Integer.parseInt(str) > 0) {
            return R.color.C11;
        } else if (str.contains("-") || Integer.parseInt(str) < 0) {
            return R.color.C45;
        } else if (Integer.parseInt(str) == 0) {
            return R.color.C1;
        }
        // Any integer text is decided above; this return meets Java's rule that every path returns
        // a value.
        return R.color.C1;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public String getRound_name() {
        return round_name;
    }

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    public List<Integer> getPar() {
        return par;
    }

    public void setPar(List<Integer> par) {
        this.par = par;
    }

    public List<GamblingUserInfoBean> getUser_infos() {
        return user_infos;
    }

    public void setUser_infos(List<GamblingUserInfoBean> user_infos) {
        this.user_infos = user_infos;
    }

    public String getRoom_uuid() {
        return room_uuid;
    }

    public void setRoom_uuid(String room_uuid) {
        this.room_uuid = room_uuid;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public List<String> getRule_detail() {
        return rule_detail;
    }

    public void setRule_detail(List<String> rule_detail) {
        this.rule_detail = rule_detail;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public String getTournament_uuid() {
        return tournament_uuid;
    }

    public void setTournament_uuid(String tournament_uuid) {
        this.tournament_uuid = tournament_uuid;
    }

    public List<PusersBean> getPusers() {
        return pusers;
    }

    public void setPusers(List<PusersBean> pusers) {
        this.pusers = pusers;
    }

    public boolean getChoose_partuser() {
        return choose_partuser;
    }

    public void setChoose_partuser(boolean choose_partuser) {
        this.choose_partuser = choose_partuser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEasemob_group_id() {
        return easemob_group_id;
    }

    public void setEasemob_group_id(String easemob_group_id) {
        this.easemob_group_id = easemob_group_id;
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

    public String getGame_category() {
        return game_category;
    }

    public void setGame_category(String game_category) {
        this.game_category = game_category;
    }

    public String getCurrent_point() {
        return current_point;
    }

    public void setCurrent_point(String current_point) {
        this.current_point = current_point;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    /**
     * Element type of pusers: one participant's id, image, name, point and topar as strings, a
     * choose count, a chosen flag and a list of image strings; choose_user_count is stored on its
     * own and never derived from choose_user_images.size().
     */
    public static class PusersBean implements Serializable {

        private static final long serialVersionUID = 7881908047150478212L;

        private String uuid;
        private String image;
        private String name;
        private String point;
        private String topar;
        private int choose_user_count;
        private boolean choosed;
        private List<String> choose_user_images;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getTopar() {
            return topar;
        }

        public void setTopar(String topar) {
            this.topar = topar;
        }

        public int getChoose_user_count() {
            return choose_user_count;
        }

        public void setChoose_user_count(int choose_user_count) {
            this.choose_user_count = choose_user_count;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public List<String> getChoose_user_images() {
            return choose_user_images;
        }

        public void setChoose_user_images(List<String> choose_user_images) {
            this.choose_user_images = choose_user_images;
        }
    }

    /**
     * A separate class from RoomBeanNew.MessagesBean despite the same fields, so a list of one
     * cannot be assigned to the other bean's messages without copying each title and content.
     */
    public static class MessagesBean implements Serializable {

        private static final long serialVersionUID = -3601719741210284531L;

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
