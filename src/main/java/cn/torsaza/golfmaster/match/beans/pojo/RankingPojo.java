/*
 * Fixes WrapperV10's type argument to one RankingJsonBean payload.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.RankingJsonBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class RankingPojo extends WrapperV10<RankingJsonBean> {
}
