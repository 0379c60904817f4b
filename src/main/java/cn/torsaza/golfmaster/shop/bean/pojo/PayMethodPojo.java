/*
 * Binds WrapperV10, not WrapperV1, to a list of PayMethodBean entries.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.shop.bean.PayMethodBean;

import java.util.ArrayList;

public class PayMethodPojo extends WrapperV10<ArrayList<PayMethodBean>> {
}
