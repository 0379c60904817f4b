package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

/**
 * 赛事海报list 赛事列表选择海报轮播与赛季赛事列表的合并
 */
public class PostersTournamentsPojo extends WrapperV10<PostersMatchBean> {

}
