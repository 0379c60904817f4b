/*
 * Binds WrapperV10 to a list of MatchBulletinBean, for responses holding several bulletins.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.newmatch.bean.MatchBulletinBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class MatchBulletinListPojo extends WrapperV10<ArrayList<MatchBulletinBean>> {
}
