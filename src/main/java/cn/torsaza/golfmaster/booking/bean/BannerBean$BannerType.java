/*
 * Names three banner kinds: Weburl, Falseclick and Course.
 */
package cn.torsaza.golfmaster.booking.bean;

/**
 * banner类型
 */
public enum BannerBean$BannerType{
	Weburl ,
	Falseclick ,
	Course
}
