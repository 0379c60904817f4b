/*
 * Response wrapper type that decodes a reply under the WrapperV10 code rules into a RechargeShow.
 */
package cn.torsaza.golfmaster.pay.pojo;

import cn.torsaza.golfmaster.pay.bean.RechargeShow;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class RechargeShowPojo extends WrapperV10<RechargeShow> {
}
