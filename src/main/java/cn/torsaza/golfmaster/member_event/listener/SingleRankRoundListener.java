/*
 * Single-method callback that passes a round id string to its implementer.
 */
package cn.torsaza.golfmaster.member_event.listener;

public interface SingleRankRoundListener {
    public void onRefresh(String roundId);
}
