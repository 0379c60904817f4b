/*
 * Groups the finished-event results into two lists that share the Result type; each list is null
 * when absent.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已结束赛事的成绩：总杆前三名（total_pole）和各项净杆等排名的第一名（net_pole，key 为排名类型）。
 */
public class Results implements Serializable {

    private static final long serialVersionUID = 6030278157435112876L;

    private ArrayList<Result> total_pole;
    private ArrayList<Result> net_pole;

    public ArrayList<Result> getTotal_pole() {
        return total_pole;
    }

    public ArrayList<Result> getNet_pole() {
        return net_pole;
    }

    /**
     * One placing: key, title, player name and the stroke figure as a string.
     */
    public static class Result implements Serializable {

        private static final long serialVersionUID = -2260958071893526410L;

        private String key;
        private String title;
        private String name;
        private String pole;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getPole() {
            return pole;
        }
    }
}
