/*
 * Requests the match list, older pages of it, one match's detail and its sponsors; each response
 * is parsed into its POJO and reported to the DataRequest. The first list page and details are
 * always sent with caching on, while older pages and sponsors follow the request's setting. The
 * cache readers look up the same formatted URL.
 */
package cn.torsaza.golfmaster.match.api;

import cn.master.volley.commons.CacheHelper;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.match.beans.MatchDetailedBean;
import cn.torsaza.golfmaster.match.beans.MatchSection;
import cn.torsaza.golfmaster.match.beans.PostersMatchBean;
import cn.torsaza.golfmaster.match.beans.SponsorBean;
import cn.torsaza.golfmaster.match.beans.pojo.MatchDetailedPojo;
import cn.torsaza.golfmaster.match.beans.pojo.MatchPojo;
import cn.torsaza.golfmaster.match.beans.pojo.PostersMatchPojo;
import cn.torsaza.golfmaster.match.beans.pojo.SponsorsPojo;
import cn.torsaza.golfmaster.models.net.request.DataRequest;

import java.util.ArrayList;

/**
 * 赛事列表、赛事详情和赞助商的接口。结果交给 DataRequest 的监听器；
 * 列表、详情和赞助商的应答存入缓存，getCached* 按同一地址读取。
 */
public class MatchListApi {

    /**
     * 海报和赛事列表（按日期分组）
     */
    private static final String API_MATCH_LIST = NetworkConstant.API_URL + "/v10/tournament/matches";
    /**
     * 某日期之前的赛事列表，%1$s 为列表最后一组的日期
     */
    private static final String API_MATCH_LIST_MORE = NetworkConstant.API_URL + "/v10/tournament/matches/more?date=%1$s";
    /**
     * 赛事详情，%1$s 为赛事 uuid
     */
    private static final String API_MATCH_DETAIL = NetworkConstant.API_URL + "/v10/tournament/matches/show?uuid=%1$s";
    /**
     * 赛事的赞助商，%1$s 为赛事 uuid
     */
    private static final String API_MATCH_SPONSORS = NetworkConstant.API_URL + "/v10/tournament/sponsors?tournament_uuid=%1$s";

    /**
     * Caching is fixed on, so getCachedData can read this URL.
     */
    public static void loadData(DataRequest request) {
        ResponseListener<PostersMatchBean> listener = new ResponseListener<>(request,
                ResolveJsonHelper.resolveJson2POJO(PostersMatchPojo.class));
        VolleyHelper.get(API_MATCH_LIST, true, listener, listener);
    }

    /**
     * 上次列表的缓存，没有时为 null
     */
    public static PostersMatchBean getCachedData() {
        return CacheHelper.getCache(API_MATCH_LIST, ResolveJsonHelper.resolveJson2POJO(PostersMatchPojo.class));
    }

    /**
     * The long date is formatted into the URL as decimal digits. For example, date 1500000000
     * gives more?date=1500000000.
     */
    public static void loadMore(DataRequest request, long date) {
        String url = String.format(API_MATCH_LIST_MORE, date);
        ResponseListener<ArrayList<MatchSection>> listener = new ResponseListener<>(request,
                ResolveJsonHelper.resolveJson2POJO(MatchPojo.class));
        // Each date makes a different URL and so a separate cache entry.
        VolleyHelper.get(url, request.isCacheEnabled(), listener, listener);
    }

    /**
     * Same as requestMatchDetail.
     */
    public static void requestDetail(DataRequest request, String uuid) {
        requestMatchDetail(request, uuid);
    }

    public static void requestMatchDetail(DataRequest request, String uuid) {
        String url = String.format(API_MATCH_DETAIL, uuid);
        ResponseListener<MatchDetailedBean> listener = new ResponseListener<>(request,
                ResolveJsonHelper.resolveJson2POJO(MatchDetailedPojo.class));
        // Caching is always on here, and getMatchDetail reads the same URL.
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 该赛事详情的缓存，没有时为 null
     */
    public static MatchDetailedBean getMatchDetail(String uuid) {
        return CacheHelper.getCache(String.format(API_MATCH_DETAIL, uuid),
                ResolveJsonHelper.resolveJson2POJO(MatchDetailedPojo.class));
    }

    /**
     * Sends the sponsor request and returns nothing; the result arrives through the request's
     * listener.
     */
    public static void getSponsors(DataRequest request, String uuid) {
        String url = String.format(API_MATCH_SPONSORS, uuid);
        ResponseListener<ArrayList<SponsorBean>> listener = new ResponseListener<>(request,
                ResolveJsonHelper.resolveJson2POJO(SponsorsPojo.class));
        // Caching follows the request, so getCachedSponsors finds an entry only if a response was
        // stored with caching on.
        VolleyHelper.get(url, request.isCacheEnabled(), listener, listener);
    }

    /**
     * 该赛事赞助商的缓存，没有时为 null
     */
    public static ArrayList<SponsorBean> getCachedSponsors(String uuid) {
        return CacheHelper.getCache(String.format(API_MATCH_SPONSORS, uuid),
                ResolveJsonHelper.resolveJson2POJO(SponsorsPojo.class));
    }
}
