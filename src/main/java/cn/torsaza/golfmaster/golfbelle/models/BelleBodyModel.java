/*
 * Static entry points for the beauty feature's network calls. Each call builds a URL from
 * BelleNetworkContant, often adding the current user's id from MyInfoModel, and wraps the caller's
 * ResponseHandler in a ResponseListener. That listener resolves the JSON into the matching Pojo
 * class, and VolleyHelper sends the request. The cache getters rebuild exactly the URL of their
 * matching request and look it up in CacheHelper, so a change to a request URL must be mirrored in
 * its cache getter.
 */
package cn.torsaza.golfmaster.golfbelle.models;

import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.POJO.BannerPojo;
import cn.torsaza.golfmaster.golfbelle.bean.BelleBean;
import cn.torsaza.golfmaster.golfbelle.bean.BelleBodyInfoBean;
import cn.torsaza.golfmaster.golfbelle.bean.BelleListShareBean;
import cn.torsaza.golfmaster.golfbelle.bean.pojo.BelleBodyInfoPojo;
import cn.torsaza.golfmaster.golfbelle.bean.pojo.BelleListSharePojo;
import cn.torsaza.golfmaster.golfbelle.bean.pojo.BellePojo;
import cn.torsaza.golfmaster.golfbelle.constants.BelleNetworkContant;
import cn.torsaza.golfmaster.golfvote.bean.PokkaBean;
import cn.torsaza.golfmaster.golfvote.bean.pojo.PokkaPojo;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.master.volley.commons.CacheHelper;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多姆甜宝贝model
 **/
public class BelleBodyModel {

    /**
     * Form field names sent in the body of the vote POST.
     */
    private static final String POST_PARAMS_BEAUTY_UUID = "beauty_uuid";

    private static final String POST_PARAMS_USER_UUID = "user_uuid";

    private static final String POST_PARAMS_TOKEY = "token";

    public BelleBodyModel() {

    }

    /**
     * 获取甜宝贝信息
     *
     * @param handler
     * @param beauty_uuid
     */
    public static void loadBeautyBabyInfomation(ResponseHandler handler, String beauty_uuid) {
        //取数据
        String url = String.format(BelleNetworkContant.API_BEAUTY_INFO, beauty_uuid, MyInfoModel.getInstance().getMyId());
        // The same listener object is given to Volley twice, as both the success and the error
        // listener.
        ResponseListener<BelleBodyInfoBean> listener = new ResponseListener<BelleBodyInfoBean>(handler, ResolveJsonHelper.resolveJson2POJO(BelleBodyInfoPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 投票
     * @param handler
     */
    public static void voteBelle(ResponseHandler handler, String belleUuid) {
        //取数据
        String url = BelleNetworkContant.API_BEAUTY_VOTE;
        ResponseListener<PokkaBean> listener = new ResponseListener<PokkaBean>(handler, ResolveJsonHelper.resolveJson2POJO(PokkaPojo.class));
        // The vote goes as a POST form carrying the beauty uuid, the current user's id and that
        // user's token.
        HashMap<String, String> map = new HashMap<>();
        map.put(POST_PARAMS_BEAUTY_UUID, belleUuid);
        map.put(POST_PARAMS_USER_UUID, MyInfoModel.getInstance().getMyId());
        map.put(POST_PARAMS_TOKEY, MyInfoModel.getInstance().getToken());
        VolleyHelper.post(url, map, listener, listener);

    }

    /**
     * 多姆甜宝贝列表
     * @param handler
     * @param page
     */
    public static void obtainBelleList(ResponseHandler handler, int page) {
        // Pages start at 1, so an input of 0 or -3 is requested as page 1.
        if (page < 1) {
            page = 1;
        }
        String url = String.format(BelleNetworkContant.API_BELLE_LIST, page, MyInfoModel.getInstance().getMyId());
        ResponseListener<ArrayList<BelleBean>> listener = new ResponseListener<ArrayList<BelleBean>>(handler, ResolveJsonHelper.resolveJson2POJO(BellePojo.class));
        // Only page 1 is fetched with the flag set to true, and it is the page getBelleListCache
        // reads back; later pages pass false.
        if (page == 1) {
            VolleyHelper.get(url, true, listener, listener);
        } else {
            VolleyHelper.get(url, false, listener, listener);
        }
    }

    /**
     * 多姆甜宝贝列表缓存
     */
    public static ArrayList<BelleBean> getBelleListCache() {
        // The URL is always the page-1 URL with the current user's id, so a different logged-in
        // user looks up a different entry.
        String url = String.format(BelleNetworkContant.API_BELLE_LIST, 1, MyInfoModel.getInstance().getMyId());
        return CacheHelper.getCache(url, ResolveJsonHelper.resolveJson2POJO(BellePojo.class));
    }

    /**
     * 搜索甜宝贝
     * @param handler
     * @param keywords
     */
    public static void keywordsSearch(ResponseHandler handler, String keywords) {
        try {
            // The single-argument encode makes spaces '+', turning "golf belle" into "golf+belle";
            // if it throws, the raw keyword goes into the URL unchanged.
            keywords = URLEncoder.encode(keywords);
        } catch (Exception e) {

        }
        String url = String.format(BelleNetworkContant.API_BELLE_SEARCH, keywords, MyInfoModel.getInstance().getMyId());
        ResponseListener<ArrayList<BelleBean>> listener = new ResponseListener<ArrayList<BelleBean>>(handler, ResolveJsonHelper.resolveJson2POJO(BellePojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 多姆甜宝贝分享列表
     * @param handler
     */
    public static void obtainShareList(ResponseHandler handler) {
        // This URL carries no user id, so every user shares the same request and cache entry.
        String url = BelleNetworkContant.API_BEAUTY_LIST_SHARE;
        ResponseListener<BelleListShareBean> listener = new ResponseListener<BelleListShareBean>(handler, ResolveJsonHelper.resolveJson2POJO(BelleListSharePojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 多姆甜宝贝分享列表缓存
     */
    public static BelleListShareBean getBelleListShareCache() {
        String url = BelleNetworkContant.API_BEAUTY_LIST_SHARE;
        return CacheHelper.getCache(url, ResolveJsonHelper.resolveJson2POJO(BelleListSharePojo.class));
    }

    /**
     * 甜宝贝banner
     * @param handler
     */
    public static void obtainBelleBanner(ResponseHandler handler) {
        String url = BelleNetworkContant.API_BEAUTY_BANNER;
        // Banners come from the v10 endpoint and are parsed with the app-wide BannerPojo, not a
        // beauty-specific class.
        ResponseListener<ArrayList<BannerBean>> listener = new ResponseListener<ArrayList<BannerBean>>(handler, ResolveJsonHelper.resolveJson2POJO(BannerPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 甜宝贝banner缓存
     */
    public static ArrayList<BannerBean> getBelleBannerCache() {
        String url = BelleNetworkContant.API_BEAUTY_BANNER;
        // Reads back the same banner URL that obtainBelleBanner requests.
        return CacheHelper.getCache(url, ResolveJsonHelper.resolveJson2POJO(BannerPojo.class));
    }


}
