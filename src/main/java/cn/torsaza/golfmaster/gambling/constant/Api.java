package cn.torsaza.golfmaster.gambling.constant;

import cn.torsaza.golfmaster.constants.NetworkConstant;

/**
 * Urls of the betting game for the Volley requests of GamblingModel and RoomApi. A url with %n$s
 * places is filled in with String.format before use, in the order the callers pass the values;
 * the rest are posted to as they are.
 */
public class Api extends NetworkConstant {

    /** 竞猜首页: user_uuid, token */
    public static final String API_GAMBLING_HOME = API_URL + "/v10/betting/tournaments/home.json?user_uuid=%1$s&token=%2$s";
    /** 赛事竞猜: language */
    public static final String API_GAMBLING_MATCH_LIST = API_URL + "/v11/tournament/halls/halls?language=%1$s";
    /** 更多赛事竞猜, without the banners: language */
    public static final String API_GAMBLING_MORE_MATCH_LIST = API_URL + "/v11/tournament/halls/halls?hide_banner=true&language=%1$s";

    /** 竞猜大厅房间列表: hall_uuid, language */
    public static final String API_GAMBLING_HALL = API_URL + "/v11/tournament/game_rooms/index?hall_uuid=%1$s&language=%2$s";
    /** 大厅房间搜索: hall_uuid, key, language */
    public static final String API_GAMBLING_SEARCH_HALL = API_URL + "/v11/tournament/game_rooms/search?hall_uuid=%1$s&key=%2$s&language=%3$s";
    /** 大厅房间类型: language, hall_uuid */
    public static final String API_GAMBLING_ROOM_TYPE = API_URL + "/v10/tournament/game_rooms/room_types?language=%1$s&hall_uuid=%2$s";
    /** 房间类型的规则选项: hall_uuid, room_type_uuid, language */
    public static final String API_GAMBLING_RULE = API_URL + "/v10/tournament/game_rooms/options?hall_uuid=%1$s&room_type_uuid=%2$s&language=%3$s";
    /** 按规则选项建房 (post) */
    public static final String API_GAMBLING_CREATE_ROOM = API_URL + "/v10/tournament/game_rooms.json";
    /** 房间类型列表: hall_uuid, language */
    public static final String API_GAMBLING_ROOM_CATEGORIES = API_URL + "/v11/tournament/calculate_rules/index?hall_uuid=%1$s&language=%2$s";
    /** 建房前的规则 (post) */
    public static final String API_ROOM_ROOM_PRE_CREATE = API_URL + "/v11/tournament/calculate_rules/room_pre_create";
    /** 按规则建房 (post) */
    public static final String API_GAMBLING_ROOM_CREATE = API_URL + "/v11/tournament/game_rooms/create_with_rules";

    /** 房间详情: room_uuid, user_uuid, language, token */
    public static final String API_GAMBLING_ROOM_DETAIL = API_URL + "/v11/tournament/game_rooms/show?room_uuid=%1$s&user_uuid=%2$s&language=%3$s&token=%4$s";
    /** 进入房间: room_uuid, user_uuid, token, language */
    public static final String API_ENTER_ROOM = API_URL + "/v10/tournament/game_rooms/enter_room?room_uuid=%1$s&user_uuid=%2$s&token=%3$s&language=%4$s";
    /** 房间密码验证: room_uuid, passport, user_uuid, token, language */
    public static final String API_ROOM_VERIFIED = API_URL + "/v10/tournament/game_rooms/room_verified?room_uuid=%1$s&passport=%2$s&user_uuid=%3$s&token=%4$s&language=%5$s";
    /** 房间规则: room_uuid, user_uuid, token, language */
    public static final String API_ROOM_RULES = API_URL + "/v11/tournament/game_rooms/rules?room_uuid=%1$s&user_uuid=%2$s&token=%3$s&language=%4$s";
    /** 房间结算: room_uuid, user_uuid, token, language */
    public static final String API_SETTLEMENT = API_URL + "/v11/tournament/game_rooms/settlement?room_uuid=%1$s&user_uuid=%2$s&token=%3$s&language=%4$s";
    /** 群战房间结算: room_uuid, user_uuid, token, language */
    public static final String API_GANG_FIGHT_SETTLEMENT = API_URL + "/v11/tournament/game_rooms/gang_fight_settlement?room_uuid=%1$s&user_uuid=%2$s&token=%3$s&language=%4$s";

    /** 房间可选球员: room_uuid, language */
    public static final String API_GAMBLING_ROOM_ALTERNATIVE_MATCHER = API_URL + "/v11/tournament/scorecards/index?room_uuid=%1$s&language=%2$s";
    /** 球员搜索: room_uuid, key, language */
    public static final String API_GANG_SEARCH_PLAYER = API_URL + "/v11/tournament/scorecards/search.json?room_uuid=%1$s&key=%2$s&language=%3$s";
    /** 选择球员 (post) */
    public static final String API_ROOM_CHOOSE_PLAYER = API_URL + "/v11/tournament/participate_users/create";
    /** 选了此球员的用户: room_uuid, uuid, user_uuid, token, language */
    public static final String API_CHOOSE_PARTICIPATE_USERS = API_URL + "/v10/tournament/participate_users/choose_participate_users?room_uuid=%1$s&uuid=%2$s&user_uuid=%3$s&token=%4$s&language=%5$s";
    /** 我的竞猜: state, user_uuid, token, endpoint, language */
    public static final String API_MY_GAMBLING = API_URL + "/v11/tournament/participate_users/index?state=%1$s&user_uuid=%2$s&token=%3$s&endpoint=%4$s&language=%5$s";

    /** 大桌竞猜房间: uuid, user_uuid, token */
    public static final String API_GAMBLING_TABLE_ROOM = API_URL + "/v11/tournament/mass_table_rooms.json?uuid=%1$s&user_uuid=%2$s&token=%3$s";
    /** 大桌竞猜押注 (post) */
    public static final String API_GAMBLING_HALL_CHOISE = API_URL + "/v11/tournament/mass_table_rooms_users/wager";

    /** 我的球员: user_uuid, token */
    public static final String API_GAMBLING_NEW_PALYER = API_URL + "/v10/betting/players/index.json?user_uuid=%1$s&token=%2$s";
    /** 新建球员 (post) */
    public static final String API_GAMBLING_CREATE_PAYLER = API_URL + "/v10/betting/players.json";
    /** 删除球员: user_uuid, token, uuid */
    public static final String API_DELETE_GAMES_PLAYER = API_URL + "/v10/betting/players.json?user_uuid=%1$s&token=%2$s&uuid=%3$s";

    /** 个人赛事; the user query is added by the caller */
    public static final String API_INDIVIDUAL_EVENT_REFRESH = API_URL + "/v10/betting/tournaments/index.json";
    /** 个人赛事加载更多: last_uuid */
    public static final String API_INDIVIDUAL_EVENT_MORE = API_URL + "/v10/betting/tournaments/index.json?last_uuid=%1$s";
    /** 新建赛事 (post) */
    public static final String API_GAMBLING_INDIVIDUAL_MATCH = API_URL + "/v10/betting/tournaments.json";
    /** 赛事详情: user_uuid, token, uuid; the password is added by the caller */
    public static final String API_OBTAIN_INDIVIDUAL_DETAILS = API_URL + "/v10/betting/tournaments.json?user_uuid=%1$s&token=%2$s&uuid=%3$s";
    /** 修改赛事名称 (put) */
    public static final String API_BETTING_CHANGE_NAME = API_URL + "/v10/betting/tournaments/change_name.json";
    /** 结算单: user_uuid, token, tournament_uuid; the password is added by the caller */
    public static final String API_OBTAIN_SETTLEMENT = API_URL + "/v10/betting/settlements.json?user_uuid=%1$s&token=%2$s&tournament_uuid=%3$s";
    /** 计分 (put): user_uuid, token */
    public static final String API_UPDATA_SCORING = API_URL + "/v10/betting/scorecards.json?user_uuid=%1$s&token=%2$s";

    /** 对局 (post creates, put changes the rules) */
    public static final String API_BETTING_GAMES = API_URL + "/v10/betting/games.json";
    /** 对局详情: user_uuid, token, uuid */
    public static final String API_OBTAIN_GAME_DETAILS = API_URL + "/v10/betting/games.json?user_uuid=%1$s&token=%2$s&uuid=%3$s";
    /** 对局模式: user_uuid, token, tournament_uuid, language */
    public static final String API_BETTING_GAMES_MODES = API_URL + "/v10/betting/games/modes.json?user_uuid=%1$s&token=%2$s&tournament_uuid=%3$s&language=%4$s";
    /** 对局规则: user_uuid, token; game_uuid and mode are added by the caller */
    public static final String API_BETTING_GAMES_RULES = API_URL + "/v10/betting/games/rules.json?user_uuid=%1$s&token=%2$s";
}
