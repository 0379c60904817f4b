/*
 * Binds WrapperV10 to one SingleStrokeScoreboardEntity as its data payload.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class ScoreboardPojo extends WrapperV10<SingleStrokeScoreboardEntity> {
}
