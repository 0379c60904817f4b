/*
 * Parameterizes WrapperV10 with a single MatchBulletinBean.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchBulletinPojo extends WrapperV10<MatchBulletinBean> {

}
