/*
 * Callback receiving an action string plus an optional untyped extra payload.
 */
package cn.torsaza.golfmaster.shop.bean;

public interface RefreshListener {
    void onRefresh(String action,Object extra);
}
