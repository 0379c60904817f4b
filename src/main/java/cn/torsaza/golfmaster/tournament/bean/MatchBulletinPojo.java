/*
 * Binds WrapperV10 to a single MatchBulletinBean, for one bulletin's detail.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.newmatch.bean.MatchBulletinBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchBulletinPojo extends WrapperV10<MatchBulletinBean> {
}
