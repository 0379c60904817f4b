/*
 * Binds WrapperV10 to one UserScoreboardEntity as its data payload.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class UserScoreboardPojo extends WrapperV10<UserScoreboardEntity> {
}
