/*
 * Holds a search result as two strings, cn_name and uuid, each null until its setter is called.
 */
package cn.torsaza.golfmaster.newmatch.bean;

public class UserSearchBean {

  private String cn_name;
  private String uuid;

  public String getCn_name() {
    return cn_name;
  }

  public String getUuid() {
    return uuid;
  }

  public void setCn_name(String cn_name) {
    this.cn_name = cn_name;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }
}
