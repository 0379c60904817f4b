/*
 * Single callback with no arguments, fired when a sort header is clicked.
 */
package cn.torsaza.golfmaster.booking.listener;

public interface OnClickSortHeaderListener {
    void onClick();
}
