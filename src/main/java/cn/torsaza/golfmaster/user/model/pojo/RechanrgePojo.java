/*
 * Binds the WrapperV1 response type to a list of RechargeBean entries.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.user.beans.RechargeBean;

import java.util.ArrayList;

public class RechanrgePojo extends WrapperV1<ArrayList<RechargeBean>> {
}
