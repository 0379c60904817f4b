/*
 * Fixes WrapperV10's type argument to one SingleScoreCardBean payload.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.SingleScoreCardBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class SingleScoreCardPOJO extends WrapperV10<SingleScoreCardBean> {

}
