package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

/**
 * 团体赛 球队名列前茅
 */

public class TeamStrokeRankingPojo extends WrapperV10<TeamStrokeRankingEntity> {
}
