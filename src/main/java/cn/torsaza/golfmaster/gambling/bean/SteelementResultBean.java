/*
 * Subclass of ResultBean that adds no fields or methods of its own.
 */
package cn.torsaza.golfmaster.gambling.bean;

public class SteelementResultBean extends ResultBean {
}
