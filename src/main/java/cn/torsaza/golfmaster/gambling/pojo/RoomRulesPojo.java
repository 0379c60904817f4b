/*
 * Names WrapperV10 parameterized with RoomRulesBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.RoomRulesBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class RoomRulesPojo extends WrapperV10<RoomRulesBean> {
}
