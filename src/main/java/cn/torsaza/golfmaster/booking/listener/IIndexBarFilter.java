/*
 * Callback that filters a list from a ratio, a position and an index string.
 */
package cn.torsaza.golfmaster.booking.listener;

public interface IIndexBarFilter {
    void filterList(float ratio, int pos, String index);
}
