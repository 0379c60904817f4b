/*
 * Fixes the WrapperV1 generic wrapper to carry an ArrayList of MainLayoutBean items, as a concrete
 * type.
 */
package cn.torsaza.golfmaster.beans.POJO;

import cn.torsaza.golfmaster.beans.MainLayoutBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class MainLayoutPojo extends WrapperV1<ArrayList<MainLayoutBean>>{
}
