/*
 * Callback interface with two no-argument hooks, refreshTag and needLogin, left for implementers
 * to act on.
 */
package cn.torsaza.golfmaster.tournament.bean;

public interface RefreahTabLayoutListener {
    void refreshTag();
    void needLogin();
}
