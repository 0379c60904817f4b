/*
 * Names WrapperV10 parameterized with GamblingIndividualBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class GamblingIndividualBeanPojo extends WrapperV10<GamblingIndividualBean> {
}
