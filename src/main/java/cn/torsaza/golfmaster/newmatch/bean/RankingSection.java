/*
 * Holds a title and a list of SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity ranking
 * entries. It is Serializable with a fixed serialVersionUID, and its accessors store and return
 * the list by reference.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.tournament.bean.SingleStrokeScoreboardEntity;

import java.io.Serializable;
import java.util.List;

public class RankingSection implements Serializable,Cloneable{

    private static final long serialVersionUID = 1835794004397493250L;

    private String title;

    /**
     * Serializing a section also serializes this list and its entries, so both must be
     * Serializable whenever the list is non-null.
     */
    private List<SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity> rankingBeans;

    public List<SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity> getRankingBeans() {
        return rankingBeans;
    }

    public String getTitle() {
        return title;
    }

    public void setRankingBeans(List<SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity> rankingBeans) {
        this.rankingBeans = rankingBeans;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
