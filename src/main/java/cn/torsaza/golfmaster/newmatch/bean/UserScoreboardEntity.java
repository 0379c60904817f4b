/*
 * Plain data holder for one player's scoreboard entry: identity, an image, position and score
 * values as text, a followplayer string, and a list of per-round StrokesEntity records holding
 * par, score and status arrays. There is no logic; accessors pass fields and arrays through by
 * reference.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import java.util.List;

/**
 * 个人的排名列表
 */
public class UserScoreboardEntity {

  /**
   * followplayer is a String, not a boolean, so any yes/no test on it depends on how the caller
   * parses it.
   */
  private String followplayer;
  private String image;
  private String name;
  private String position;
  private String score;
  private List<StrokesEntity> strokes;
  private String thru;
  private String today;
  private String uuid;

  /**
   * One round's record: par and score are int arrays, status is a String array and started_hole is
   * text. Nothing checks that the arrays have equal lengths, so index them with care.
   */
  public static class StrokesEntity {
    private int[] par;
    private String round_name;
    private int[] score;
    private String started_hole;
    private String[] status;

    public int[] getPar() {
      return par;
    }

    public String getRound_name() {
      return round_name;
    }

    /**
     * Returns the stored array itself, so writing into it changes this record.
     */
    public int[] getScore() {
      return score;
    }

    public String getStarted_hole() {
      return started_hole;
    }

    public String[] getStatus() {
      return status;
    }

    public void setPar(int[] par) {
      this.par = par;
    }

    public void setRound_name(String round_name) {
      this.round_name = round_name;
    }

    public void setScore(int[] score) {
      this.score = score;
    }

    public void setStarted_hole(String started_hole) {
      this.started_hole = started_hole;
    }

    public void setStatus(String[] status) {
      this.status = status;
    }
  }

  public String getFollowplayer() {
    return followplayer;
  }

  public String getImage() {
    return image;
  }

  public String getName() {
    return name;
  }

  public String getPosition() {
    return position;
  }

  public String getScore() {
    return score;
  }

  public List<StrokesEntity> getStrokes() {
    return strokes;
  }

  public String getThru() {
    return thru;
  }

  public String getToday() {
    return today;
  }

  public String getUuid() {
    return uuid;
  }

  public void setFollowplayer(String followplayer) {
    this.followplayer = followplayer;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public void setStrokes(List<StrokesEntity> strokes) {
    this.strokes = strokes;
  }

  public void setThru(String thru) {
    this.thru = thru;
  }

  public void setToday(String today) {
    this.today = today;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }
}
