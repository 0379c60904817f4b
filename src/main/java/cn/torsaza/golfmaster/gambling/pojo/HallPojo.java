/*
 * Names WrapperV10 parameterized with HallBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.HallBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class HallPojo extends WrapperV10<HallBean> {
}
