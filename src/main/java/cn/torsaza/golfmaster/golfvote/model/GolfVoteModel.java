/*
 * Wraps the vote feature's network and cache calls as static helpers. Each network helper builds a
 * URL from a GolfVoteNetworkConstant or HomeNetworkConstant pattern plus the user id and token
 * from MyInfoModel. It then pairs a ResponseListener with a JSON-to-POJO resolver and sends the
 * request through VolleyHelper, so the parsed result reaches the caller's ResponseHandler. The
 * cache readers rebuild the same URL to read CacheHelper's stored copy directly. The top-five list
 * is also kept in SharedPreferences as JSON, keyed by vote type and page.
 */
package cn.torsaza.golfmaster.golfvote.model;

import android.content.Context;

import cn.torsaza.golfmaster.activities.bean.SharePojo;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.HomeNetworkConstant;
import cn.torsaza.golfmaster.golfvote.bean.PokkaBanner;
import cn.torsaza.golfmaster.golfvote.bean.PokkaBean;
import cn.torsaza.golfmaster.golfvote.bean.VoteBean;
import cn.torsaza.golfmaster.golfvote.bean.VoteCourseBean;
import cn.torsaza.golfmaster.golfvote.bean.pojo.PokkaBannerPojo;
import cn.torsaza.golfmaster.golfvote.bean.pojo.PokkaPojo;
import cn.torsaza.golfmaster.golfvote.bean.pojo.VoteCoursePojo;
import cn.torsaza.golfmaster.golfvote.bean.pojo.VotePojo;
import cn.torsaza.golfmaster.golfvote.constants.GolfVoteNetworkConstant;
import cn.torsaza.golfmaster.headlines.beans.LotteryDrawsBean;
import cn.torsaza.golfmaster.headlines.beans.pojo.LotteryDrawsPojo;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.JsonProcessUtil;
import cn.torsaza.golfmaster.utils.SharedPreferencesUtils;
import cn.master.volley.commons.CacheHelper;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class GolfVoteModel {
    /**
     * Form field name under which lotteryDraws posts the activity id.
     */
    private static final String ACTIVITY_UUID = "activity_uuid";
    public static final String CACHE_KEY_FOR_VOTE_LIST_TOP_FIVE = "cache_key_for_vote_list_top_five";
    public static final String GOLFVOTE_SHARE_DEFAULT_IMAGE = "http://image-staging.example/share/ic_top_100_white.jpg";

    /**
     * Searches courses by keyword for one vote type; the reply is parsed through VoteCoursePojo
     * into a list of VoteCourseBean and delivered to handler.
     */
    public static void voteSearchCourse(ResponseHandler handler,
                                        String votetype, String keywords) {
        try {
            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into +, so "green hill" becomes "green+hill"; if it throws, the raw keywords
            // go into the URL.
            keywords = URLEncoder.encode(keywords);
        } catch (Exception e) {
            // keep the raw keywords if encoding fails
        }
        // The user id fills user_uuid; no token is sent on this search endpoint.
        String url = String.format(
                GolfVoteNetworkConstant.API_VOTE_USER_SEARCH, votetype, keywords,
                MyInfoModel.getInstance().getMyId());
        ResponseListener<ArrayList<VoteCourseBean>> resListener = new ResponseListener<ArrayList<VoteCourseBean>>(
                handler,
                (ResolveJsonHelper
                        .resolveJson2POJO(VoteCoursePojo.class)));
        VolleyHelper.get(url, true, resListener, resListener);
    }

    /**
     * Reads the stored search result straight from CacheHelper with no network call; handler is
     * not used here.
     */
    public static ArrayList<VoteCourseBean> voteSearchCourseCache(
            ResponseHandler handler, String votetype, String keywords) {
        try {
            keywords = URLEncoder.encode(keywords);
        } catch (Exception e) {
            // keep the raw keywords if encoding fails
        }
        // Must build the URL exactly as voteSearchCourse does, with the same encoding, because
        // CacheHelper looks the entry up by this URL.
        String url = String.format(
                GolfVoteNetworkConstant.API_VOTE_USER_SEARCH, votetype, keywords,
                MyInfoModel.getInstance().getMyId());
        return CacheHelper
                .getCache(
                        url,
                        (ResolveJsonHelper
                                .resolveJson2POJO(VoteCoursePojo.class)));
    }

    /**
     * Casts a vote as a POST form carrying course, user id, token and vote type; the reply is
     * parsed as a PokkaBean.
     */
    public static void voteThrowVote(ResponseHandler handler,
                                     String courseuuid, String myvotetype) {
        String url = GolfVoteNetworkConstant.API_VOTE_THROW;
        ResponseListener<PokkaBean> resListener = new ResponseListener<PokkaBean>(handler,
                (ResolveJsonHelper.resolveJson2POJO(PokkaPojo.class)));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("course_uuid", courseuuid);
        map.put("user_uuid", MyInfoModel.getInstance().getMyId());
        map.put("token", MyInfoModel.getInstance().getToken());
        map.put("pokka_type", myvotetype);
        VolleyHelper.post(url, map, resListener, resListener);
    }

    /**
     * Loads the first course list for a vote type near the given coordinates; the doubles are
     * formatted through %s, so 121.47 becomes longitude=121.47.
     */
    public static void startSyncVoteList(ResponseHandler handler,
                                         String votetype, double votenearlon, double votenearlat) {
        String url = String.format(
                GolfVoteNetworkConstant.API_Vote_user_COURSELIST, votetype,
                votenearlon, votenearlat, MyInfoModel.getInstance().getMyId(),
                MyInfoModel.getInstance().getToken());
        ResponseListener<ArrayList<VoteCourseBean>> resListener = new ResponseListener<ArrayList<VoteCourseBean>>(
                handler,
                (ResolveJsonHelper
                        .resolveJson2POJO(VoteCoursePojo.class)));
        VolleyHelper.get(url, true, resListener, resListener);
    }

    public static void obtainPokkaBanner(ResponseHandler handler, String uuid) {
        // Arguments go in as the banner uuid first, then the user id; the pattern's placeholders
        // decide where each one lands.
        String url = String.format(HomeNetworkConstant.API_HOME_POKKER_BANNERS, uuid, MyInfoModel.getInstance().getMyId());
        ResponseListener<PokkaBanner> resListener = new ResponseListener<PokkaBanner>(
                handler,
                (ResolveJsonHelper
                        .resolveJson2POJO(PokkaBannerPojo.class)));
        VolleyHelper.get(url, false, resListener, resListener);
    }

    public static void lotteryDraws(ResponseHandler handler, String activityUuid) {
        ResponseListener<LotteryDrawsBean> resListener = new ResponseListener<LotteryDrawsBean>(
                handler,
                (ResolveJsonHelper
                        .resolveJson2POJO(LotteryDrawsPojo.class)));
        HashMap<String, String> params = new HashMap<String, String>();
        String userUuid = MyInfoModel.getInstance().getMyId();
        String token = MyInfoModel.getInstance().getToken();
        // A null id or token is replaced by an empty string, as is a null activity id below, so
        // the posted form map never holds a null value.
        if (userUuid == null) {
            userUuid = "";
        }
        params.put("user_uuid", userUuid);
        if (token == null) {
            token = "";
        }
        params.put("token", token);
        params.put(ACTIVITY_UUID, activityUuid == null ? "" : activityUuid);
        VolleyHelper.post(HomeNetworkConstant.API_HOME_POKKER_DRAW, params, resListener, resListener);
    }

    public static void startSyncVoteShareInfo(ResponseHandler handler,
                                              String votetype) {
        // API_VOTE_SHARE refers only to %1$s, and String.format ignores extra arguments, so the
        // user id and token do not appear in the URL.
        String url = String.format(GolfVoteNetworkConstant.API_VOTE_SHARE,
                votetype, MyInfoModel.getInstance().getMyId(), MyInfoModel
                        .getInstance().getToken());
        ResponseListener<Share> resListener = new ResponseListener<Share>(
                handler,
                (ResolveJsonHelper
                        .resolveJson2POJO(SharePojo.class)));
        VolleyHelper.get(url, true, resListener, resListener);
    }

    /**
     * Reads the share info from the cache without a request; it must rebuild the same URL as
     * startSyncVoteShareInfo to hit the same entry.
     */
    public static Share optainSyncVoteShareInfo(
            String votetype) {
        String url = String.format(GolfVoteNetworkConstant.API_VOTE_SHARE,
                votetype, MyInfoModel.getInstance().getMyId(), MyInfoModel
                        .getInstance().getToken());
        Share share = CacheHelper
                .getCache(
                        url,
                        (ResolveJsonHelper
                                .resolveJson2POJO(SharePojo.class)));
        return share;
    }

    /**
     * Requests one page of the vote list together with the top five; ranking_uuid fills
     * exclude_ranking_uuid, and the argument order follows the pattern's seven placeholders.
     */
    public static void startSyncVoteListTopFive(ResponseHandler handler,
                                                String votetype, int page, double votenearlon,
                                                double votenearlat, String ranking_uuid) {
        String url = String.format(
                GolfVoteNetworkConstant.API_Vote_user_COURSELIST_Top_five,
                votetype, page, votenearlon, votenearlat,
                MyInfoModel.getInstance().getMyId(), MyInfoModel
                        .getInstance().getToken(), ranking_uuid);
        ResponseListener<VoteBean> resListener = new ResponseListener<VoteBean>(
                handler,
                (ResolveJsonHelper.resolveJson2POJO(VotePojo.class)));
        VolleyHelper.get(url, true, resListener, resListener);
    }

    /**
     * Serializes bean to JSON and stores it under the prefix joined with vote type and page, so
     * type "1" and page 2 give the key cache_key_for_vote_list_top_five12. On a serialization
     * error the stack trace is printed and nothing is stored.
     */
    public static void saveVoteListTopFiveCache(Context c, String votetype,
                                                int page, VoteBean bean) {
        SharedPreferencesUtils s = new SharedPreferencesUtils(c);
        try {
            String json = JsonProcessUtil.toJSON(bean);
            s.commitString(CACHE_KEY_FOR_VOTE_LIST_TOP_FIVE + votetype + page, json);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back what saveVoteListTopFiveCache stored for the same type and page. If parsing
     * throws, the exception is printed and null is returned, so callers must handle null.
     */
    public static VoteBean obtainVoteListTopFiveCache(Context c,
                                                      String votetype, int page) {
        SharedPreferencesUtils s = new SharedPreferencesUtils(c);
        // The key must be built the same way as in saveVoteListTopFiveCache, or the lookup misses
        // the stored entry.
        String json = s.getString(CACHE_KEY_FOR_VOTE_LIST_TOP_FIVE + votetype + page, "");
        VoteBean bean = null;
        try {
            bean = JsonProcessUtil.fromJSON(json, VoteBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
