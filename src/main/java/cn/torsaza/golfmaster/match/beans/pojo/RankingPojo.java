package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.RankingJsonBean;
import cn.master.volley.models.pojo.Wrapper;

/**
 * Envelope whose payload is the ranking data of a match.
 */
public class RankingPojo extends Wrapper<RankingJsonBean> {
}
