package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

/**
 * 团体赛 开球时间
 */

public class TeamStrokeTeeTimePojo extends WrapperV10<TeamStrokeTeeTimeEntity> {
}
