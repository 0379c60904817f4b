/*
 * Callback that receives the poster count after new poster data is set.
 */
package cn.torsaza.golfmaster.match.adapter;

/**
 * 海报的数量变化（设置了新的数据）
 */
public interface PosterCountListener {
    void onCountChanged(int count);
}
