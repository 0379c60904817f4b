/*
 * Binds WrapperV10 to TeamStrokeuserScoreCardEntity and adds no members of its own.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class TeamStrokeuserScoreCardPojo extends WrapperV10<TeamStrokeuserScoreCardEntity> {



}
