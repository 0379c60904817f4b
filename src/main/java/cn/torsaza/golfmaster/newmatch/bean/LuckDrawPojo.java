/*
 * Parameterizes WrapperV10 with a HashMap from String keys to Integer values.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.HashMap;

public class LuckDrawPojo extends WrapperV10<HashMap<String,Integer>> {
}
