/*
 * Read-only bird-hunt ranking with a title, tournament name, sponsor, share data and one RanksBean
 * per player. Nothing here sorts or totals the rows; they stay in the order the list was filled.
 */
package cn.torsaza.golfmaster.member_event.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 抓鸟排名（rank_key 为 hunt）：每人的信天翁、老鹰、小鸟数。
 */
public class HuntRank implements Serializable {

    private static final long serialVersionUID = -7557062985497710393L;

    private String title;
    private String tournament_name;
    private String sponsor;
    private Share share;
    /**
     * Null, not empty, when absent.
     */
    private ArrayList<RanksBean> ranks;

    public String getTitle() {
        return title;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public String getSponsor() {
        return sponsor;
    }

    public Share getShare() {
        return share;
    }

    public ArrayList<RanksBean> getRanks() {
        return ranks;
    }

    public static class RanksBean implements Serializable {

        private static final long serialVersionUID = 4912085116419525367L;

        private String name;
        /**
         * The three counts are strings, so parse them before comparing or adding; Integer.parseInt
         * throws on null or non-numeric text.
         */
        private String albatross;
        private String eagle;
        private String bird;

        public String getName() {
            return name;
        }

        public String getAlbatross() {
            return albatross;
        }

        public String getEagle() {
            return eagle;
        }

        public String getBird() {
            return bird;
        }
    }
}
