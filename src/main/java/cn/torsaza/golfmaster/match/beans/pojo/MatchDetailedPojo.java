/*
 * Fixes WrapperV10's type argument to a single MatchDetailedBean payload.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.MatchDetailedBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchDetailedPojo extends WrapperV10<MatchDetailedBean> {
}
