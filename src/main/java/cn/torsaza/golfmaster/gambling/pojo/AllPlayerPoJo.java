/*
 * Names WrapperV10 over an ArrayList of AllPlayerBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.AllPlayerBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class AllPlayerPoJo extends WrapperV10<ArrayList<AllPlayerBean>> {
}
