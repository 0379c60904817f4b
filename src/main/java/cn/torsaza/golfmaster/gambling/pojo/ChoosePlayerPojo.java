/*
 * Names WrapperV10 parameterized with ChoosePlayerBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.ChoosePlayerBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class ChoosePlayerPojo extends WrapperV10<ChoosePlayerBean> {

}
