/*
 * Fixes Wrapper's type argument to a single MatchBulletinBean payload.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.MatchBulletinBean;
import cn.master.volley.models.pojo.Wrapper;

public class MatchBulletinPojo extends Wrapper<MatchBulletinBean> {
}
