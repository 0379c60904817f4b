/*
 * Parameterizes WrapperV10 with MatchPlayScoreCardBean.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchPlayScoreCardPojo extends WrapperV10<MatchPlayScoreCardBean> {

}
