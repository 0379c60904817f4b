/*
 * Names WrapperV10 parameterized with GamblingSettlementBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.GamblingSettlementBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class GamblingSettlementPojo extends WrapperV10<GamblingSettlementBean> {
}
