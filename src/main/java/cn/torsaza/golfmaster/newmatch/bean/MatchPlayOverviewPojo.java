/*
 * Parameterizes WrapperV10 with MatchPlayOverviewBean.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchPlayOverviewPojo extends WrapperV10<MatchPlayOverviewBean> {

}
