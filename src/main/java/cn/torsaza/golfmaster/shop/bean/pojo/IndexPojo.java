/*
 * Binds WrapperV1 to a single IndexBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.IndexBean;

public class IndexPojo extends WrapperV1<IndexBean> {

}
