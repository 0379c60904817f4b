/*
 * Sends prize-draw requests for a tournament through one eagerly created singleton. matchLuckDraw
 * posts the tournament id together with the current user's token and id, read from MyInfoModel
 * when the call is made, and expects a String-to-Integer map back. obtainPrizesList clears the
 * cache for its URL and then fetches the prize content as ContentMixingBeans. Both hand results to
 * the ResponseHandler passed in and keep no state of their own.
 */
package cn.torsaza.golfmaster.tournament.model;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingBeans;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingPOJO;
import cn.torsaza.golfmaster.tournament.bean.LuckDrawPojo;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.util.HashMap;

/**
 * 赛事 抽奖
 */
public class MatchLuckDrawRequestModel {

    public static final String MATCH_UUID = "tournament_uuid";
    public static final String TAG = MatchLuckDrawRequestModel.class.getName();
    /**
     * Built when the class loads; the private constructor keeps this the only instance, returned
     * by getInstance.
     */
    private final static MatchLuckDrawRequestModel instance = new MatchLuckDrawRequestModel();

    private MatchLuckDrawRequestModel() {
    }

    public static MatchLuckDrawRequestModel getInstance() {
        return instance;
    }

    public void matchLuckDraw(String uuid, String language, ResponseHandler handler) {
        // Only language goes into this URL; the tournament uuid travels in the POST body instead.
        String url = String.format(NetworkConstant.API_MATCH_LUCK_DRAW, language);
        HashMap<String, String> params = new HashMap();
        params.put(MATCH_UUID, uuid);
        // Token and user id are read fresh on each call, so a user who signs in later is sent with
        // the next draw.
        params.put("token", MyInfoModel.getInstance().getToken());
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        // The listener's type matches LuckDrawPojo's payload, a map from String keys to Integer
        // values.
        ResponseListener<HashMap<String, Integer>> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.resolveJson2POJO(LuckDrawPojo.class));
        // Unlike the GET requests, this POST does no cache invalidation before sending.
        VolleyHelper.post(url, params,listener, listener);
    }

    /**
     * 抽奖 获取奖品列表
     * @param uuid
     * @param handler
     * @param language
     */
    public void obtainPrizesList(String uuid,ResponseHandler handler, String language){
        // Here the uuid fills the first placeholder and language the second.
        String url = String.format(NetworkConstant.API_MATCH_PRIZES_SHOW, uuid, language);
        ResponseListener<ContentMixingBeans> listener =
                new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(ContentMixingPOJO.class));
        // Invalidates any cached entry for this URL before the GET, so the prize list is not
        // served from an earlier cached response.
        VolleyHelper.invalidateCache(url);
        VolleyHelper.get(url, true, listener, listener);
    }

}
