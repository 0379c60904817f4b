/*
 * Binds WrapperV10 to TeamStrokeRankingEntity and adds no members of its own.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class TeamStrokeRankingPojo extends WrapperV10<TeamStrokeRankingEntity> {
}
