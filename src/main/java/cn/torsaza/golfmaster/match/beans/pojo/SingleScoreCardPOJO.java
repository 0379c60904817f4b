package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.SingleScoreCardBean;
import cn.master.volley.models.pojo.Wrapper;

/**
 * Envelope whose payload is one player's score card.
 */
public class SingleScoreCardPOJO extends Wrapper<SingleScoreCardBean> {

}
