/*
 * Concrete WrapperV1 type whose payload is a single LotteryDrawsBean.
 */
package cn.torsaza.golfmaster.headlines.beans.pojo;

import cn.torsaza.golfmaster.headlines.beans.LotteryDrawsBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class LotteryDrawsPojo extends WrapperV1<LotteryDrawsBean> {
}
