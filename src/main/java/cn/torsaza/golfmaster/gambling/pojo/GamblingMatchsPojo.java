/*
 * Names WrapperV10 parameterized with GamblingMatchsBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.GamblingMatchsBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class GamblingMatchsPojo extends WrapperV10<GamblingMatchsBean> {
}
