/*
 * Holds a team stroke-play tee-time sheet as a tree: tournament and course data with a time-zone
 * string at the top, then rounds, then starting groups, then players tagged with team and player
 * ids. The top class adds calculateTimeDifference and obtainTimeZone, which both parse time_zone
 * as whole hours. Both methods use StringUtil.isNullOrEmpty as the empty check. In that case
 * obtainTimeZone returns an empty string instead of parsing. Neither method changes any field.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.beans.Share;
import cn.master.util.utils.StringUtil;

import java.io.Serializable;
import java.util.List;
import java.util.TimeZone;

public class TeamStrokeTeeTimeEntity implements Serializable {


    private static final long serialVersionUID = 8347289909293288494L;
    private Share share;
    private String tournament_name;
    private String course_name;
    private String image;
    /**
     * Offset in whole hours as text, such as "8" or "-5"; read by both methods below.
     */
    private String time_zone;
    /**
     * Rounds in the order they were set; null until setTee_times is called.
     */
    private List<TeeTimesRoundEntity> tee_times;

    public void setShare(Share share) {
        this.share = share;
    }
    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setTee_times(List<TeeTimesRoundEntity> tee_times) {
        this.tee_times = tee_times;
    }

    public Share getShare() {
        return share;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getImage() {
        return image;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public List<TeeTimesRoundEntity> getTee_times() {
        return tee_times;
    }

    /**
     * 计算时区差值；例如：北京时间和当地时区差8小时
     */
    public int calculateTimeDifference() {
        // Any string StringUtil reports as null or empty gives zero; other text that is not a
        // whole number, such as "null" or "5.5", gives zero as well.
        if (StringUtil.isNullOrEmpty(time_zone)) {
            return 0;
        }
        try {
            // Default UTC+9 (32400000 ms) gives 540 minutes, then 9 hours, and a time_zone of "3"
            // gives 6. A UTC+5:30 default gives 330 and then 5, dropping the half hour. The result
            // can be negative: default UTC+0 with "8" gives -8.
            int localTime = TimeZone.getDefault().getRawOffset() / 60000 / 60 - Integer.parseInt(time_zone);
            return localTime;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Maps the offset to a Chinese zone label: -1 to -11 map to western zones, 1 to 11 to eastern
     * zones, 0 to the zero zone, and -12 and 12 share one label.
     */
    public String obtainTimeZone() {
        try {
            // Whatever StringUtil.isNullOrEmpty accepts gets an empty string here and never
            // reaches parseInt.
            if (StringUtil.isNullOrEmpty(time_zone)) {
                return "";
            } else {
                // parseInt takes an optional sign, so "+3" and "3" pick the same label.
                // Surrounding spaces are not trimmed and make it throw.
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
                        // Whole numbers outside -12..12 come back unchanged; for example, "13"
                        // returns "13".
                        return time_zone;
                }
            }
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as "5.5", is returned as given rather than as
            // a label.
            return time_zone;
        }
    }

    /**
     * One round; toString goes through getRound_name, so it returns null when no name was set.
     */
    public static class TeeTimesRoundEntity implements Serializable {

        private static final long serialVersionUID = 7069146335747146868L;

        private String round_name;
        private List<TeeTimesEntity> tee_times;

        public void setRound_name(String round_name) {
            this.round_name = round_name;
        }

        public void setTee_times(List<TeeTimesEntity> tee_times) {
            this.tee_times = tee_times;
        }

        public String getRound_name() {
            return round_name;
        }

        @Override
        public String toString() {
            return getRound_name();
        }

        public List<TeeTimesEntity> getTee_times() {
            return tee_times;
        }

        /**
         * One starting group; started_at_str is a text start time stored apart from the numeric
         * started_at, and nothing here keeps the two in step.
         */
        public static class TeeTimesEntity implements Serializable {

            private static final long serialVersionUID = 1455293349079163787L;

            private String started_at_str;
            private int started_at;
            private String tee_uuid;
            /**
             * Defaults to 0 when no value was set.
             */
            private int started_hole;
            private List<PlayersEntity> players;

            public void setTee_uuid(String tee_uuid) {
                this.tee_uuid = tee_uuid;
            }

            public void setStarted_at(int started_at) {
                this.started_at = started_at;
            }

            public void setStarted_hole(int started_hole) {
                this.started_hole = started_hole;
            }

            public void setPlayers(List<PlayersEntity> players) {
                this.players = players;
            }

            public String getTee_uuid() {
                return tee_uuid;
            }

            public int getStarted_at() {
                return started_at;
            }

            public int getStarted_hole() {
                return started_hole;
            }

            public List<PlayersEntity> getPlayers() {
                return players;
            }

            public String getStarted_at_str() {
                return started_at_str;
            }

            public void setStarted_at_str(String started_at_str) {
                this.started_at_str = started_at_str;
            }

            /**
             * Holds four text fields per player. team_uuid and player_uuid are set independently,
             * and nothing here checks them against the group the player is listed under.
             */
            public static class PlayersEntity implements Serializable {

                private static final long serialVersionUID = -348851359510805807L;

                private String team_uuid;
                private String name;
                private String image;
                private String player_uuid;

                public void setTeam_uuid(String team_uuid) {
                    this.team_uuid = team_uuid;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getTeam_uuid() {
                    return team_uuid;
                }

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }

                public String getPlayer_uuid() {
                    return player_uuid;
                }

                public void setPlayer_uuid(String player_uuid) {
                    this.player_uuid = player_uuid;
                }
            }
        }
    }
}
