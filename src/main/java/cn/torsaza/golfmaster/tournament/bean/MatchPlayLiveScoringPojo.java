/*
 * Binds WrapperV10 to one MatchPlayLiveScoringEntity as its data payload.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchPlayLiveScoringPojo extends WrapperV10<MatchPlayLiveScoringEntity> {
}
