package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

/**
 * 球员比分
 */

public class TeamStrokeuserScoreCardPojo extends WrapperV10<TeamStrokeuserScoreCardEntity> {

}
