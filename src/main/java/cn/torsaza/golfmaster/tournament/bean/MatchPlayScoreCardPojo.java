/*
 * Binds WrapperV10 to one MatchPlayScoreCardBean from the newmatch package.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.newmatch.bean.MatchPlayScoreCardBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchPlayScoreCardPojo extends WrapperV10<MatchPlayScoreCardBean> {
}
