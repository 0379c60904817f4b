/*
 * Names WrapperV10 parameterized with EnterRoomBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.EnterRoomBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class EnterRoomPojo extends WrapperV10<EnterRoomBean> {
}
