/*
 * Holds a tee-time schedule as a three-level tree: a list of rounds, each with a list of groups,
 * each with a list of players. Alongside the tree it keeps course and tournament names, an image,
 * a Share, a flag and a time_zone string. Two methods read time_zone: calculateTimeDifference
 * compares it in whole hours with the device's default zone, and obtainTimeZone turns it into a
 * Chinese zone label. Both parse time_zone as an integer at call time, so they rely on it having
 * been stored first.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.util.List;
import java.util.TimeZone;

/**
 * 个人杆赛发球时间
 */
public class SingleStrokeTeeTimesEntity {


  /**
   * Outer level of the tree, with one entry per round. The same name, tee_times, is reused inside
   * each round for its groups, so check the element type when following it.
   */
  private List<SingleStrokeTeeTimeRoundEntity> tee_times;
  private String course_name;
  private String tournament_name;
  /**
   * A whole-hour offset kept as text, such as "8" or "-5". Both methods below fall back through
   * NumberFormatException when it is not an integer.
   */
  private String time_zone;
  private String image;
  private Share share;
  private boolean flag;

  public static class SingleStrokeTeeTimeRoundEntity {

    private List<SingleStrokeTeeTimeEntity> tee_times;
    private String round_name;


    public String getRound_name() {
      return round_name;
    }

    public List<SingleStrokeTeeTimeEntity> getTee_times() {
      return tee_times;
    }

    public void setRound_name(String round_name) {
      this.round_name = round_name;
    }

    public void setTee_times(List<SingleStrokeTeeTimeEntity> tee_times) {
      this.tee_times = tee_times;
    }

    /**
     * Returns round_name alone, so a round shows up by its name wherever it is turned into text.
     * It returns null if no name was set.
     */
    @Override
    public String toString() {
      return round_name;
    }

    /**
     * One tee group: its players plus two ints, started_at and started_hole. Both ints default to
     * 0 when never set, and no unit or range is checked here.
     */
    public static class SingleStrokeTeeTimeEntity {
      private List<PlayersEntity> players;
      private int started_at;
      private int started_hole;
      public List<PlayersEntity> getPlayers() {
        return players;
      }

      public int getStarted_at() {
        return started_at;
      }

      public int getStarted_hole() {
        return started_hole;
      }

      public void setPlayers(List<PlayersEntity> players) {
        this.players = players;
      }

      public void setStarted_at(int started_at) {
        this.started_at = started_at;
      }

      public void setStarted_hole(int started_hole) {
        this.started_hole = started_hole;
      }

      public static class PlayersEntity {
        private String image;
        private String name;
        private String uuid;

        public String getImage() {
          return image;
        }

        public String getName() {
          return name;
        }

        public String getUuid() {
          return uuid;
        }

        public void setImage(String image) {
          this.image = image;
        }

        public void setName(String name) {
          this.name = name;
        }

        public void setUuid(String uuid) {
          this.uuid = uuid;
        }
      }
    }
  }

  public String getCourse_name() {
    return course_name;
  }

  public String getImage() {
    return image;
  }

  public Share getShare() {
    return share;
  }

  public List<SingleStrokeTeeTimeRoundEntity> getTee_times() {

    return tee_times;
  }

  public String getTime_zone() {
    return time_zone;
  }

  public String getTournament_name() {
    return tournament_name;
  }

  public boolean isFlag() {
    return flag;
  }

  public void setCourse_name(String course_name) {
    this.course_name = course_name;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setShare(Share share) {
    this.share = share;
  }

  public void setTee_times(List<SingleStrokeTeeTimeRoundEntity> tee_times) {
    this.tee_times = tee_times;
  }

  public void setTime_zone(String time_zone) {
    this.time_zone = time_zone;
  }

  public void setTournament_name(String tournament_name) {
    this.tournament_name = tournament_name;
  }

  /**
   * 获取当前时间的时间差
   *
   * @return 手机默认时区的整小时偏移减去 time_zone 的差
   */
  public int calculateTimeDifference() {
    // getRawOffset is in milliseconds and leaves out daylight saving. Dividing by 60000 and then
    // by 60 gives whole hours, truncated toward zero, so +5:30 (19800000 ms) becomes 5 and -3:30
    // becomes -3.
    int sysDefTimeZone = TimeZone.getDefault().getRawOffset() / 60000 / 60;
    // Example: a device on +8 and time_zone "-5" gives 8 - (-5) = 13. A null or non-numeric
    // time_zone gives 0.
    try {
      return sysDefTimeZone - Integer.parseInt(time_zone);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * 获取时区
   *
   * @return 返回具体时区
   */
  public String obtainTimeZone() {
    String zone;
    try {
      // Only offsets -12 through 12 get a label, and -12 and 12 share one; for example "8" gives
      // 东八区. Any other integer, such as 13 or -14, reaches default and returns time_zone
      // unchanged.
      switch (Integer.parseInt(time_zone)) {
        case -12:
          zone = "东西十二区";
          break;
        case -11:
          zone = "西十一区";
          break;
        case -10:
          zone = "西十区";
          break;
        case -9:
          zone = "西九区";
          break;
        case -8:
          zone = "西八区";
          break;
        case -7:
          zone = "西七区";
          break;
        case -6:
          zone = "西六区";
          break;
        case -5:
          zone = "西五区";
          break;
        case -4:
          zone = "西四区";
          break;
        case -3:
          zone = "西三区";
          break;
        case -2:
          zone = "西二区";
          break;
        case -1:
          zone = "西一区";
          break;
        case 0:
          zone = "零时区";
          break;
        case 1:
          zone = "东一区";
          break;
        case 2:
          zone = "东二区";
          break;
        case 3:
          zone = "东三区";
          break;
        case 4:
          zone = "东四区";
          break;
        case 5:
          zone = "东五区";
          break;
        case 6:
          zone = "东六区";
          break;
        case 7:
          zone = "东七区";
          break;
        case 8:
          zone = "东八区";
          break;
        case 9:
          zone = "东九区";
          break;
        case 10:
          zone = "东十区";
          break;
        case 11:
          zone = "东十一区";
          break;
        case 12:
          zone = "东西十二区";
          break;
        default:
          zone = time_zone;
          break;
      }
    } catch (NumberFormatException e) {
      // Non-numeric text comes back as it is. A null time_zone makes parseInt throw, so null is
      // returned, and callers that display the result must handle null.
      zone = time_zone;
    }
    return zone;
  }
}
