/*
 * Ties WrapperV1 to a BelleBean list so the JSON resolver has a concrete class.
 */
package cn.torsaza.golfmaster.golfbelle.bean.pojo;

import cn.torsaza.golfmaster.golfbelle.bean.BelleBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class BellePojo extends WrapperV1<ArrayList<BelleBean>> {
}
