/*
 * Fixes WrapperV10's type argument to a list of MatchSection entries.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.MatchSection;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class MatchPojo extends WrapperV10<ArrayList<MatchSection>> {

}
