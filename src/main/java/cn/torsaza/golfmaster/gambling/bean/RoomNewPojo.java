/*
 * Names WrapperV10 parameterized with RoomBeanNew as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class RoomNewPojo extends WrapperV10<RoomBeanNew> {
}
