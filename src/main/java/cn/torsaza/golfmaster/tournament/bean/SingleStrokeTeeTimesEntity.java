/*
 * Holds a stroke-play tee-time sheet as a three-level tree: the top object has tournament, course,
 * share and time-zone data, each round entry holds its starting groups, and each group lists its
 * players. The nested classes only store what their setters are given. Only the top class computes
 * anything: calculateTimeDifference and obtainTimeZone both parse time_zone as a whole number of
 * hours. Neither changes any field, so they can be called in any order once setTime_zone has run.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.List;
import java.util.TimeZone;

/**
 * Nothing is checked on set, so each getter returns exactly what its setter was given, and unset
 * fields stay null, false or zero.
 */
public class SingleStrokeTeeTimesEntity implements Serializable {

    /**
     * Java serialization checks this id when reading an object back, so changing it makes earlier
     * serialized forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1104178692659692669L;
    private Share share;
    private String tournament_name;
    private String course_name;
    private String image;
    private boolean flag;
    /**
     * Offset in hours kept as text, such as "8" or "-5"; both methods below parse it and fall back
     * when it is not a whole number.
     */
    private String time_zone;
    /**
     * Rounds in the order they were set; null until setTee_times is called.
     */
    private List<SingleStrokeTeeTimeRoundEntity> tee_times;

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

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setTee_times(List<SingleStrokeTeeTimeRoundEntity> tee_times) {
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

    public boolean isFlag() {
        return flag;
    }

    public String getTime_zone() {
        return time_zone;
    }

    /**
     * 计算时区差值；例如：北京时间和当地时区差8小时
     */
    public int calculateTimeDifference() {
        // The literal text "null" counts as missing here. A blank string such as " " is not
        // caught, but it still gives zero through the NumberFormatException branch below.
        if (time_zone == null || time_zone.equals("null") || time_zone.equals("")) {
            return 0;
        }
        // Whole hours: the default zone's raw offset in minutes divided by 60, minus time_zone.
        // Example: default UTC+8 (28800000 ms) and time_zone "-5" gives 8 - (-5) = 13. Daylight
        // saving is ignored because getRawOffset excludes it; a time_zone that is not a whole
        // number, such as "5.5", gives zero too.
        try {
            // Both divisions truncate toward zero, so a default zone of UTC+5:30 (19800000 ms)
            // gives 330 minutes and then 5 hours, and UTC-3:30 gives -210 and then -3.
            int localTime = TimeZone.getDefault().getRawOffset() / 60000 / 60 - Integer.parseInt(time_zone);
            return localTime;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Turns the offset into a Chinese zone label: -1 to -11 map to western zones, 1 to 11 to
     * eastern zones, 0 to the zero zone, and -12 and 12 share one label. Whole numbers outside
     * -12..12 fall to the default, so "14" comes back as "14".
     */
    public String obtainTimeZone() {
        try {
            // parseInt accepts a leading sign, so "+8" picks the same label as "8". A null
            // time_zone makes parseInt throw NumberFormatException, so the catch returns null.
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
            // Text that is not a whole number, such as "5.5", is returned as given, so callers can
            // get an arbitrary string rather than a label.
            return time_zone;
        }
    }

    public List<SingleStrokeTeeTimeRoundEntity> getTee_times() {
        return tee_times;
    }

    /**
     * One round of the sheet; toString returns round_name, which is null when no name was set.
     */
    public static class SingleStrokeTeeTimeRoundEntity implements Serializable {


        private static final long serialVersionUID = -2986218695852265820L;
        private String round_name;
        private List<SingleStrokeTeeTimeEntity> tee_times;

        @Override
        public String toString() {
            return round_name;
        }

        public void setRound_name(String round_name) {
            this.round_name = round_name;
        }

        public void setTee_times(List<SingleStrokeTeeTimeEntity> tee_times) {
            this.tee_times = tee_times;
        }

        public String getRound_name() {
            return round_name;
        }

        public List<SingleStrokeTeeTimeEntity> getTee_times() {
            return tee_times;
        }

        /**
         * One starting group within a round; started_at_str is a text start time stored apart from
         * the numeric started_at, and nothing here keeps the two in step.
         */
        public static class SingleStrokeTeeTimeEntity implements Serializable {

            private static final long serialVersionUID = -1919639313875402135L;
            private String started_at_str;
            private int started_at;
            private List<PlayersEntity> players;
            /**
             * Defaults to 0 when no value was set.
             */
            private int started_hole;

            public void setStarted_hole(int started_hole) {
                this.started_hole = started_hole;
            }

            public void setStarted_at(int started_at) {
                this.started_at = started_at;
            }

            public void setPlayers(List<PlayersEntity> players) {
                this.players = players;
            }

            public int getStarted_hole() {
                return started_hole;
            }

            public int getStarted_at() {
                return started_at;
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
             * One player in a starting group, with every field held as text. start_tee is a string
             * while the group's started_hole is an int, and this code never compares or converts
             * them.
             */
            public static class PlayersEntity implements Serializable {

                private static final long serialVersionUID = -6727051652662952030L;
                private String uuid;
                private String name;
                private String image;
                private String gender;
                /*
                  起始洞
                 */
                private String start_tee;

                public void setUuid(String uuid) {
                    this.uuid = uuid;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getUuid() {
                    return uuid;
                }

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }

                public String getGender() {
                    return gender;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public String getStart_tee() {
                    return start_tee;
                }

                public void setStart_tee(String start_tee) {
                    this.start_tee = start_tee;
                }
            }
        }
    }
}
