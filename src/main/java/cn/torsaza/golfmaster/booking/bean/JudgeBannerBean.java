/*
 * Holds a single list of course beans that is read and replaced whole through its getter and
 * setter.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.util.ArrayList;

public class JudgeBannerBean {

  private ArrayList<CourseBean> recommended;

  public ArrayList<CourseBean> getRecommended() {
    return recommended;
  }

  public void setRecommended(ArrayList<CourseBean> recommended) {
    this.recommended = recommended;
  }
}
