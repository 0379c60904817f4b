/*
 * Binds WrapperV10 to one SingleStrokeTeeTimesEntity as its data payload.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class SingleStrokeTeeTimePojo extends WrapperV10<SingleStrokeTeeTimesEntity> {
}
