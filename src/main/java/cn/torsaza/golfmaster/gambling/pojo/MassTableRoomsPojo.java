/*
 * Names WrapperV10 parameterized with the nested HallBean.MassTableRoomsBean as its own class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.HallBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MassTableRoomsPojo extends WrapperV10<HallBean.MassTableRoomsBean> {
}
