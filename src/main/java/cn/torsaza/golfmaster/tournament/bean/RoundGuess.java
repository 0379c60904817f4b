package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.beans.BannerBean;

import java.util.ArrayList;

/**
 * Players of one top game with their odds (/v10/betting/top_bets/game_players). Bets are taken
 * while state is "create"; my_score is the user's points and max_wager_score what may still be
 * bet.
 */
public class RoundGuess {

    /**
     * Unlike the other beans here, RoundGuess is not Serializable, so it cannot be passed as a
     * Serializable extra as it is.
     */
    private String state;
    private String closed_at;
    private String update_at;
    /**
     * my_score and max_wager_score are longs and read 0 when absent.
     */
    private long my_score;
    private long max_wager_score;
    private ArrayList<BannerBean> banners;
    private ArrayList<PlayersBean> players;

    public String getState() {
        return state;
    }

    public String getClosed_at() {
        return closed_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public long getMy_score() {
        return my_score;
    }

    public long getMax_wager_score() {
        return max_wager_score;
    }

    public ArrayList<BannerBean> getBanners() {
        return banners;
    }

    public ArrayList<PlayersBean> getPlayers() {
        return players;
    }

    /**
     * A player to bet on. odds is a number as text (the payout is stake x (odds + 1)), odds_desc
     * its label; trophy is the picture of a champion's flag.
     */
    public static class PlayersBean {

        private String uuid;
        private String name;
        /**
         * odds is text and must be parsed first. Odds "2.5" on a stake of 100 pays 100 x 3.5 =
         * 350.
         */
        private String odds;
        private String odds_desc;
        private String score;
        private String trophy;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getOdds() {
            return odds;
        }

        public String getOdds_desc() {
            return odds_desc;
        }

        public String getScore() {
            return score;
        }

        public String getTrophy() {
            return trophy;
        }
    }
}
