/*
 * Binds WrapperV10 to one MatchPlayOverviewBean from the newmatch package.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.newmatch.bean.MatchPlayOverviewBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchPlayOverviewPojo extends WrapperV10<MatchPlayOverviewBean> {
}
