/*
 * Fetches tournament news through VolleyHelper with three static methods: one news item's detail,
 * the first page of a tournament's list, and a further page keyed by last_request_uuid. Each fills
 * a NetworkConstant template, resolves the body into a news wrapper class, and delivers the result
 * to the caller's ResponseHandler. Both list calls invalidate the cached entry for their URL
 * first; the detail call does not.
 */
package cn.torsaza.golfmaster.tournament.model;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.headlines.beans.NewsInfoBean;
import cn.torsaza.golfmaster.tournament.bean.MatchNewsPojo;
import cn.torsaza.golfmaster.tournament.bean.NewsInfoPojo;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.util.ArrayList;

public class MatchNewsModel {

    private static final String TAG = MatchNewsModel.class.getSimpleName();

    public static void obtainMatchNewsDetail(ResponseHandler responseHandler, String uuid, String language) {
        String detailUrl = String.format(NetworkConstant.API_MATCH_NEWSDETAIL, uuid, language);
        // Resolves into NewsInfoPojo, so the handler receives a single NewsInfoBean.
        ResponseListener<NewsInfoBean> listener = new ResponseListener<>(responseHandler,
                ResolveJsonHelper.resolveJson2POJO(NewsInfoPojo.class));
        // Passes false and clears no cache entry, unlike both list requests.
        VolleyHelper.get(detailUrl, false, listener, listener);
    }

    public static void obtainMatchNewsRefresh(ResponseHandler responseHandler,String tournament_uuid,String language){
        String results = String.format(NetworkConstant.API_MATCH_NEWS_LIST,tournament_uuid,language);
        // Here cache invalidation runs before the listener is built, but it still precedes the
        // GET, which is the order that matters.
        VolleyHelper.invalidateCache(results);
        ResponseListener<ArrayList<NewsBean>> listener = new ResponseListener<>(responseHandler,
                ResolveJsonHelper.resolveJson2POJO(MatchNewsPojo.class));
        // Passes true after the cache entry has been invalidated, so a refresh does not reuse an
        // earlier list.
        VolleyHelper.get(results,true,listener,listener);
    }

    public static void obtainMatchNewsLoadMore(ResponseHandler responseHandler,String tournament_uuid,String last_request_uuid, String language){
        // Three placeholders are filled in order: tournament_uuid, then last_request_uuid, then
        // language; a different last_request_uuid produces a different URL and so a separate cache
        // entry.
        String results = String.format(NetworkConstant.API_MATCH_NEWSLIST_MORE,tournament_uuid,last_request_uuid,language);
        // Clears only the entry for this page's URL; entries for the first page or other pages are
        // untouched.
        VolleyHelper.invalidateCache(results);
        ResponseListener<ArrayList<NewsBean>> listener = new ResponseListener<>(responseHandler,
                ResolveJsonHelper.resolveJson2POJO(MatchNewsPojo.class));
        // Results use the same MatchNewsPojo shape as the refresh call, so the handler receives a
        // NewsBean list in both cases.
        VolleyHelper.get(results,true,listener,listener);
    }

}
