/*
 * Plain data holder for one scoreboard: three lists of the same nested entry type (fell,
 * competing, followship), plus a Share, a boolean flag, a notification text and a title. It has no
 * logic. Every getter returns the field exactly as its setter stored it, so lists and objects are
 * shared by reference, not copied. Fields start as null, false or 0 until a setter or other code
 * fills them.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.util.List;

/**
 * 保存比赛计分板的信息
 */
public class SingleStrokeScoreboardEntity {

  /**
   * The three lists hold the same entry type, so code that renders one can render any of them.
   * Each stays null until set, so callers must check before iterating.
   */
  private List<SingleStrokeCompetingEntity> fell;
  private List<SingleStrokeCompetingEntity> competing;
  private List<SingleStrokeCompetingEntity> followship;
  private Share share;
  /**
   * Defaults to false until setFlag stores a value.
   */
  private boolean flag;
  private String notification;
  private String scoreboard_title;//计分板标题


  /**
   * One row of a scoreboard list. Only change is numeric and it defaults to 0 when never set.
   * Position, score, thru and today are kept as text, so any arithmetic or numeric sorting on them
   * needs parsing by the caller.
   */
  public static class SingleStrokeCompetingEntity {
    private int change;
    private String element;
    private String image;
    private String name;
    private String player_uuid;
    private String position;
    private String score;
    private String spomsor_name;
    private String thru;
    private String today;
    private String url;

    public int getChange() {
      return change;
    }

    public String getElement() {
      return element;
    }

    public String getImage() {
      return image;
    }

    public String getName() {
      return name;
    }

    public String getPlayer_uuid() {
      return player_uuid;
    }

    public String getPosition() {
      return position;
    }

    public String getScore() {
      return score;
    }

    public String getSpomsor_name() {
      return spomsor_name;
    }

    public String getThru() {
      return thru;
    }

    public String getToday() {
      return today;
    }

    public String getUrl() {
      return url;
    }

    public void setChange(int change) {
      this.change = change;
    }

    public void setElement(String element) {
      this.element = element;
    }

    public void setImage(String image) {
      this.image = image;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setPlayer_uuid(String player_uuid) {
      this.player_uuid = player_uuid;
    }

    public void setPosition(String position) {
      this.position = position;
    }

    public void setScore(String score) {
      this.score = score;
    }

    public void setSpomsor_name(String spomsor_name) {
      this.spomsor_name = spomsor_name;
    }

    public void setThru(String thru) {
      this.thru = thru;
    }

    public void setToday(String today) {
      this.today = today;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }

  /**
   * Returns the stored list itself, so adding to it or removing from it changes this object's
   * data.
   */
  public List<SingleStrokeCompetingEntity> getCompeting() {
    return competing;
  }

  public List<SingleStrokeCompetingEntity> getFell() {
    return fell;
  }

  public List<SingleStrokeCompetingEntity> getFollowship() {
    return followship;
  }

  public String getNotification() {
    return notification;
  }

  public String getScoreboard_title() {
    return scoreboard_title;
  }

  public Share getShare() {
    return share;
  }

  public boolean isFlag() {
    return flag;
  }

  public void setCompeting(List<SingleStrokeCompetingEntity> competing) {
    this.competing = competing;
  }

  public void setFell(List<SingleStrokeCompetingEntity> fell) {
    this.fell = fell;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  public void setFollowship(List<SingleStrokeCompetingEntity> followship) {
    this.followship = followship;
  }

  public void setNotification(String notification) {
    this.notification = notification;
  }

  public void setScoreboard_title(String scoreboard_title) {
    this.scoreboard_title = scoreboard_title;
  }

  public void setShare(Share share) {
    this.share = share;
  }
}
