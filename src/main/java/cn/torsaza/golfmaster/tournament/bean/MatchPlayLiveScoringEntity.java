/*
 * Serializable snapshot of a match-play live scoreboard. It holds a notification, home and guest
 * TeamBean, a status string, a Share, a time_zone string, and a list of MpLivescoringBean rows,
 * each with its own TeesBean list. Besides accessors it has two time-zone helpers that both read
 * time_zone. calculateTimeDifference turns the device's raw offset into whole hours and subtracts
 * the zone. obtainTimeZone turns the zone into a Chinese label. calculateTimeDifference writes "0"
 * into time_zone when it is empty, so calling it first changes what obtainTimeZone and
 * getTime_zone return afterwards.
 */
package cn.torsaza.golfmaster.tournament.bean;

import android.text.TextUtils;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.List;
import java.util.TimeZone;

public class MatchPlayLiveScoringEntity implements Serializable {

    private static final long serialVersionUID = 2351439169065019295L;
    private String notification;
    private TeamBean home_team;
    private TeamBean guest_team;
    private List<MpLivescoringBean> mp_livescoring;
    private String status;
    /**
     * Only a getter is declared for share in this class.
     */
    private Share share;
    private String time_zone;

    /**
     * Returns device hours minus match hours. Example: a device at UTC+8 has a raw offset of
     * 28,800,000 ms, which /60000 gives 480 and /60 gives 8; with time_zone "-5" the result is 8 -
     * (-5) = 13. getRawOffset excludes daylight saving, so summer time is not counted.
     */
    public int calculateTimeDifference(){
        if(TextUtils.isEmpty(time_zone)){
            // An empty or null zone is replaced in the field itself, not just locally, so every
            // later reader sees "0".
            time_zone = "0";
        }
        // Integer division drops half-hour device offsets, and a zone that is not an integer
        // gives zero.
        try {
            return TimeZone.getDefault().getRawOffset()/60000/60 - Integer.parseInt(time_zone);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * Maps whole-hour zones from -12 to 12 to fixed labels, with -12 and 12 sharing one label. For
     * example, "8" gives "东八区". "14" falls to the default and comes back as "14". Text that does
     * not parse, such as "5.5", is returned as is. A null zone returns null, since parseInt(null)
     * throws NumberFormatException.
     */
    public String obtainTimeZone(){
        try {
            switch (Integer.parseInt(time_zone)) {
                case -12:
                case 12:
                    return "东西十二区";
                case -11:
                    return "西十一区";
                case -10:
                    return "西十区";
                case -9:
                    return "西九区";
                case -8:
                    return "西八区";
                case -7:
                    return "西七区";
                case -6:
                    return "西六区";
                case -5:
                    return "西五区";
                case -4:
                    return "西四区";
                case -3:
                    return "西三区";
                case -2:
                    return "西二区";
                case -1:
                    return "西一区";
                case 0:
                    return "零时区";
                case 1:
                    return "东一区";
                case 2:
                    return "东二区";
                case 3:
                    return "东三区";
                case 4:
                    return "东四区";
                case 5:
                    return "东五区";
                case 6:
                    return "东六区";
                case 7:
                    return "东七区";
                case 8:
                    return "东八区";
                case 9:
                    return "东九区";
                case 10:
                    return "东十区";
                case 11:
                    return "东十一区";
                default:
                    return time_zone;
            }
        } catch (NumberFormatException e) {
        }
        // Reached only after a parse failure; every value that parses returns inside the switch.
        return time_zone;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public TeamBean getHome_team() {
        return home_team;
    }

    public void setHome_team(TeamBean home_team) {
        this.home_team = home_team;
    }

    public TeamBean getGuest_team() {
        return guest_team;
    }

    public void setGuest_team(TeamBean guest_team) {
        this.guest_team = guest_team;
    }

    public List<MpLivescoringBean> getMp_livescoring() {
        return mp_livescoring;
    }

    public void setMp_livescoring(List<MpLivescoringBean> mp_livescoring) {
        this.mp_livescoring = mp_livescoring;
    }

    public Share getShare() {
        return share;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    /**
     * One side of the match: name, image and score, all kept as strings.
     */
    public static class TeamBean implements Serializable {

        private String name;
        private String image;
        private String score;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * One scoreboard row: an element string, a name, a sponsor name and url, an image, and its
     * list of tees.
     */
    public static class MpLivescoringBean  implements Serializable {

        private String element;
        private String name;
        private List<TeesBean> tees;
        private String spomsor_name;
        private String url;
        private String image;

        public String getElement() {
            return element;
        }

        public void setElement(String element) {
            this.element = element;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<TeesBean> getTees() {
            return tees;
        }

        public void setTees(List<TeesBean> tees) {
            this.tees = tees;
        }

        public String getSpomsor_name() {
            return spomsor_name;
        }

        public void setSpomsor_name(String spomsor_name) {
            this.spomsor_name = spomsor_name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * One tee entry: order number, image, tee id, an int result_tag next to a result string,
         * and players as a list of string lists. This class gives no meaning to either list level.
         */
        public static class TeesBean  implements Serializable{

            private String order_no;
            private String image;
            private List<List<String>> players;
            private int result_tag;
            private String result;
            private String tee_uuid;

            public String getTee_uuid() {
                return tee_uuid;
            }

            public void setTee_uuid(String tee_uuid) {
                this.tee_uuid = tee_uuid;
            }

            public int getResult_tag() {
                return result_tag;
            }

            public void setResult_tag(int result_tag) {
                this.result_tag = result_tag;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public List<List<String>> getPlayers() {
                return players;
            }

            public void setPlayers(List<List<String>> players) {
                this.players = players;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

        }
    }
}
