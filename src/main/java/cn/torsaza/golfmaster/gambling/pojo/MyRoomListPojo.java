/*
 * Names WrapperV10 over an ArrayList of MyRoomBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.MyRoomBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class MyRoomListPojo extends WrapperV10<ArrayList<MyRoomBean>> {



}
