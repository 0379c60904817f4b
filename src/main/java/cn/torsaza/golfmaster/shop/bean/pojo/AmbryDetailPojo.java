/*
 * Binds WrapperV1 to a single AmbryDetailBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.AmbryDetailBean;

public class AmbryDetailPojo extends WrapperV1<AmbryDetailBean> {
}
