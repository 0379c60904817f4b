/*
 * Plain data holder for one team's scores in a round: team identity, an image, several totals kept
 * as text, an int score_line and a list of per-player score rows. Accessors store and return
 * fields and lists by reference without checks, and toString returns round_name alone.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import java.util.List;

public class TeamScoreEntity {


  /**
   * This is the only numeric field and it defaults to 0 when never set. team_score, team_total and
   * curr_total are strings and need parsing before any arithmetic.
   */
  private int score_line;
  private String team_uuid;
  private String image;
  private String round_name;
  private String team_name;//队伍的名字
  private String team_score;
  private String team_total;
  private String curr_total;
  private List<PlayerScoresEntity> player_scores;

  /**
   * One player's row within the team. Every field is a String, including score and total, so
   * comparing them as text puts "10" before "9".
   */
  public static class PlayerScoresEntity {

    private String tee_uuid;
    private String name;
    private String score;
    private String pl_in;
    private String total;
    private String pl_out;

    public String getName() {
      return name;
    }

    public String getPl_in() {
      return pl_in;
    }

    public String getPl_out() {
      return pl_out;
    }

    public String getScore() {
      return score;
    }

    public String getTee_uuid() {
      return tee_uuid;
    }

    public String getTotal() {
      return total;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setPl_in(String pl_in) {
      this.pl_in = pl_in;
    }

    public void setPl_out(String pl_out) {
      this.pl_out = pl_out;
    }

    public void setScore(String score) {
      this.score = score;
    }

    public void setTee_uuid(String tee_uuid) {
      this.tee_uuid = tee_uuid;
    }

    public void setTotal(String total) {
      this.total = total;
    }
  }

  public String getCurr_total() {
    return curr_total;
  }

  public String getImage() {
    return image;
  }

  public List<PlayerScoresEntity> getPlayer_scores() {
    return player_scores;
  }

  public String getRound_name() {
    return round_name;
  }

  public int getScore_line() {
    return score_line;
  }

  public String getTeam_name() {
    return team_name;
  }

  public String getTeam_score() {
    return team_score;
  }

  public String getTeam_total() {
    return team_total;
  }

  public String getTeam_uuid() {
    return team_uuid;
  }

  public void setCurr_total(String curr_total) {
    this.curr_total = curr_total;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setPlayer_scores(List<PlayerScoresEntity> player_scores) {
    this.player_scores = player_scores;
  }

  public void setRound_name(String round_name) {
    this.round_name = round_name;
  }

  public void setScore_line(int score_line) {
    this.score_line = score_line;
  }

  public void setTeam_name(String team_name) {
    this.team_name = team_name;
  }

  public void setTeam_score(String team_score) {
    this.team_score = team_score;
  }

  public void setTeam_total(String team_total) {
    this.team_total = team_total;
  }

  public void setTeam_uuid(String team_uuid) {
    this.team_uuid = team_uuid;
  }

  /**
   * Returns only round_name, so turning this object into text shows the round name and nothing
   * about the team. It returns null when the name was never set.
   */
  @Override
  public String toString() {
    return round_name;
  }
}
