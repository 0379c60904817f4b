/*
 * Binds WrapperV1 to a list of EvaluationSingleBean entries as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.EvaluationSingleBean;

import java.util.ArrayList;

public class EvaluationSinglePojo  extends WrapperV1<ArrayList<EvaluationSingleBean>>{
}
