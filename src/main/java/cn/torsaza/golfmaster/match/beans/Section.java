/*
 * Two public mutable ints, size and state, read and written directly; both start at 0.
 */
package cn.torsaza.golfmaster.match.beans;

public class Section {

    public int size;
    public int state;

}
