/*
 * Fixes Wrapper's type argument to a list of MatchBulletinBean, so that payload type is recorded
 * in a named class.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.MatchBulletinBean;
import cn.master.volley.models.pojo.Wrapper;

import java.util.ArrayList;

public class MatchBulletinListPojo extends Wrapper<ArrayList<MatchBulletinBean>> {

}
