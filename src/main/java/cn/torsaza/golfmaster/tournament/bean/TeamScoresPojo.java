package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

/**
 * 团体赛 主页 比分
 */

public class TeamScoresPojo extends WrapperV10<ArrayList<TeamScoreEntity>> {
}
