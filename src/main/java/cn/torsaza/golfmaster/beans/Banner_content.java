/*
 * Serializable data holder for one banner entry, with get/set pairs for its title, course details,
 * prices, match times and related URLs. It holds no logic, so every field is exactly what a caller
 * last set, or null. Its objects can travel through Java serialization, and the fixed
 * serialVersionUID keeps that stream identity stable when the class changes.
 */
package cn.torsaza.golfmaster.beans;

import java.io.Serializable;

public class Banner_content implements Serializable {
  private static final long serialVersionUID = -3821040679055714597L;
  private String title; // 标题
  private String uuid; // 活动id
  private String name; // 高尔夫名称
  private String foreign_name; // 高尔夫英文名称
  /**
   * Numeric fields use boxed types, so an unset value stays null rather than 0; unboxing one
   * without a null check throws NullPointerException.
   */
  private Float lowest_price; // 最低价格
  private Long begin_book_date; // 起始预订日期
  private String course; //球场
  private String web_url; // 网址
  private String match_type;// 类型
  /**
   * The start and end times are Floats, unlike the Long booking date, so callers must convert
   * before using them as timestamps.
   */
  private Float started_at; // 比赛开始时间
  private String content_type; // 展示名称
  private Float ended_at; //比赛结束时间
  private String tee_time_url; //开球时间 url
  private String sp_match_url; // 限时抢购链接
  /**
   * Holds both parts in one string, so callers split it on the comma themselves.
   */
  private String top100_param; // top100的类型  type,year


  public String getTop100_param() {
    return top100_param;
  }

  public void setTop100_param(String top100_param) {
    this.top100_param = top100_param;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getForeign_name() {
    return foreign_name;
  }

  public void setForeign_name(String foreign_name) {
    this.foreign_name = foreign_name;
  }

  public Long getBegin_book_date() {
    return begin_book_date;
  }

  public void setBegin_book_date(Long begin_book_date) {
    this.begin_book_date = begin_book_date;
  }

  public Float getLowest_price() {
    return lowest_price;
  }

  public void setLowest_price(Float lowest_price) {
    this.lowest_price = lowest_price;
  }

  public String getCourse() {
    return course;
  }

  public void setCourse(String course) {
    this.course = course;
  }

  public String getWeb_url() {
    return web_url;
  }

  public void setWeb_url(String web_url) {
    this.web_url = web_url;
  }

  public Float getStarted_at() {
    return started_at;
  }

  public void setStarted_at(Float started_at) {
    this.started_at = started_at;
  }

  public String getContent_type() {
    return content_type;
  }

  public void setContent_type(String content_type) {
    this.content_type = content_type;
  }

  public Float getEnded_at() {
    return ended_at;
  }

  public void setEnded_at(Float ended_at) {
    this.ended_at = ended_at;
  }

  public String getMatch_type() {
    return match_type;
  }

  public void setMatch_type(String match_type) {
    this.match_type = match_type;
  }

  public String getSp_match_url() {
    return sp_match_url;
  }

  public void setSp_match_url(String sp_match_url) {
    this.sp_match_url = sp_match_url;
  }

  public String getTee_time_url() {
    return tee_time_url;
  }

  public void setTee_time_url(String tee_time_url) {
    this.tee_time_url = tee_time_url;
  }
}
