/*
 * Requests bulletin data through VolleyHelper. Each static method fills a NetworkConstant URL
 * template, builds a ResponseListener that resolves the body into a bulletin wrapper class, and
 * starts a GET whose outcome goes to the caller's ResponseHandler. The two methods differ in that
 * only the list request clears the cache before fetching. No state is kept between calls.
 */
package cn.torsaza.golfmaster.tournament.model;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.newmatch.bean.MatchBulletinBean;
import cn.torsaza.golfmaster.tournament.bean.MatchBulletinListPojo;
import cn.torsaza.golfmaster.tournament.bean.MatchBulletinPojo;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.util.ArrayList;

public class BulletinModel {

    private static final String TAG = BulletinModel.class.getSimpleName();

    public static void obtainBulletinDetail(ResponseHandler responseHandler, String uuid, String language) {
        // Arguments fill the template's placeholders in order, uuid first and language second, so
        // they must match the constant's layout.
        String detailUrl = String.format(NetworkConstant.API_MATCH_BULLETIN_DETAIL, uuid, language);
        ResponseListener<MatchBulletinBean> listener = new ResponseListener<>(responseHandler,
                ResolveJsonHelper.resolveJson2POJO(MatchBulletinPojo.class));
        // The same listener fills both listener arguments; this request passes false and
        // invalidates nothing, unlike the list request below.
        VolleyHelper.get(detailUrl, false, listener, listener);
    }

    public static void obtainBulletinList(ResponseHandler responseHandler, String tournament_uuid, String language) {
        String url = String.format(NetworkConstant.API_MATCH_BULLETINLIST, tournament_uuid, language);
        ResponseListener<ArrayList<MatchBulletinBean>> listener = new ResponseListener<>(responseHandler,
                ResolveJsonHelper.resolveJson2POJO(MatchBulletinListPojo.class));
            // Invalidates any cached entry stored under this exact URL before the GET, which
            // passes true, so the list is not served from an earlier cached response.
            VolleyHelper.invalidateCache(url);
        VolleyHelper.get(url, true, listener, listener);
    }
}
