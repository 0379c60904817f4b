/*
 * Empty bean type with no fields or methods, so instances carry no data.
 */
package cn.torsaza.golfmaster.booking.bean;

public class ClubDetailsBean {

}
