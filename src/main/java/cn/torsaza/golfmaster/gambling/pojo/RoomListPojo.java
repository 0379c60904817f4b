/*
 * Names WrapperV10 over an ArrayList of RoomBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class RoomListPojo extends WrapperV10<ArrayList<RoomBean>> {
}
