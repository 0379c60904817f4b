/*
 * Binds WrapperV1 to a single SubCategoryBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.SubCategoryBean;

public class SubCategoryPojo extends WrapperV1<SubCategoryBean> {

}
