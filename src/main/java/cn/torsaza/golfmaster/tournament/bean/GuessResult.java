/*
 * Serializable container for a list of bets. Each Bets record has string fields for creation time,
 * state, score, odds, gained score, player name and top game name, plus a boolean winner flag. No
 * method here parses or checks any value; the getters and setters only pass fields through.
 */
package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GuessResult implements Serializable {
    /**
     * The class names three state strings, but nothing in this file compares them with Bets.state.
     */
    public static final String STATE_VICTORY = "victory";
    public static final String STATE_FAIL = "fail";
    public static final String STATE_WAITING = "waiting";
    private ArrayList<Bets> bets;

    public ArrayList<Bets> getBets() {
        return bets;
    }

    public void setBets(ArrayList<Bets> bets) {
        this.bets = bets;
    }

    public static class Bets implements Serializable{
        private String created_at;
        /**
         * Stored as free text; nothing here limits it to the STATE_ constants.
         */
        private String state;
        private String score;
        private String odds;
        private String get_score;
        private String player_name;
        /**
         * The getter is isIs_winner and the setter is setIs_winner, following the field name.
         */
        private boolean is_winner;

        private String top_game_name;

        public String getTop_game_name() {
            return top_game_name;
        }

        public void setTop_game_name(String top_game_name) {
            this.top_game_name = top_game_name;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public void setPlayer_name(String player_name) {
            this.player_name = player_name;
        }

        public boolean isIs_winner() {
            return is_winner;
        }

        public void setIs_winner(boolean is_winner) {
            this.is_winner = is_winner;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getOdds() {
            return odds;
        }

        public void setOdds(String odds) {
            this.odds = odds;
        }

        public String getGet_score() {
            return get_score;
        }

        public void setGet_score(String get_score) {
            this.get_score = get_score;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
