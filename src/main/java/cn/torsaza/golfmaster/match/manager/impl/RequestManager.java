/*
 * Routes match lottery requests by their runtime type through one shared instance. A prize list
 * request becomes a GET on the match's prize list URL, whose JSON is parsed into
 * ContentMixingPOJO. A lottery request is given the match id and sent through the luck draw model
 * with the device language. A request of any other type is not sent at all.
 */
package cn.torsaza.golfmaster.match.manager.impl;

import java.util.Locale;

import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;
import cn.torsaza.golfmaster.constants.Urls;
import cn.torsaza.golfmaster.match.request.api.impl.LotteryRequest;
import cn.torsaza.golfmaster.match.request.api.impl.PrizeListRequest;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingBeans;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingPOJO;
import cn.torsaza.golfmaster.tournament.model.MatchLuckDrawRequestModel;

/**
 * 赛事抽奖页的请求：按请求的类型发出奖品列表或抽奖请求
 */
public class RequestManager {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final RequestManager instance = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public void addRequest(String matchUuid, DataRequest request) {
        if (request instanceof PrizeListRequest) {
            // 缓存的键就是这个地址，抽奖页先按它显示缓存的奖品
            String url = String.format(Urls.PRIZE_LIST_URL, matchUuid);
            // The same listener serves as both success and error listener, so the request hears
            // about both outcomes.
            ResponseListener<ContentMixingBeans> listener = new ResponseListener<>(request,
                    ResolveJsonHelper.resolveJson2POJO(ContentMixingPOJO.class));
            // Whether a cached copy may be used is decided by the request itself.
            VolleyHelper.get(url, request.isCacheEnabled(), listener, listener);
        } else if (request instanceof LotteryRequest) {
            ((LotteryRequest) request).setMatchUuid(matchUuid);
            // The language is the default locale's language code, for example "zh" or "en".
            MatchLuckDrawRequestModel.getInstance().matchLuckDraw(matchUuid, Locale.getDefault().getLanguage(), request);
        }
    }
}
