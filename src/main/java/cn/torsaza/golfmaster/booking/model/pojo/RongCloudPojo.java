/*
 * Binds WrapperV1 to a single RongCloudBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.RongCloudBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class RongCloudPojo extends WrapperV1<RongCloudBean> {
}
