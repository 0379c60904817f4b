package cn.torsaza.golfmaster.constants;

/**
 * 赛事（match）页面的接口地址
 */
public class Urls {

    /**
     * 赛事的奖品列表，%1$s 为赛事 uuid；也是奖品缓存的键
     */
    public static final String PRIZE_LIST_URL = NetworkConstant.API_URL + "/v10/tournament/tournaments/prize?tournament_uuid=%1$s";
}
