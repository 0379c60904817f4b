/*
 * Builds group, ranking and tee time requests from URL templates and sends them through
 * VolleyHelper. Each request carries a ResponseListener that parses the JSON into the named POJO
 * and reports to the given DataRequest. The cache readers format the same templates, so a cached
 * entry is found only under the exact URL of the request that stored it. Rankings fetched by POST
 * have no cache reader here.
 */
package cn.torsaza.golfmaster.match.api;

import java.util.ArrayList;
import java.util.HashMap;

import cn.master.volley.commons.CacheHelper;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.match.beans.AllTeetimeBean;
import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.torsaza.golfmaster.match.beans.RankingJsonBean;
import cn.torsaza.golfmaster.match.beans.pojo.AllTeetimePojo;
import cn.torsaza.golfmaster.match.beans.pojo.MatchGroupPojo;
import cn.torsaza.golfmaster.match.beans.pojo.RankingPojo;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

/**
 * 赛事分组、分组排名和出发表的接口。结果交给 DataRequest 的监听器；
 * 分组和（GET 取得的）排名存入缓存，getCached* / getRankingFromCache 按同一地址读取。
 */
public class MatchApi {

    /**
     * 赛事的分组，%1$s 为赛事 uuid
     */
    private static final String API_MATCH_GROUPS = NetworkConstant.API_URL + "/v10/tournament/groups?tournament_uuid=%1$s";
    /**
     * 分组的排名，%1$s 为分组 uuid；POST 时带上用户，应答中有该用户关注的选手
     */
    private static final String API_GROUP_RANKING = NetworkConstant.API_URL + "/v10/tournament/rankings";
    /**
     * GET form of the ranking URL and also the key for getRankingFromCache, so the request and the
     * cache read must keep using this same template.
     */
    private static final String API_GROUP_RANKING_GET = API_GROUP_RANKING + "?group_uuid=%1$s";
    /**
     * 赛事各分组每轮的出发表，%1$s 为赛事 uuid
     */
    private static final String API_MATCH_TEE_TIMES = NetworkConstant.API_URL + "/v10/tournament/tee_times/rounds?tournament_uuid=%1$s";

    /**
     * Same as requestGroups.
     */
    public static void loadGroups(DataRequest request, String uuid) {
        requestGroups(request, uuid);
    }

    public static void requestGroups(DataRequest request, String uuid) {
        ResponseListener<ArrayList<MatchGroupBean>> listener = new ResponseListener<>(request,
                ResolveJsonHelper.resolveJson2POJO(MatchGroupPojo.class));
        // The cache flag is fixed to true here, while the ranking and tee time GETs pass
        // request.isCacheEnabled(), so getCachedGroups can read this URL later.
        VolleyHelper.get(String.format(API_MATCH_GROUPS, uuid), true, listener, listener);
    }

    /**
     * 该赛事分组的缓存，没有时为 null
     */
    public static ArrayList<MatchGroupBean> getCachedGroups(String uuid) {
        return CacheHelper.getCache(String.format(API_MATCH_GROUPS, uuid),
                ResolveJsonHelper.resolveJson2POJO(MatchGroupPojo.class));
    }

    public static void requestRankingByGet(DataRequest request, String groupUuid) {
        ResponseListener<RankingJsonBean> listener = new ResponseListener<>(request,
                ResolveJsonHelper.resolveJson2POJO(RankingPojo.class));
        // Whether this response is cached follows the request's own setting.
        VolleyHelper.get(String.format(API_GROUP_RANKING_GET, groupUuid), request.isCacheEnabled(), listener, listener);
    }

    /**
     * 登录用户的排名请求：带上用户和 token
     */
    public static void requestRankingByPost(DataRequest request, String groupUuid) {
        // Parameters go in the POST body; the user id and token come from the signed-in user
        // model.
        HashMap<String, String> params = new HashMap<>();
        params.put("group_uuid", groupUuid);
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        params.put("token", MyInfoModel.getInstance().getToken());
        ResponseListener<RankingJsonBean> listener = new ResponseListener<>(request,
                ResolveJsonHelper.resolveJson2POJO(RankingPojo.class));
        // The POST call takes no cache flag, so getRankingFromCache finds only entries stored by
        // the GET form.
        VolleyHelper.post(API_GROUP_RANKING, params, listener, listener);
    }

    /**
     * 该分组排名（GET）的缓存，没有时为 null
     */
    public static RankingJsonBean getRankingFromCache(String groupUuid) {
        return CacheHelper.getCache(String.format(API_GROUP_RANKING_GET, groupUuid),
                ResolveJsonHelper.resolveJson2POJO(RankingPojo.class));
    }

    public static void requestTeeTimes(DataRequest request, String uuid) {
        ResponseListener<ArrayList<AllTeetimeBean>> listener = new ResponseListener<>(request,
                ResolveJsonHelper.resolveJson2POJO(AllTeetimePojo.class));
        // Caching follows the request's setting; there is no cache reader for this URL here.
        VolleyHelper.get(String.format(API_MATCH_TEE_TIMES, uuid), request.isCacheEnabled(), listener, listener);
    }
}
