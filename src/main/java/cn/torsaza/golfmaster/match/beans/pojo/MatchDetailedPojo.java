package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.MatchDetailedBean;
import cn.master.volley.models.pojo.Wrapper;

/**
 * Envelope whose payload is the detailed record of one match.
 */
public class MatchDetailedPojo extends Wrapper<MatchDetailedBean> {
}
