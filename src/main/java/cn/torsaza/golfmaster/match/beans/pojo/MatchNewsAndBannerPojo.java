package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.MatchNewsAndBanner;
import cn.master.volley.models.pojo.Wrapper;

/**
 * Envelope carrying match news together with banner data.
 */
public class MatchNewsAndBannerPojo extends Wrapper<MatchNewsAndBanner> {
}
