/*
 * Binds WrapperV10 to a HashMap of String keys and Integer values.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.HashMap;

public class LuckDrawPojo extends WrapperV10 <HashMap<String, Integer>> {
}
