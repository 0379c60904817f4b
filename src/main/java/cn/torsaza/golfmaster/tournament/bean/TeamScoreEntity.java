/*
 * Holds one team's scorecard for a round: team id, name and image, the round name, several totals
 * kept as text, and a list of per-player score rows. Both classes are serializable holders with no
 * logic beyond getters and setters. toString returns the round name, so the object shows as that
 * name wherever it is rendered through toString.
 */
package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 团队记分卡
 */

public class TeamScoreEntity implements Serializable {

    private static final long serialVersionUID = -3848960001411907957L;

    private String image;
    private String team_uuid;
    private String team_name;
    private String round_name;
    /**
     * The only numeric field of the team record, so it reads 0 when never set, while the text
     * totals stay null.
     */
    private int score_line;
    /**
     * curr_total, team_total and team_score are strings, so any sign or formatting in the source
     * text is kept, and nothing here adds or compares them.
     */
    private String curr_total;
    private String team_total;
    private String team_score;
    /**
     * One row per player of the team; null until setPlayer_scores is called.
     */
    private List<PlayerScoresEntity> player_scores;

    public void setImage(String image) {
        this.image = image;
    }

    public void setTeam_uuid(String team_uuid) {
        this.team_uuid = team_uuid;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    public void setScore_line(int score_line) {
        this.score_line = score_line;
    }

    public void setCurr_total(String curr_total) {
        this.curr_total = curr_total;
    }

    public void setTeam_total(String team_total) {
        this.team_total = team_total;
    }

    public void setTeam_score(String team_score) {
        this.team_score = team_score;
    }

    public void setPlayer_scores(List<PlayerScoresEntity> player_scores) {
        this.player_scores = player_scores;
    }

    @Override
    public String toString() {
        // Returns round_name directly, so a record with no round name gives null from toString.
        return round_name;
    }

    public String getImage() {
        return image;
    }

    public String getTeam_uuid() {
        return team_uuid;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getRound_name() {
        return round_name;
    }

    public int getScore_line() {
        return score_line;
    }

    public String getCurr_total() {
        return curr_total;
    }

    public String getTeam_total() {
        return team_total;
    }

    public String getTeam_score() {
        return team_score;
    }

    public List<PlayerScoresEntity> getPlayer_scores() {
        return player_scores;
    }

    /**
     * One player's row in the team card. pl_out and pl_in sit beside score and total as separate
     * strings, and this class never derives total from them.
     */
    public static class PlayerScoresEntity implements Serializable {

        private static final long serialVersionUID = 185032162232796922L;

        private String tee_uuid;
        private String name;
        private String pl_out;
        private String pl_in;
        private String score;
        private String total;

        public void setTee_uuid(String tee_uuid) {
            this.tee_uuid = tee_uuid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPl_out(String pl_out) {
            this.pl_out = pl_out;
        }

        public void setPl_in(String pl_in) {
            this.pl_in = pl_in;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getTee_uuid() {
            return tee_uuid;
        }

        public String getName() {
            return name;
        }

        public String getPl_out() {
            return pl_out;
        }

        public String getPl_in() {
            return pl_in;
        }

        public String getScore() {
            return score;
        }

        public String getTotal() {
            return total;
        }
    }
}
