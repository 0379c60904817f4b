/*
 * Plain holder pairing a key with a mark image string, both null until set.
 */
package cn.torsaza.golfmaster.beans;

public class IndexBean {
  private String key;
  private String mark_image;

  public String getMark_image() {
    return mark_image;
  }

  public void setMark_image(String mark_image) {
    this.mark_image = mark_image;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }
}
