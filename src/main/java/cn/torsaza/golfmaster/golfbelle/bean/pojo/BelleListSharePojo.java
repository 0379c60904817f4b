/*
 * Ties WrapperV1 to BelleListShareBean so the JSON resolver has a concrete class.
 */
package cn.torsaza.golfmaster.golfbelle.bean.pojo;

import cn.torsaza.golfmaster.golfbelle.bean.BelleListShareBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class BelleListSharePojo extends WrapperV1<BelleListShareBean> {
}
