/*
 * Fetches one competitor's score card by uuid, parses it into a single score card bean and hands
 * it to the callback.
 */
package cn.torsaza.golfmaster.match.api.request;

import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.match.beans.ScoreCardBean;
import cn.torsaza.golfmaster.match.beans.SingleScoreCardBean;
import cn.torsaza.golfmaster.match.beans.pojo.SingleScoreCardPOJO;
import cn.torsaza.golfmaster.match.handler.data.callback.ScoreCardCallback;

/**
 * 选手成绩卡的接口
 */
public class ScoreCardApi {

    /**
     * 一位选手每轮每洞的成绩
     */
    private static final String API_COMPETITOR_SCORE_CARD = NetworkConstant.API_URL + "/v10/tournament/scorecards/competitor?"
            + ScoreCardBean.RequestParam.COMPETITOR_UUID + "=%1$s";

    /**
     * The query parameter name comes from ScoreCardBean.RequestParam, so changing it there changes
     * this URL.
     */
    public static void getSingleScoreCard(String competitorUuid, ScoreCardCallback callback) {
        ResponseListener<SingleScoreCardBean> listener = new ResponseListener<>(callback,
                ResolveJsonHelper.resolveJson2POJO(SingleScoreCardPOJO.class));
        // The cache flag is false, so each call asks the network.
        VolleyHelper.get(String.format(API_COMPETITOR_SCORE_CARD, competitorUuid), false, listener, listener);
    }
}
