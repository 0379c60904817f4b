/*
 * Binds WrapperV1 to a single SubmitOrderResultBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.SubmitOrderResultBean;

public class SubmitOrderResultPojo extends WrapperV1<SubmitOrderResultBean> {}
