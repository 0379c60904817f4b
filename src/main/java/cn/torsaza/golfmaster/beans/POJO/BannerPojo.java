/*
 * Fixes the WrapperV10 generic wrapper to carry an ArrayList of BannerBean items, as a concrete
 * type.
 */
package cn.torsaza.golfmaster.beans.POJO;

import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class BannerPojo extends WrapperV10<ArrayList<BannerBean>> {
}
