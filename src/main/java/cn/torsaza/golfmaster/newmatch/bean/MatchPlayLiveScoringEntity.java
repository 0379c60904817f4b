/*
 * Models live match-play scoring: single guest and home TeamBean objects, a list of
 * MpLivescoringBean entries that each hold TeesBean rows, plus notification, status, share and a
 * time_zone string. Only two methods compute anything, and both read time_zone.
 * calculateTimeDifference subtracts the parsed zone from the device's raw UTC offset in hours, and
 * obtainTimeZone maps the parsed zone to a fixed label through a switch. Neither method changes
 * state. Each catches NumberFormatException, the only exception Integer.parseInt throws, so a
 * malformed time_zone never escapes from them.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.util.List;
import java.util.TimeZone;

public class MatchPlayLiveScoringEntity {

    private String notification;
    /**
     * Both methods parse this with Integer.parseInt, so only whole-hour integer text such as "8",
     * "+8" or "-5" reaches their main path. Anything else takes their fallback.
     */
    private String time_zone;
    private String status;
    /**
     * Guest and home are single TeamBean objects here, unlike the per-side lists in
     * MatchPlayOverviewBean and MatchPlayScoreCardBean.
     */
    private TeamBean guest_team;
    private TeamBean home_team;
    /**
     * Each MpLivescoringBean carries its own tees list, so rows are reached in two steps: the
     * entry, then its tees.
     */
    private List<MpLivescoringBean> mp_livescoring;
    private Share share;

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TeamBean getGuest_team() {
        return guest_team;
    }

    public void setGuest_team(TeamBean guest_team) {
        this.guest_team = guest_team;
    }

    public TeamBean getHome_team() {
        return home_team;
    }

    public void setHome_team(TeamBean home_team) {
        this.home_team = home_team;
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

    /**
     * 得到本地与赛事时区的时差
     *
     * @return 时差，单位为小时
     */
    public int calculateTimeDifference() {
        // Raw offset is in milliseconds: /60000 gives minutes, /60 gives hours. Example: local
        // UTC+8 gives 28800000 -> 480 -> 8, and with time_zone "-5" the result is 13. Integer
        // division drops half hours, so +5:30 counts as 5. The raw offset ignores daylight saving.
        // A null or non-numeric time_zone gives 0.
        try {
            // Integer.parseInt accepts a leading plus or minus, so "+8" and "-5" parse. Text such
            // as "+05:30" or "8.0" throws and falls to the catch.
            return TimeZone.getDefault().getRawOffset() / 60000 / 60 - Integer.parseInt(time_zone);
        } catch (NumberFormatException e) {
            // Zero is also the true result when the device zone equals the match zone, so a caller
            // cannot tell a parse failure from matching zones.
            return 0;
        }
    }

    /**
     * 把时区偏移换成时区名称，无法解析时原样返回
     */
    public String obtainTimeZone() {
        String s;
        try {
            // Parses time_zone as calculateTimeDifference does. For example, "+8" parses to 8 and
            // selects case 8, the same label as "8".
            switch (Integer.parseInt(time_zone)) {
                case -12:
                // -12 and 12 fall through to one shared label. Every whole offset from -11 to 11
                // has its own case.
                case 12:
                    s = "\u4e1c\u897f\u5341\u4e8c\u533a";
                    break;
                case -11:
                    s = "\u897f\u5341\u4e00\u533a";
                    break;
                case -10:
                    s = "\u897f\u5341\u533a";
                    break;
                case -9:
                    s = "\u897f\u4e5d\u533a";
                    break;
                case -8:
                    s = "\u897f\u516b\u533a";
                    break;
                case -7:
                    s = "\u897f\u4e03\u533a";
                    break;
                case -6:
                    s = "\u897f\u516d\u533a";
                    break;
                case -5:
                    s = "\u897f\u4e94\u533a";
                    break;
                case -4:
                    s = "\u897f\u56db\u533a";
                    break;
                case -3:
                    s = "\u897f\u4e09\u533a";
                    break;
                case -2:
                    s = "\u897f\u4e8c\u533a";
                    break;
                case -1:
                    s = "\u897f\u4e00\u533a";
                    break;
                case 0:
                    s = "\u96f6\u65f6\u533a";
                    break;
                case 1:
                    s = "\u4e1c\u4e00\u533a";
                    break;
                case 2:
                    s = "\u4e1c\u4e8c\u533a";
                    break;
                case 3:
                    s = "\u4e1c\u4e09\u533a";
                    break;
                case 4:
                    s = "\u4e1c\u56db\u533a";
                    break;
                case 5:
                    s = "\u4e1c\u4e94\u533a";
                    break;
                case 6:
                    s = "\u4e1c\u516d\u533a";
                    break;
                case 7:
                    s = "\u4e1c\u4e03\u533a";
                    break;
                case 8:
                    s = "\u4e1c\u516b\u533a";
                    break;
                case 9:
                    s = "\u4e1c\u4e5d\u533a";
                    break;
                case 10:
                    s = "\u4e1c\u5341\u533a";
                    break;
                case 11:
                    s = "\u4e1c\u5341\u4e00\u533a";
                    break;
                // Integers outside the cases, such as 13 or 14, return time_zone as stored.
                default:
                    s = time_zone;
                    break;
            }
        } catch (NumberFormatException e) {
            // A null time_zone also lands here, because Integer.parseInt(null) throws
            // NumberFormatException, so the method returns null.
            s = time_zone;
        }
        return s;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    /**
     * A separate class from MatchPlayScoreCardBean.TeamBean despite the shared simple name. score
     * is kept as a String and nothing here parses it.
     */
    public static class TeamBean {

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
     * One scoring entry: an element string, display data (name, image, spomsor_name, url) and an
     * ordered tees list. The getters return the stored list itself, not a copy.
     */
    public static class MpLivescoringBean {

        private String element;
        private String name;
        private String image;
        private String spomsor_name;
        private String url;
        private List<TeesBean> tees;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public List<TeesBean> getTees() {
            return tees;
        }

        public void setTees(List<TeesBean> tees) {
            this.tees = tees;
        }

        /**
         * One tee row under an MpLivescoringBean, holding a textual result beside a separate int
         * result_tag. Nothing here keeps those two consistent.
         */
        public static class TeesBean {

            private String image;
            /**
             * Kept as a String, so sorting on it compares text, and "10" orders before "2".
             */
            private String order_no;
            private String tee_uuid;
            private int result_tag;
            private String result;
            /**
             * Two levels of lists: the outer list groups entries and the inner lists hold strings.
             * The getter and setter store and return the outer list by reference.
             */
            private List<List<String>> players;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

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

            public List<List<String>> getPlayers() {
                return players;
            }

            public void setPlayers(List<List<String>> players) {
                this.players = players;
            }
        }
    }
}
