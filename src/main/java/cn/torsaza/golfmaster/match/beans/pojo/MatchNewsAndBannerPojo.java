/*
 * Fixes WrapperV10's type argument to one MatchNewsAndBanner object.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.MatchNewsAndBanner;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchNewsAndBannerPojo extends WrapperV10<MatchNewsAndBanner> {
}
