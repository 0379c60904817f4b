/*
 * Parameterizes WrapperV10 with an ArrayList of MatchTag.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class MatchTagsPojo extends WrapperV10<ArrayList<MatchTag>> {

}
