/*
 * Names WrapperV10 parameterized with PreCreateRoomSettingEntity as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class PreCreateRoomSettingPojo extends WrapperV10<PreCreateRoomSettingEntity> {
}
