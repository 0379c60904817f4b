/*
 * Binds WrapperV1 to a single AllSubBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.AllSubBean;

public class AllSubBeanPojo extends WrapperV1<AllSubBean> {
}
