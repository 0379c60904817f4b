/*
 * Binds the WrapperV10 response type to a RechargeCreateBean payload.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.user.beans.RechargeCreateBean;

public class RechargeCreatePojo extends WrapperV10<RechargeCreateBean>{
}
