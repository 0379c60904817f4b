/*
 * Names WrapperV10 parameterized with GamesDetailsBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.GamesDetailsBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class GamesDetailsBeanPojo extends WrapperV10<GamesDetailsBean> {
}
