/*
 * Names WrapperV10 parameterized with GamblingBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.GamblingBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class GamblingBeanPojo extends WrapperV10<GamblingBean> {
}
