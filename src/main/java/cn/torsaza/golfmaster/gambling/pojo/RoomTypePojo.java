/*
 * Names WrapperV10 over an ArrayList of RoomTypeBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.RoomTypeBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class RoomTypePojo extends WrapperV10<ArrayList<RoomTypeBean>> {
}
