/*
 * Callback that receives the sponsor count after new sponsor data is set.
 */
package cn.torsaza.golfmaster.match.adapter;

/**
 * 赞助商的数量变化（设置了新的数据）
 */
public interface SponsorCountListener {
    void onCountChanged(int count);
}
