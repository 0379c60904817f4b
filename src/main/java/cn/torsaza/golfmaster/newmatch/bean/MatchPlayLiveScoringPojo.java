/*
 * Parameterizes WrapperV10 with MatchPlayLiveScoringEntity.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchPlayLiveScoringPojo extends WrapperV10<MatchPlayLiveScoringEntity> {
}
