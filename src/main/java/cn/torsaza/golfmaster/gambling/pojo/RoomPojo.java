/*
 * Names WrapperV10 parameterized with a single RoomBean as its own class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class RoomPojo extends WrapperV10<RoomBean> {
}
