/*
 * Callback that receives the count of topic carousel images after new data is set.
 */
package cn.torsaza.golfmaster.match.adapter;

/**
 * 专题轮播图的数量变化（设置了新的数据）
 */
public interface SpreadCountListener {
    void onCountChanged(int count);
}
