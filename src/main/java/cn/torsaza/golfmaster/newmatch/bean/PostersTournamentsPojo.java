/*
 * Parameterizes WrapperV10 with PostersMatchBean.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class PostersTournamentsPojo extends WrapperV10<PostersMatchBean> {

}
