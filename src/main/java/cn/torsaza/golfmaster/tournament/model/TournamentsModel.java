/*
 * Static request helpers for tournament screens: tags, side bar, match details, poster lists,
 * match-play overview and live scoring, single and team stroke scoreboards, tee times, user search
 * and a follow action. Each method fills a NetworkConstant URL template with String.format and
 * either sends a Volley request or reads a cached response for that same URL. A ResponseListener
 * pairs the caller's ResponseHandler with a ResolveJsonHelper parser built from a Pojo class, and
 * asynchronous results reach the caller through that handler. The class keeps no state, so calls
 * can come in any order.
 */
package cn.torsaza.golfmaster.tournament.model;

import android.os.Build;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pojo.ObjectWrapperV10;
import cn.torsaza.golfmaster.tournament.bean.Match;
import cn.torsaza.golfmaster.tournament.bean.MatchPlayLiveScoringEntity;
import cn.torsaza.golfmaster.tournament.bean.MatchPlayLiveScoringPojo;
import cn.torsaza.golfmaster.newmatch.bean.MatchPlayOverviewBean;
import cn.torsaza.golfmaster.tournament.bean.MatchPlayOverviewPojo;
import cn.torsaza.golfmaster.newmatch.bean.MatchPlayScoreCardBean;
import cn.torsaza.golfmaster.tournament.bean.MatchPlayScoreCardPojo;
import cn.torsaza.golfmaster.tournament.bean.MatchPojo;
import cn.torsaza.golfmaster.tournament.bean.MatchTag;
import cn.torsaza.golfmaster.tournament.bean.MatchTagsPojo;
import cn.torsaza.golfmaster.tournament.bean.PostersMatchBean;
import cn.torsaza.golfmaster.tournament.bean.PostersTournamentsPojo;
import cn.torsaza.golfmaster.tournament.bean.ScoreboardPojo;
import cn.torsaza.golfmaster.tournament.bean.SideBar;
import cn.torsaza.golfmaster.tournament.bean.SideBarPojo;
import cn.torsaza.golfmaster.tournament.bean.SingleStrokeScoreboardEntity;
import cn.torsaza.golfmaster.tournament.bean.SingleStrokeTeeTimePojo;
import cn.torsaza.golfmaster.tournament.bean.SingleStrokeTeeTimesEntity;
import cn.torsaza.golfmaster.tournament.bean.TeamScoreEntity;
import cn.torsaza.golfmaster.tournament.bean.TeamScoresPojo;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeRankingEntity;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeRankingPojo;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeTeeTimeEntity;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeTeeTimePojo;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeuserScoreCardEntity;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeuserScoreCardPojo;
import cn.torsaza.golfmaster.tournament.bean.UserScoreboardEntity;
import cn.torsaza.golfmaster.tournament.bean.UserScoreboardPojo;
import cn.torsaza.golfmaster.tournament.bean.UserSearchBean;
import cn.torsaza.golfmaster.tournament.bean.UserSearchBeanPojo;
import cn.master.volley.commons.CacheHelper;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each pair of a network method and a ByCache method that use the same template and Pojo class
 * builds the URL in the same way. The URL string is what goes to CacheHelper.getCache, so a cached
 * read only lines up with a request made with exactly the same arguments.
 */
public class TournamentsModel {

    /**
     *
     * 赛事标签
     *
     * @param handler
     * @param locale
     */
    public static void obtainTags(ResponseHandler handler, String locale) {
        // The locale is the only value filled into this template, so each language gets its own
        // tag URL. getMatchTagByCache builds the same string.
        final String url = String.format(
                NetworkConstant.API_TOURNAMENT_TAGS,
                locale);
        // The listener's type argument is the payload the handler gets, not the class given to the
        // parser. MatchTagsPojo is the class the JSON is read into, and getMatchTagByCache shows
        // that this parser yields an ArrayList of MatchTag.
        final ResponseListener<ArrayList<MatchTag>> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(MatchTagsPojo.class));

        // The same listener object goes into both listener arguments of VolleyHelper.get, as in
        // every other request in this class.
        VolleyHelper.get(url,true, listener, listener);
    }

    /**
     *
     * 赛事侧边栏
     *
     * @param handler
     * @param key
     * @param locale
     */
    public static void obtainSildingbar(ResponseHandler handler, String key, String locale) {
        // The arguments are filled in order, key then locale, so their order must match the
        // placeholders in the side bar template.
        final String url = String.format(
                NetworkConstant.API_TOURNAMENT_SIL_DING_BAR,
                key,
                locale);
        final ResponseListener<ArrayList<SideBar>> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(SideBarPojo.class));

        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     *
     * 比赛详情
     *
     * @param handler
     * @param uuid
     * @param locale
     */
    public static void obtainInfo(ResponseHandler handler, String uuid, String locale) {
        // The uuid picks the match and the locale picks the response language. The parsed result
        // reaches the handler as a single Match object.
        final String url = String.format(
                NetworkConstant.API_TOURNAMENT_INFO,
                uuid,
                locale);
        final ResponseListener<Match> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(MatchPojo.class));

        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 【获取对阵排名】
     *
     * @param handler
     * @param uuid
     * @param locale
     */
    public static void obtainMPOverview(ResponseHandler handler, String uuid, String locale) {
        // This uses the match-play overview template. The result is typed with
        // MatchPlayOverviewBean from the newmatch package, while the parser class comes from the
        // tournament package.
        final String url = String.format(
                NetworkConstant.API_MATCHPLAYOVERVIEW,
                uuid,
                locale);
        final ResponseListener<MatchPlayOverviewBean> listener = new ResponseListener<>(handler,ResolveJsonHelper.resolveJson2POJO(MatchPlayOverviewPojo.class));
        VolleyHelper.get(url,true, listener, listener);
    }

    /**
     * 【userscore】
     *
     * @param handler
     * @param uuid
     * @param locale
     */
    public static void obtainMPScore(ResponseHandler handler, String uuid, String locale) {
        // This is built like obtainMPOverview but uses the match-play score template. The result
        // is a MatchPlayScoreCardBean.
        final String url = String.format(
                NetworkConstant.API_MATCHPLAYSCORE,
                uuid,
                locale);
        final ResponseListener<MatchPlayScoreCardBean> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(MatchPlayScoreCardPojo.class));
        VolleyHelper.get(url,true, listener, listener);
    }

    /**
     * 海报赛事
     *
     * @param handler
     * @param tour_uuid
     * @param date
     * @param longitude
     * @param latitude
     * @param locale
     */
    public static void obtainMatchList(ResponseHandler handler, String tour_uuid, String date, String longitude, String latitude, String locale) {
        // Five values fill the template in order: tour uuid, date, longitude, latitude, locale.
        // They are passed as strings, so the caller decides how coordinates and dates are
        // formatted. Swapping longitude and latitude gives a different URL and a different cache
        // entry.
        final String url = String.format(
                NetworkConstant.API_TOURNAMENTS,
                tour_uuid,
                date,
                longitude,
                latitude,
                locale
        );
        // PostersTournamentsPojo is parsed into a PostersMatchBean. getPostersMatchByCache uses
        // the same parser class so both return the same type.
        final ResponseListener<PostersMatchBean> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(PostersTournamentsPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     *
     * 赛事类型列表 缓存
     *
     * @param locale
     */
    public static ArrayList<MatchTag> getMatchTagByCache(String locale) {
        // This must build the same string as obtainTags, so for a given locale both methods use
        // one URL.
        final String url = String.format(
                NetworkConstant.API_TOURNAMENT_TAGS,
                locale);
        // This reads synchronously and returns the parsed list directly, with no handler involved.
        // It uses the same MatchTagsPojo parser as the network call.
        return CacheHelper.getCache(url,ResolveJsonHelper.resolveJson2POJO(MatchTagsPojo.class));
    }

    /**
     * 海报赛事 缓存
     *
     * @param tour_uuid
     * @param date
     * @param longitude
     * @param latitude
     * @param locale
     */
    public static PostersMatchBean getPostersMatchByCache(String tour_uuid, String date, String longitude, String latitude, String locale) {
        // The arguments are in the same order as obtainMatchList. A different date or a coordinate
        // written another way, such as "116.4" against "116.40", gives a different URL string.
        String url = String.format(
                NetworkConstant.API_TOURNAMENTS,
                tour_uuid,
                date,
                longitude,
                latitude,
                locale
        );
        // The parser matches obtainMatchList, so the cached value and the network value have the
        // same bean type.
        return CacheHelper.getCache(url,ResolveJsonHelper.resolveJson2POJO(PostersTournamentsPojo.class));
    }

    /**
     * 【获取个人总成绩】
     *
     * @param handler
     * @param user_uuid
     * @param group_uuid
     * @param locale
     */
    public static void getUserScoreboard(ResponseHandler handler, String user_uuid, String group_uuid, String locale) {
        // The user uuid comes first and the group uuid second. Swapping them still gives a
        // valid-looking URL but asks for a different record.
        final String url = String.format(
                NetworkConstant.API_USER_SCORECARDS,
                user_uuid,
                group_uuid,
                locale);
        // This is single-stroke play; the team version is getTeamStrokeUserScoreboard.
        final ResponseListener<UserScoreboardEntity> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(UserScoreboardPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 【团队杆赛，获取个人总成绩】
     *
     * @param handler
     * @param team_uuid
     * @param team_user_tee_uuid
     * @param locale
     */
    public static void getTeamStrokeUserScoreboard(ResponseHandler handler, String team_uuid, String team_user_tee_uuid, String locale) {
        // This uses the team-stroke scorecard template, filled with team uuid, team user tee uuid
        // and locale in that order.
        final String url = String.format(
                NetworkConstant.API_TEAM_STROKE_USER_SCORECARDS,
                team_uuid,
                team_user_tee_uuid,
                locale);
        final ResponseListener<TeamStrokeuserScoreCardEntity> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(TeamStrokeuserScoreCardPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 选手开球时间
     *
     * @param handler
     * @param user_uuid
     * @param locale
     */
    public static void getSingleStrokeTeeTimes(ResponseHandler handler, String user_uuid, String locale) {
        // Only the player's uuid and the locale fill this template. The result is a
        // SingleStrokeTeeTimesEntity.
        final String url = String.format(
                NetworkConstant.API_SINGLE_STROKE_TEE_TIMES,
                user_uuid,
                locale);
        final ResponseListener<SingleStrokeTeeTimesEntity> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(SingleStrokeTeeTimePojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 团队杆赛，选手开球时间
     *
     * @param handler
     * @param team_user_uuid
     * @param locale
     */
    public static void getTeamStrokeTeeTimes(ResponseHandler handler, String team_user_uuid, String locale) {
        // This is the team-stroke counterpart of getSingleStrokeTeeTimes and takes a team user
        // uuid instead of a user uuid.
        final String url = String.format(
                NetworkConstant.API_TEAM_STROKE_TEE_TIMES,
                team_user_uuid,
                locale);
        final ResponseListener<TeamStrokeTeeTimeEntity> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(TeamStrokeTeeTimePojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 用户关注统计数据
     *
     * @param handler
     * @param player_uuid
     * @param user_uuid
     * @param token
     * @param locale
     */
    public static void attentionUserScoreboard(ResponseHandler handler, String player_uuid, String user_uuid, String token, String locale) {
        // player_uuid and user_uuid appear both in this URL and in the form body below. The token
        // goes only in the body.
        String url = String.format(
                NetworkConstant.API_ATTENTION_USER_SCORECARDS,
                player_uuid,
                user_uuid,
                locale);
        // This uses a raw ResponseListener with the generic ObjectWrapperV10 parser, so the
        // handler gets an untyped wrapper and not a domain bean.
        ResponseListener loginListener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV10.class));
        // These three entries become the POST parameters. This method uses VolleyHelper.post with
        // a parameter map, while every other request in the class is a GET.
        HashMap<String, String> map = new HashMap();
        map.put("player_uuid", player_uuid);
        map.put("user_uuid", user_uuid);
        map.put("token", token);
        VolleyHelper.post(url, map, loginListener, loginListener);
    }

    /**
     * 【获取选手团队排名】
     *
     * @param handler
     * @param user_uuid
     * @param group_uuid
     * @param locale
     */
    public static void obtainTeamStrokeRankingList(ResponseHandler handler, String user_uuid, String group_uuid, String locale) {
        // This template is also used by getTeamStrokeRankingListByCache. The two must keep the
        // same argument order so their URLs match.
        final String url = String.format(
                NetworkConstant.API_NEW_MATCH_TEAMS_SCOREBOARDS,
                user_uuid,
                group_uuid,
                locale);
        final ResponseListener<TeamStrokeRankingEntity> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(TeamStrokeRankingPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 【获取团队成绩】
     *
     * @param handler
     * @param uuid
     * @param locale
     */
    public static void obtainTeamScore(ResponseHandler handler, String uuid, String locale) {
        // One uuid and the locale fill the team score template. The parsed result is a list of
        // TeamScoreEntity.
        final String url = String.format(
                NetworkConstant.API_NEW_MATCH_TEAMS_SCORE,
                uuid,
                locale);
        final ResponseListener<ArrayList<TeamScoreEntity>> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(TeamScoresPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 【获取排行榜】
     *
     * @param user_uuid
     * @param group_uuid
     * @param locale
     */
    public static SingleStrokeScoreboardEntity getSingleStrokeRankingListByCache(String user_uuid, String group_uuid, String locale) {
        // This builds the same URL as obtainRankingListNewest, so it returns the scoreboard stored
        // under that request's address, parsed with ScoreboardPojo.
        final String url = String.format(
                NetworkConstant.API_NEW_MATCH_SCOREBOARDS,
                user_uuid,
                group_uuid,
                locale);
        return CacheHelper.getCache(url,ResolveJsonHelper.resolveJson2POJO(ScoreboardPojo.class));
    }

    /**
     * 【获取对阵赛live scoring】
     *
     * @param group_uuid
     * @param locale
     */
    public static MatchPlayLiveScoringEntity getMatchPlayLiveScoringByCache(String group_uuid, String locale) {
        // This is paired with obtainMatchPlayLiveScoring. Both use the group uuid and locale in
        // that order.
        final String url = String.format(
                NetworkConstant.API_MATCH_PLAY_LIVE_SCORING,
                group_uuid,
                locale);
        return CacheHelper.getCache(url, ResolveJsonHelper.resolveJson2POJO(MatchPlayLiveScoringPojo.class));
    }

    /**
     * 【获取团队排名】
     *
     * @param user_uuid
     * @param group_uuid
     * @param locale
     */
    public static TeamStrokeRankingEntity getTeamStrokeRankingListByCache(String user_uuid, String group_uuid, String locale) {
        // This has the same template and argument order as obtainTeamStrokeRankingList, and reads
        // that URL back from the cache.
        final String url = String.format(
                NetworkConstant.API_NEW_MATCH_TEAMS_SCOREBOARDS,
                user_uuid,
                group_uuid,
                locale);
        return CacheHelper.getCache(url, ResolveJsonHelper.resolveJson2POJO(TeamStrokeRankingPojo.class));
    }

    /**
     * 【获取排行榜】
     *
     * @param handler
     * @param user_uuid
     * @param group_uuid
     * @param locale
     */
    public static void obtainRankingListNewest(ResponseHandler handler, String user_uuid, String group_uuid, String locale) {
        // This is the network side of getSingleStrokeRankingListByCache and uses the same template
        // and parser.
        final String url = String.format(
                NetworkConstant.API_NEW_MATCH_SCOREBOARDS,
                user_uuid,
                group_uuid,
                locale);
        final ResponseListener<SingleStrokeScoreboardEntity> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(ScoreboardPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 【获取对阵赛live scoring】
     *
     * @param handler
     * @param group_uuid
     * @param locale
     */
    public static void obtainMatchPlayLiveScoring(ResponseHandler handler, String group_uuid, String locale) {
        // This fetches live scoring for one match-play group. The handler gets a
        // MatchPlayLiveScoringEntity.
        final String url = String.format(
                NetworkConstant.API_MATCH_PLAY_LIVE_SCORING,
                group_uuid,
                locale);
        final ResponseListener<MatchPlayLiveScoringEntity> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(MatchPlayLiveScoringPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 获取人的搜索数据
     *
     * @param handler
     * @param group_uuid
     * @param keywords
     * @param locale
     */
    public static void obtainUserSearch(ResponseHandler handler, String group_uuid, String keywords, String locale) {
        // The keywords must be URL-encoded before formatting, or spaces and non-ASCII characters
        // would break the query string. For example, "tiger woods" becomes "tiger+woods". A null
        // keywords value makes URLEncoder.encode throw NullPointerException.
        String url = null;
        // StandardCharsets is only available from API level 19, so newer devices encode explicitly
        // as UTF-8.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                url = String.format(NetworkConstant.API_NEW_MATCH_SEARCH, group_uuid, URLEncoder.encode(keywords,StandardCharsets.UTF_8.name()), locale);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Older devices use the one-argument URLEncoder.encode, which uses the platform's
            // default encoding.
            url = String.format(NetworkConstant.API_NEW_MATCH_SEARCH, group_uuid, URLEncoder.encode(keywords), locale);
        }

        // The search result is parsed as an ArrayList of UserSearchBean. It reaches the handler
        // like the other GET requests.
        final ResponseListener<ArrayList<UserSearchBean>> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(UserSearchBeanPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

}
