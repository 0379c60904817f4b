/*
 * Names WrapperV10 parameterized with RoomOptionBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.RoomOptionBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class RoomOptionPojo extends WrapperV10<RoomOptionBean> {
}
