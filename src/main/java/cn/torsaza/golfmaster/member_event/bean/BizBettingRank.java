/*
 * Holds a parsed betting ranking: a tournament wrapper with the ranking type and its list of Rank
 * entries, read through getters only.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投注排行：type 为 put 时按押注积分排，其他按赢取积分排。
 */
public class BizBettingRank implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds for as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1409276123367020915L;

    private TournamentBean tournament;

    public TournamentBean getTournament() {
        return tournament;
    }

    public static class TournamentBean implements Serializable {

        private static final long serialVersionUID = -6064848419418545560L;

        /**
         * Compared with put to decide which points the list is ordered by.
         */
        private String type;
        private ArrayList<Rank> rank;

        public String getType() {
            return type;
        }

        public ArrayList<Rank> getRank() {
            return rank;
        }
    }
}
