/*
 * Holds a team tee-time schedule as rounds, each holding groups, each holding players. It also
 * keeps course and tournament names, an image, a Share and a time_zone string.
 * calculateTimeDifference and obtainTimeZone both read time_zone at call time and first ask
 * ShortCodeUtil.isEmpty whether it is empty, so an empty value yields 0 or an empty string instead
 * of reaching Integer.parseInt. Unlike SingleStrokeTeeTimesEntity, it has no flag, each group
 * carries a tee_uuid, and each player carries a team_uuid in place of a uuid.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.beans.Share;
import cn.master.util.common.ShortCodeUtil;

import java.util.List;
import java.util.TimeZone;

public class TeamStrokeTeeTimeEntity {


  /**
   * Outer list of rounds. Each round's own tee_times field holds its groups.
   */
  private List<TeeTimesRoundEntity> tee_times;
  private String course_name;
  private String tournament_name;
  private String time_zone;
  private String image;
  private Share share;


  /**
   * One round with its name and groups. toString delegates to getRound_name, so text views show
   * the round name, or null when none is set.
   */
  public static class TeeTimesRoundEntity {
    private List<TeeTimesEntity> tee_times;
    private String round_name;

    public String getRound_name() {
      return round_name;
    }

    public List<TeeTimesEntity> getTee_times() {
      return tee_times;
    }

    public void setRound_name(String round_name) {
      this.round_name = round_name;
    }

    public void setTee_times(List<TeeTimesEntity> tee_times) {
      this.tee_times = tee_times;
    }

    @Override
    public String toString() {
      return getRound_name();
    }

    /**
     * One tee group: a tee_uuid, its players, and started_at and started_hole as ints that default
     * to 0 when never set.
     */
    public static class TeeTimesEntity {
      private String tee_uuid;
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

      public String getTee_uuid() {
        return tee_uuid;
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

      public void setTee_uuid(String tee_uuid) {
        this.tee_uuid = tee_uuid;
      }

      /**
       * A player in a group, linked to a team only through the team_uuid string. Nothing here
       * checks that the value matches any team.
       */
      public static class PlayersEntity {

        private String image;
        private String name;
        private String team_uuid;

        public String getImage() {
          return image;
        }

        public String getName() {
          return name;
        }

        public String getTeam_uuid() {
          return team_uuid;
        }

        public void setImage(String image) {
          this.image = image;
        }

        public void setName(String name) {
          this.name = name;
        }

        public void setTeam_uuid(String team_uuid) {
          this.team_uuid = team_uuid;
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

  public List<TeeTimesRoundEntity> getTee_times() {

    return tee_times;
  }

  public String getTime_zone() {
    return time_zone;
  }

  public String getTournament_name() {
    return tournament_name;
  }

  public void setCourse_name(String course_name) {
    this.course_name = course_name;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setShare(Share share) {
    this.share = share;
  }

  public void setTee_times(List<TeeTimesRoundEntity> tee_times) {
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
   * @return 手机默认时区的整小时偏移减去 time_zone 的差, time_zone 为空时返回 0
   */
  public int calculateTimeDifference() {
    // Starts at 0 and is replaced by the device offset only inside the non-empty branch, so the
    // final return gives 0 for an empty time_zone.
    int sysDefTimeZone = 0;
    // Non-numeric text, such as "null" or "5.5", also gives 0.
    if(!ShortCodeUtil.isEmpty(time_zone)) {
      // The raw offset is in milliseconds without daylight saving, divided down to whole hours
      // with truncation. A device on +8 with time_zone "9" gives 8 - 9 = -1.
      sysDefTimeZone = TimeZone.getDefault().getRawOffset() / 60000 / 60;
      try {
        return sysDefTimeZone - Integer.parseInt(time_zone);
      } catch (NumberFormatException e) {
        return 0;
      }
    }
    return sysDefTimeZone;
  }

  /**
   * 获取时区
   *
   * @return 返回具体时区
   */
  public String obtainTimeZone() {
    String zone;
    try {
      // When ShortCodeUtil.isEmpty reports time_zone as empty, the label is the empty string
      // rather than time_zone itself.
      if(!ShortCodeUtil.isEmpty(time_zone)) {
        // Integers -12 to 12 map to Chinese zone labels, with -12 and 12 sharing one; "-5" gives
        // 西五区. An integer outside that range returns time_zone as it is.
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
      }else {
        zone = "";
      }
    } catch (NumberFormatException e) {
      // Non-integer text such as "5.5" or "+5:30" is returned unchanged instead of being labelled.
      zone = time_zone;
    }
    return zone;
  }
}
