/*
 * Response wrapper whose payload is a list of Matcher entries.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.Matcher;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class MatchersPojo extends WrapperV10<ArrayList<Matcher>>{
}
