/*
 * Fixes WrapperV10's type argument to a list of MatchGroupBean entries.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class MatchGroupPojo extends WrapperV10<ArrayList<MatchGroupBean>> {
}
