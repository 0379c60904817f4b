/*
 * Names WrapperV10 over an ArrayList of PersonalBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.PersonalBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class PersionBeanPojo extends WrapperV10<ArrayList<PersonalBean>> {
}
