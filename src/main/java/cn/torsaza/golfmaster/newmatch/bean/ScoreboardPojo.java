/*
 * Parameterizes WrapperV10 with the SingleStrokeScoreboardEntity that resolves from this same
 * package.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class ScoreboardPojo extends WrapperV10<SingleStrokeScoreboardEntity> {

}
