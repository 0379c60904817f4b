/*
 * Prize list adapter that reuses the mixed text-and-image content adapter; setData only hands the
 * list to setBeans.
 */
package cn.torsaza.golfmaster.match.adapter;

import java.util.ArrayList;

import cn.torsaza.golfmaster.tournament.adapter.ContentMixingAdapter;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingItemBean;

/**
 * 抽奖页的奖品列表：每项是一段文字或一张图片（同赛事直击的 ContentMixingAdapter）
 */
public class PrizeAdapter extends ContentMixingAdapter {

    public void setData(ArrayList<ContentMixingItemBean> prizes) {
        setBeans(prizes);
    }
}
