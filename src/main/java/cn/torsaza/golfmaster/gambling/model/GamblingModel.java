/*
 * Builds the HTTP requests for the betting feature: match lists, halls, rooms, players, individual
 * events, settlements and game rules. Each request method either formats an Api URL template or
 * fills a form map, then sends it through VolleyHelper as GET, POST, PUT or DELETE. The reply is
 * parsed by a ResolveJsonHelper resolver for a given Pojo class and delivered to the caller's
 * ResponseHandler; it is never returned. Three cache getters rebuild the same URL as their
 * matching request and read the stored reply from CacheHelper synchronously. The class holds no
 * state of its own; only updateScroing and deleteplayer read the current user's id and token from
 * the MyInfoModel singleton.
 */
package cn.torsaza.golfmaster.gambling.model;

import android.text.TextUtils;

import cn.torsaza.golfmaster.gambling.bean.AllPlayerBean;
import cn.torsaza.golfmaster.gambling.bean.ChoosePlayerBean;
import cn.torsaza.golfmaster.gambling.bean.EnterRoomBean;
import cn.torsaza.golfmaster.gambling.bean.GamblingBean;
import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.gambling.bean.GamblingMatchsBean;
import cn.torsaza.golfmaster.gambling.bean.GamblingSettlementBean;
import cn.torsaza.golfmaster.gambling.bean.GameCategoryEntty;
import cn.torsaza.golfmaster.gambling.bean.GameCategorysPojo;
import cn.torsaza.golfmaster.gambling.bean.GamesDetailsBean;
import cn.torsaza.golfmaster.gambling.bean.HallBean;
import cn.torsaza.golfmaster.gambling.bean.MyRoomBean;
import cn.torsaza.golfmaster.gambling.bean.PersonalBean;
import cn.torsaza.golfmaster.gambling.bean.PlayerUsersBean;
import cn.torsaza.golfmaster.gambling.bean.PreCreateRoomSettingEntity;
import cn.torsaza.golfmaster.gambling.bean.PreCreateRoomSettingPojo;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBeanNew;
import cn.torsaza.golfmaster.gambling.bean.RoomNewPojo;
import cn.torsaza.golfmaster.gambling.bean.RoomOptionBean;
import cn.torsaza.golfmaster.gambling.bean.RoomRulesBean;
import cn.torsaza.golfmaster.gambling.bean.RoomTypeBean;
import cn.torsaza.golfmaster.gambling.bean.Settlementbean;
import cn.torsaza.golfmaster.gambling.bean.TableRoomDetailsBean;
import cn.torsaza.golfmaster.gambling.constant.Api;
import cn.torsaza.golfmaster.gambling.pojo.AllPlayerPoJo;
import cn.torsaza.golfmaster.gambling.pojo.ChoosePlayerPojo;
import cn.torsaza.golfmaster.gambling.pojo.EnterRoomPojo;
import cn.torsaza.golfmaster.gambling.pojo.GamblingBeanPojo;
import cn.torsaza.golfmaster.gambling.pojo.GamblingIndividualBeanPojo;
import cn.torsaza.golfmaster.gambling.pojo.GamblingMatchsPojo;
import cn.torsaza.golfmaster.gambling.pojo.GamblingSettlementPojo;
import cn.torsaza.golfmaster.gambling.pojo.GamesDetailsBeanPojo;
import cn.torsaza.golfmaster.gambling.pojo.HallPojo;
import cn.torsaza.golfmaster.gambling.pojo.MassTableRoomsPojo;
import cn.torsaza.golfmaster.gambling.pojo.MyRoomListPojo;
import cn.torsaza.golfmaster.gambling.pojo.NewPlayerBeanPojo;
import cn.torsaza.golfmaster.gambling.pojo.PersionBeanPojo;
import cn.torsaza.golfmaster.gambling.pojo.PlayerSearchPojo;
import cn.torsaza.golfmaster.gambling.pojo.PlayerUsersPojo;
import cn.torsaza.golfmaster.gambling.pojo.RoomOptionPojo;
import cn.torsaza.golfmaster.gambling.pojo.RoomPojo;
import cn.torsaza.golfmaster.gambling.pojo.RoomRulesPojo;
import cn.torsaza.golfmaster.gambling.pojo.RoomTypePojo;
import cn.torsaza.golfmaster.gambling.pojo.SettlementBeanPojo;
import cn.torsaza.golfmaster.gambling.pojo.TableRoomDetallsPojo;
import cn.torsaza.golfmaster.pojo.ObjectWrapperV10;
import cn.torsaza.golfmaster.pojo.StringWrapperV10;
import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.master.volley.commons.CacheHelper;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has only static methods and no fields, so calls don't depend on each other's order unless the
 * server's data does. In every method the same ResponseListener is passed to VolleyHelper for both
 * listener arguments, so one object receives whatever VolleyHelper reports for that request.
 */
public class GamblingModel {


    /**
     * Fills the only placeholder in API_GAMBLING_MATCH_LIST with the language code and parses the
     * reply as a GamblingMatchsPojo into a GamblingMatchsBean.
     */
    public static void obtainMatchList(ResponseHandler<GamblingMatchsBean> responseHandler, String language){
        String url = String.format(Api.API_GAMBLING_MATCH_LIST, language);
        ResponseListener<GamblingMatchsBean> responseListener = new ResponseListener<GamblingMatchsBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamblingMatchsPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * Same shape as obtainMatchList but uses the separate API_GAMBLING_MORE_MATCH_LIST template;
     * the parser and result type are identical, so both can feed one handler.
     */
    public static void obtainMoreMatchList(ResponseHandler<GamblingMatchsBean> responseHandler, String language){
        String url = String.format(Api.API_GAMBLING_MORE_MATCH_LIST, language);
        ResponseListener<GamblingMatchsBean> responseListener = new ResponseListener<GamblingMatchsBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamblingMatchsPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * The URL built here must match getRoomTypeCache exactly, because that method gives
     * CacheHelper the same formatted string; keep the argument order of language then hall_uuid in
     * both.
     */
    public static void obtainRoomType(ResponseHandler<ArrayList<RoomTypeBean>> responseHandler, String language, String hall_uuid){
        String url = String.format(Api.API_GAMBLING_ROOM_TYPE, language, hall_uuid);
        ResponseListener<ArrayList<RoomTypeBean>> responseListener = new ResponseListener<ArrayList<RoomTypeBean>>(responseHandler, ResolveJsonHelper.resolveJson2POJO(RoomTypePojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * Reads synchronously from CacheHelper, using the URL of obtainRoomType as the lookup value.
     * The result is whatever the resolver gives for the cached entry and may be null; callers
     * should handle that before a request completes.
     */
    public static ArrayList<RoomTypeBean> getRoomTypeCache(String language, String hall_uuid) {
        String url = String.format(Api.API_GAMBLING_ROOM_TYPE, language, hall_uuid);
        return CacheHelper.getCache(url, ResolveJsonHelper.resolveJson2POJO(RoomTypePojo.class));
    }

    /**
     * Template arguments go in the order round_uuid, type_uuid, language; swapping them produces a
     * valid-looking but wrong URL, since all three are plain strings.
     */
    public static void obtainRoomRule(ResponseHandler<RoomOptionBean> responseHandler, String round_uuid, String type_uuid, String language){
        String url = String.format(Api.API_GAMBLING_RULE, round_uuid, type_uuid, language);
        ResponseListener<RoomOptionBean> responseListener = new ResponseListener<RoomOptionBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(RoomOptionPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * Shares API_GAMBLING_ROOM_DETAIL with obtainMRoomDetail; the only difference is that this one
     * parses into RoomBeanNew through RoomNewPojo.
     */
    public static void obtainRoomDetail(ResponseHandler<RoomBeanNew> responseHandler, String room_uuid, String user_uuid, String language, String token){
        String url = String.format(Api.API_GAMBLING_ROOM_DETAIL, room_uuid, user_uuid, language, token);
        ResponseListener<RoomBeanNew> responseListener = new ResponseListener<RoomBeanNew>(responseHandler, ResolveJsonHelper.resolveJson2POJO(RoomNewPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * Same URL as obtainRoomDetail, but the reply is parsed with RoomPojo into the older RoomBean
     * shape. Choose the method by the bean type the caller's screen expects.
     */
    public static void obtainMRoomDetail(ResponseHandler<RoomBean> responseHandler, String room_uuid, String user_uuid, String language, String token){
        String url = String.format(Api.API_GAMBLING_ROOM_DETAIL, room_uuid, user_uuid, language, token);
        ResponseListener<RoomBean> responseListener = new ResponseListener<RoomBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(RoomPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * Sent as a POST form rather than a URL query. The room_category argument is sent under the
     * key game_category, not room_category.
     */
    public static void createRoomRule(ResponseHandler<RoomBean> responseHandler, String hall_uuid, String room_category, String rules, String user_uuid, String token, String passport, String name){
        String url = Api.API_GAMBLING_ROOM_CREATE;
        ResponseListener<RoomBean> responseListener = new ResponseListener<RoomBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(RoomPojo.class));
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("hall_uuid", hall_uuid);
        parameters.put("game_category", room_category);
        parameters.put("rules", rules);
        parameters.put("user_uuid", user_uuid);
        parameters.put("token", token);
        // Passport is left out of the form entirely when null, so the server sees no passport
        // field at all rather than an empty one. The name entry that follows is put
        // unconditionally, even if null.
        if (passport != null) {
            parameters.put("passport", passport);
        }
        parameters.put("name", name);
        VolleyHelper.post(url, parameters, responseListener,responseListener);
    }

    /**
     * All five arguments are substituted positionally into API_MY_GAMBLING in the order state,
     * user_uuid, token, endpoint, language. The reply is parsed as a MyRoomListPojo into a list of
     * MyRoomBean.
     */
    public static void obtainMyGambling(ResponseHandler<ArrayList<MyRoomBean>> responseHandler,
                                        String state,
                                        String user_uuid,
                                        String token,
                                        String endpoint,
                                        String language){
        String url = String.format(Api.API_MY_GAMBLING, state, user_uuid, token, endpoint, language);
        ResponseListener<ArrayList<MyRoomBean>> responseListener = new ResponseListener<ArrayList<MyRoomBean>>(responseHandler, ResolveJsonHelper.resolveJson2POJO(MyRoomListPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * Unlike the listing calls above, this passes false as VolleyHelper.get's boolean flag. The
     * settlement, password, player-search and detail calls below do the same.
     */
    public static void obtainEnterRoom(ResponseHandler<EnterRoomBean> responseHandler, String room_uuid, String user_uuid, String token, String language){
        String url = String.format(Api.API_ENTER_ROOM, room_uuid, user_uuid, token, language);
        ResponseListener<EnterRoomBean> responseListener = new ResponseListener<EnterRoomBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(EnterRoomPojo.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }

    /**
     * Result is a GamblingSettlementBean parsed via GamblingSettlementPojo;
     * obtainGamblingGangFightSettlement below returns the same type from a different endpoint.
     */
    public static void obtainGamblingSettlement(ResponseHandler<GamblingSettlementBean> responseHandler, String room_uuid, String user_uuid, String token, String language){
        String url = String.format(Api.API_SETTLEMENT, room_uuid, user_uuid, token, language);
        ResponseListener<GamblingSettlementBean> responseListener = new ResponseListener<GamblingSettlementBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamblingSettlementPojo.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }

    /**
     * 帮结算
     * @param responseHandler
     * @param room_uuid
     * @param user_uuid
     * @param token
     * @param language
     */
    public static void obtainGamblingGangFightSettlement(ResponseHandler<GamblingSettlementBean> responseHandler, String room_uuid, String user_uuid, String token, String language){
        // Identical to obtainGamblingSettlement except for the API_GANG_FIGHT_SETTLEMENT template,
        // so one handler type can serve both settlement screens.
        String url = String.format(Api.API_GANG_FIGHT_SETTLEMENT, room_uuid, user_uuid, token, language);
        ResponseListener<GamblingSettlementBean> responseListener = new ResponseListener<GamblingSettlementBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamblingSettlementPojo.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }

    /**
     * The password is formatted straight into the GET URL without URL encoding, unlike the search
     * key in obtainGamblingPlayerSearch. The plain String result is taken from a StringWrapperV10.
     */
    public static void verifiedPassword(ResponseHandler<String> responseHandler, String room_uuid, String password, String user_uuid, String token, String language){
        String url = String.format(Api.API_ROOM_VERIFIED, room_uuid, password, user_uuid, token, language);
        ResponseListener<String> responseListener = new ResponseListener<String>(responseHandler, ResolveJsonHelper.resolveJson2POJO(StringWrapperV10.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }

    /**
     * Fetches the candidate players for a room as a ChoosePlayerBean. choosePlayer then sends one
     * of those players' ids back as scorecard_uuid.
     */
    public static void obtainRoomAlternativeMatcher(ResponseHandler<ChoosePlayerBean> responseHandler, String room_uuid, String language){
        String url = String.format(Api.API_GAMBLING_ROOM_ALTERNATIVE_MATCHER, room_uuid, language);
        ResponseListener<ChoosePlayerBean> responseListener = new ResponseListener<ChoosePlayerBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(ChoosePlayerPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * Uses GameCategorysPojo; obtainGamesModes also parses its reply with this class, so both
     * yield List<GameCategoryEntty> from different endpoints.
     */
    public static void obtainRoomCategories(ResponseHandler<List<GameCategoryEntty>> responseHandler, String hall_uuid, String language){
        String url = String.format(Api.API_GAMBLING_ROOM_CATEGORIES, hall_uuid, language);
        ResponseListener<List<GameCategoryEntty>> responseListener = new ResponseListener<List<GameCategoryEntty>>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GameCategorysPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * The player_uuid argument is posted under the key scorecard_uuid, so the value must be the id
     * the server uses for that player's card.
     */
    public static void choosePlayer(ResponseHandler<RoomBean> responseHandler, String room_uuid,
                                    String player_uuid, String user_uuid, String token, String camp){
        String url = Api.API_ROOM_CHOOSE_PLAYER;
        ResponseListener<RoomBean> responseListener = new ResponseListener<RoomBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(RoomPojo.class));
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("room_uuid", room_uuid);
        parameters.put("scorecard_uuid", player_uuid);
        parameters.put("user_uuid", user_uuid);
        parameters.put("token", token);
        // A camp of null or the string "-1" omits the field, so "-1" works as a no-camp value. Any
        // other string, including an empty one, is sent as is.
        if (camp != null && !camp.equals("-1")) {
            parameters.put("camp", camp);
        }
        VolleyHelper.post(url, parameters, responseListener, responseListener);
    }

    /**
     * 获取参与比赛用户
     */
    public static void obtainGamblingUsers(ResponseHandler<PlayerUsersBean> responseHandler, String room_uuid, String uuid, String user_uuid, String token, String language){
        // Template order is room_uuid, uuid, user_uuid, token, language; the second argument is a
        // plain uuid whose meaning depends on the API template.
        String url = String.format(Api.API_CHOOSE_PARTICIPATE_USERS, room_uuid, uuid, user_uuid, token, language);
        ResponseListener<PlayerUsersBean> responseListener = new ResponseListener<PlayerUsersBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(PlayerUsersPojo.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }

    /**
     * The search key is URL-encoded before it is formatted into the URL.
     */
    public static void obtainGamblingPlayerSearch(ResponseHandler<ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean>> responseHandler, String room_uuid, String key, String language){
        // Only a non-empty key is encoded, so null or "" passes unchanged into String.format. A
        // key of "a b" becomes "a+b" because URLEncoder uses form encoding.
        if (!TextUtils.isEmpty(key)) {
            try {
                // URLEncoder.encode returns a new string; reassigning the parameter means the
                // encoded value is the one formatted into the URL below.
                key = URLEncoder.encode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If the encoding fails, the stack trace is printed and the raw key is used, so
                // the request is still sent.
                e.printStackTrace();
            }
        }
        // Reply is parsed as a PlayerSearchPojo into a flat list of the nested PlayerBean type,
        // not a whole ChoosePlayerBean.
        String url = String.format(Api.API_GANG_SEARCH_PLAYER, room_uuid, key, language);
        ResponseListener<ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean>> responseListener = new ResponseListener<ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean>>(responseHandler, ResolveJsonHelper.resolveJson2POJO(PlayerSearchPojo.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }

    /**
     * Builds the hall search URL from round_uuid, key and language, then adds optional parameters
     * after it. The ampersand joins mean the formatted template must already contain a query
     * string.
     */
    public static void obtainSearchRoomList(ResponseHandler<HallBean> responseHandler, String round_uuid, String user_uuid, String token, String key, String endpoint, String language){
        // Same encoding step as obtainGamblingPlayerSearch; on failure the unencoded key is kept
        // and the request still goes out.
        if (!TextUtils.isEmpty(key)) {
            try {
                String keyTemp = URLEncoder.encode(key, "UTF-8");
                key = keyTemp;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String url = String.format(Api.API_GAMBLING_SEARCH_HALL, round_uuid, key, language);
        // The user id and token are added only when the token is non-empty, so a logged-out caller
        // gets the public result. user_uuid itself isn't checked and is appended even if null.
        if (!TextUtils.isEmpty(token)) {
            url += "&user_uuid=" + user_uuid + "&token=" + token;
        }
        // Endpoint is optional and appended unencoded. With a token "t", user "u" and endpoint
        // "e", the tail is &user_uuid=u&token=t&endpoint=e.
        if (!TextUtils.isEmpty(endpoint)) {
            url += "&endpoint=" + endpoint;
        }
        ResponseListener<HallBean> responseListener = new ResponseListener<HallBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(HallPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * Same optional-parameter scheme as obtainSearchRoomList but with no search key; only
     * round_uuid and language go into the template.
     */
    public static void obtainGameRooms(ResponseHandler<HallBean> responseHandler, String round_uuid, String user_uuid, String token, String endpoint, String language){
        String url = String.format(Api.API_GAMBLING_HALL, round_uuid, language);
        if (!TextUtils.isEmpty(token)) {
            url += "&user_uuid=" + user_uuid + "&token=" + token;
        }
        if (!TextUtils.isEmpty(endpoint)) {
            url += "&endpoint=" + endpoint;
        }
        ResponseListener<HallBean> responseListener = new ResponseListener<HallBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(HallPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**获取比赛房间
     * @param responseHandler
     * @param uuid
     * @param user_uuid
     * @param token
     */
    public static void obtainTableRoom(ResponseHandler<TableRoomDetailsBean> responseHandler, String uuid, String user_uuid, String token){
        // No language argument here; the template receives only uuid, user_uuid and token, in that
        // order.
        String url = String.format(Api.API_GAMBLING_TABLE_ROOM,uuid, user_uuid, token);
        ResponseListener<TableRoomDetailsBean> responseListener = new ResponseListener<TableRoomDetailsBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(TableRoomDetallsPojo.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }


    /**
     * 发起选洞
     * @param tag_choise
     * @param responseHandler
     * @param room_uuid
     * @param myId
     * @param token
     * @param choise
     */
    public static void choise(String tag_choise, ResponseHandler<HallBean.MassTableRoomsBean> responseHandler, String room_uuid, String myId, String token, String choise){
        // Posted with the overload of VolleyHelper.post that also takes tag_choise. The reply is
        // parsed as a MassTableRoomsPojo into HallBean.MassTableRoomsBean, not a whole HallBean.
        String url = Api.API_GAMBLING_HALL_CHOISE;
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("room_uuid", room_uuid);
        parms.put("user_uuid", myId);
        parms.put("token", token);
        parms.put("choise", choise);

        ResponseListener<HallBean.MassTableRoomsBean> responseListener = new ResponseListener<HallBean.MassTableRoomsBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(MassTableRoomsPojo.class));
        VolleyHelper.post(url, tag_choise, parms, responseListener, responseListener);
    }

    /**
     * Fetches the setting form to show before a room is created. Its PreCreateRoomSettingEntity
     * type is the same one obtainGamesRules returns for individual events.
     */
    public static void preCreateRoom(ResponseHandler<PreCreateRoomSettingEntity> responseHandler, String hall_uuid, String game_category, String user_uuid, String token){
        String url = Api.API_ROOM_ROOM_PRE_CREATE;
        ResponseListener<PreCreateRoomSettingEntity> responseListener = new ResponseListener<PreCreateRoomSettingEntity>(responseHandler, ResolveJsonHelper.resolveJson2POJO(PreCreateRoomSettingPojo.class));
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("hall_uuid", hall_uuid);
        parameters.put("game_category", game_category);
        parameters.put("user_uuid", user_uuid);
        parameters.put("token", token);
        VolleyHelper.post(url, parameters, responseListener, responseListener);
    }

    /**
     * Template order is room_uuid, user_uuid, token, language. The reply is parsed with
     * RoomRulesPojo into a RoomRulesBean.
     */
    public static void obtainRoomRules(ResponseHandler<RoomRulesBean> responseHandler, String room_uuid, String user_uuid, String token, String language){
        String url = String.format(Api.API_ROOM_RULES, room_uuid, user_uuid, token, language);
        ResponseListener<RoomRulesBean> responseListener = new ResponseListener<RoomRulesBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(RoomRulesPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * getGamblingHomeCache formats the same template with the same two arguments, so the two must
     * stay in step.
     */
    public static void obtainGamblingHome(ResponseHandler<GamblingBean> responseHandler, String user_uuid, String token){
        String url = String.format(Api.API_GAMBLING_HOME, user_uuid, token);
        ResponseListener<GamblingBean> responseListener = new ResponseListener<GamblingBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamblingBeanPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * Synchronous cache read keyed by the home URL; it may return null when obtainGamblingHome has
     * not yet stored a reply.
     */
    public static GamblingBean getGamblingHomeCache(String user_uuid, String token) {
        String url = String.format(Api.API_GAMBLING_HOME, user_uuid, token);
        return CacheHelper.getCache(url, ResolveJsonHelper.resolveJson2POJO(GamblingBeanPojo.class));
    }

    /**
     * Creates a player by name for the current user through a form POST. The reply is parsed with
     * NewPlayerBeanPojo into a single AllPlayerBean, the element type of obtainAllPalyer's list.
     */
    public static void createPayler(ResponseHandler<AllPlayerBean> responseHandler, String user_uuid, String token,String name){
        String url = Api.API_GAMBLING_CREATE_PAYLER;
        ResponseListener<AllPlayerBean> responseListener = new ResponseListener<AllPlayerBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(NewPlayerBeanPojo.class));
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("user_uuid", user_uuid);
        parameters.put("token", token);
        parameters.put("name", name);

        VolleyHelper.post(url, parameters, responseListener, responseListener);
    }

    /**
     * Passes false to VolleyHelper.get, yet getAllPlayerBeanCache reads CacheHelper with this same
     * URL; what it finds depends on what CacheHelper stored for that URL.
     */
    public static void obtainAllPalyer(ResponseHandler<ArrayList<AllPlayerBean>> responseHandler, String user_uuid, String token){
        String url = String.format(Api.API_GAMBLING_NEW_PALYER, user_uuid, token);
        ResponseListener<ArrayList<AllPlayerBean>> responseListener = new ResponseListener<ArrayList<AllPlayerBean>>(responseHandler, ResolveJsonHelper.resolveJson2POJO(AllPlayerPoJo.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }

    /**
     * Rebuilds the exact URL of obtainAllPalyer from user_uuid and token so the cache lookup uses
     * the same string.
     */
    public static ArrayList<AllPlayerBean> getAllPlayerBeanCache(String user_uuid, String token) {
        String url = String.format(Api.API_GAMBLING_NEW_PALYER, user_uuid, token);
        return CacheHelper.getCache(url, ResolveJsonHelper.resolveJson2POJO(AllPlayerPoJo.class));
    }

    /**
     * 刷新个人比赛
     * @param responseHandler
     * @param user_uuid
     * @param token
     * @param isPerson 为false时附带用户参数
     */
    public static void refreshIndividualEvent(ResponseHandler<ArrayList<PersonalBean>> responseHandler, String user_uuid, String token, boolean isPerson){
        // Uses the template unformatted. The user query is started with "?", so the base URL must
        // have no query of its own.
        String url = Api.API_INDIVIDUAL_EVENT_REFRESH;
        if (!isPerson) {
            // For example, isPerson false with user "u" and token "t" gives
            // base?user_uuid=u&token=t; with isPerson true the bare base URL is requested.
            url += String.format("?user_uuid=%1$s&token=%2$s",user_uuid, token);
        }
        ResponseListener<ArrayList<PersonalBean>> responseListener = new ResponseListener<ArrayList<PersonalBean>>(responseHandler, ResolveJsonHelper.resolveJson2POJO(PersionBeanPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**加载个人比赛更多
     * @param responseHandler
     * @param last_uuid
     * @param user_uuid
     * @param token
     * @param isPerson   为false时附带用户参数
     */
    public static void loadmoreIndividualEvent(ResponseHandler<ArrayList<PersonalBean>> responseHandler, String last_uuid, String user_uuid, String token, boolean isPerson){
        // Unlike the refresh call, the base already carries last_uuid as a query, so user
        // parameters are joined with "&". last_uuid is the paging cursor for the next batch.
        String url = String.format(Api.API_INDIVIDUAL_EVENT_MORE,last_uuid);
        if (!isPerson) {
            url += String.format("&user_uuid=%1$s&token=%2$s",user_uuid, token);
        }

        ResponseListener<ArrayList<PersonalBean>> responseListener = new ResponseListener<ArrayList<PersonalBean>>(responseHandler, ResolveJsonHelper.resolveJson2POJO(PersionBeanPojo.class));
        // Paging requests pass false as the flag, while the refresh call above passes true.
        VolleyHelper.get(url, false, responseListener, responseListener);
    }


    /**
     * Players is sent as one string field, which the caller must already have serialised in the
     * form the server expects. Name and password are sent only when non-null, so an empty string
     * is still sent.
     */
    public static void createIndividualMatch(ResponseHandler<GamblingIndividualBean> responseHandler, String user_uuid, String token,String players,String name,String password){
        String url = Api.API_GAMBLING_INDIVIDUAL_MATCH;
        ResponseListener<GamblingIndividualBean> responseListener = new ResponseListener<GamblingIndividualBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamblingIndividualBeanPojo.class));
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("user_uuid", user_uuid);
        parameters.put("token", token);
        parameters.put("players", players);
        if (name!=null)
        parameters.put("name", name);
        if (password!=null)
        parameters.put("password", password);
        VolleyHelper.post(url, parameters, responseListener, responseListener);
    }

    public static void obtainSettlement(ResponseHandler<ArrayList<Settlementbean>> responseHandler, String user_uuid, String token,String tournament_uuid,String password){
        // The template takes user_uuid, token and tournament_uuid; the password is added
        // afterwards.
        String url = String.format(Api.API_OBTAIN_SETTLEMENT,user_uuid, token, tournament_uuid  );
        // The password is appended only when non-empty and without URL encoding, so characters
        // like & or = in it would change the query.
        if (!TextUtils.isEmpty(password))
            url+="&password="+password;
        ResponseListener<ArrayList<Settlementbean>> responseListener = new ResponseListener<ArrayList<Settlementbean>>(responseHandler, ResolveJsonHelper.resolveJson2POJO(SettlementBeanPojo.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }

    public static void obtainIndividualDetails(ResponseHandler<GamblingIndividualBean> responseHandler, String user_uuid, String token,String uuid,String password){
        // Password is also passed to String.format as a fourth argument, and then appended as
        // &password= when non-empty, the same way as in obtainSettlement.
        String url = String.format(Api.API_OBTAIN_INDIVIDUAL_DETAILS,user_uuid, token, uuid,password );
        if (!TextUtils.isEmpty(password))
            url+="&password="+password;
        ResponseListener<GamblingIndividualBean> responseListener = new ResponseListener<GamblingIndividualBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamblingIndividualBeanPojo.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }

    public static void obtainGameDetails(ResponseHandler<GamesDetailsBean> responseHandler, String user_uuid, String token, String uuid){
        // Template order is user_uuid, token, uuid. The reply is parsed into GamesDetailsBean, the
        // type that requestBettingGames and updateBettingGames also return.
        String url = String.format(Api.API_OBTAIN_GAME_DETAILS,user_uuid, token, uuid);
        ResponseListener<GamesDetailsBean> responseListener = new ResponseListener<GamesDetailsBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamesDetailsBeanPojo.class));
        VolleyHelper.get(url, false, responseListener, responseListener);
    }

    public static void updateScroing(ResponseHandler<GamblingIndividualBean> responseHandler, String tournament_uuid,String pars,String scorecards){
        // The template is filled with the signed-in user's id and token from MyInfoModel, not from
        // parameters. The same two values are repeated in the PUT body.
        String url = Api.API_UPDATA_SCORING;
        url = String.format(url, MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken());
        ResponseListener<GamblingIndividualBean> responseListener = new ResponseListener<GamblingIndividualBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamblingIndividualBeanPojo.class));
        // Pars and scorecards are opaque strings that the caller must already have encoded; this
        // method only places them in the form. The updated event comes back as a
        // GamblingIndividualBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        params.put("token", MyInfoModel.getInstance().getToken());
        params.put("tournament_uuid",tournament_uuid);
        params.put("pars",pars);
        params.put("scorecards",scorecards);
        VolleyHelper.put(url, params, responseListener, responseListener);
    }

    public static void obtainGamesModes(ResponseHandler<List<GameCategoryEntty>> responseHandler, String user_uuid, String token, String tournament_uuid, String language){
        // Returns the game modes for a tournament in the same List<GameCategoryEntty> shape as
        // obtainRoomCategories, since both use GameCategorysPojo.
        String url = String.format(Api.API_BETTING_GAMES_MODES, user_uuid, token, tournament_uuid, language);
        ResponseListener<List<GameCategoryEntty>> responseListener = new ResponseListener<List<GameCategoryEntty>>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GameCategorysPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    public static void obtainGamesRules(ResponseHandler<PreCreateRoomSettingEntity> responseHandler, String user_uuid, String token,String game_uuid,String mode){
        // Mode goes into the template as its third argument and is also appended as &mode= when
        // non-empty. game_uuid is added only when non-empty, so an empty game_uuid asks for rules
        // without a specific game.
        String url = String.format(Api.API_BETTING_GAMES_RULES, user_uuid, token,mode);
        if (!TextUtils.isEmpty(game_uuid))
            url+="&game_uuid="+game_uuid;
        if (!TextUtils.isEmpty(mode))
            url+="&mode="+mode;
        ResponseListener<PreCreateRoomSettingEntity> responseListener = new ResponseListener<PreCreateRoomSettingEntity>(responseHandler, ResolveJsonHelper.resolveJson2POJO(PreCreateRoomSettingPojo.class));
        VolleyHelper.get(url, true, responseListener, responseListener);
    }

    /**
     * 提交比赛
     * @param responseHandler
     * @param tournament_uuid
     * @param mode
     * @param players
     * @param rules
     * @param user_uuid
     * @param token
     */
    public static void requestBettingGames(ResponseHandler<GamesDetailsBean> responseHandler,
                                           String tournament_uuid,String mode,String players,String rules, String user_uuid, String token){
        // Creates a game with a POST to API_BETTING_GAMES. updateBettingGames sends a PUT to the
        // same URL with a uuid in place of tournament_uuid, mode and players.
        String url = Api.API_BETTING_GAMES;
        ResponseListener<GamesDetailsBean> responseListener = new ResponseListener<GamesDetailsBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamesDetailsBeanPojo.class));
        // Players and rules are passed through as pre-built strings; every field is put even when
        // null.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("tournament_uuid", tournament_uuid);
        parameters.put("mode", mode);
        parameters.put("players", players);
        parameters.put("rules", rules);
        parameters.put("user_uuid", user_uuid);
        parameters.put("token", token);
        VolleyHelper.post(url, parameters, responseListener, responseListener);

    }

    /**
     * 修改规则
     * @param responseHandler
     * @param uuid
     * @param rules
     * @param user_uuid
     * @param token
     */
    public static void updateBettingGames(ResponseHandler<GamesDetailsBean> responseHandler,
                                          String uuid,String rules, String user_uuid, String token){
        // The PUT is identified by the game's uuid and changes only the rules. The reply has the
        // same GamesDetailsBean shape as the create call.
        String url = Api.API_BETTING_GAMES;
        ResponseListener<GamesDetailsBean> responseListener = new ResponseListener<GamesDetailsBean>(responseHandler, ResolveJsonHelper.resolveJson2POJO(GamesDetailsBeanPojo.class));
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("uuid", uuid);
        parameters.put("rules", rules);
        parameters.put("user_uuid", user_uuid);
        parameters.put("token", token);
        VolleyHelper.put(url, parameters, responseListener, responseListener);

    }

    public static void deleteplayer(ResponseHandler<Object> responseHandler,
                                          String uuid){
        // The current user's id and token come from MyInfoModel, followed by the player uuid; the
        // caller only supplies which player to delete.
        String url = String.format(Api.API_DELETE_GAMES_PLAYER,MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken(),uuid);
        // The reply body is parsed through ObjectWrapperV10 and handed to the handler as a plain
        // Object, so callers can only tell success from failure.
        ResponseListener<Object> responseListener = new ResponseListener<Object>(responseHandler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV10.class));
        VolleyHelper.delete(url, false, responseListener, responseListener);

    }

    public static void editMatchName(ResponseHandler<Object> responseHandler,
                                    String uuid,
                                    String name,
                                    String user_uuid,
                                    String token){
        // A PUT of the new name for the item with the given uuid. Unlike deleteplayer, the user id
        // and token are taken as arguments and the reply is parsed with WrapperV10.
        String url = Api.API_BETTING_CHANGE_NAME;
        ResponseListener<Object> responseListener = new ResponseListener<Object>(responseHandler, ResolveJsonHelper.resolveJson2POJO(WrapperV10.class));
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("uuid", uuid);
        parameters.put("name", name);
        parameters.put("user_uuid", user_uuid);
        parameters.put("token", token);
        VolleyHelper.put(url, parameters, responseListener, responseListener);
    }

}
