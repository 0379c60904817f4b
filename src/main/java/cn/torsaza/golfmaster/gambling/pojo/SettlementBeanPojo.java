/*
 * Names WrapperV10 over an ArrayList of Settlementbean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.Settlementbean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class SettlementBeanPojo extends WrapperV10<ArrayList<Settlementbean>> {
}
