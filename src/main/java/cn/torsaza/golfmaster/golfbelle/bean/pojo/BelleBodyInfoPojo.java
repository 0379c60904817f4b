/*
 * Ties WrapperV1 to BelleBodyInfoBean so the JSON resolver has a concrete class.
 */
package cn.torsaza.golfmaster.golfbelle.bean.pojo;

import cn.torsaza.golfmaster.golfbelle.bean.BelleBodyInfoBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class BelleBodyInfoPojo extends WrapperV1<BelleBodyInfoBean> {
}
