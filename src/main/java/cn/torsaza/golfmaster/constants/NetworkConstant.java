/*
 * Holds the server endpoints as format patterns: numbered %n$s placeholders take String.format
 * arguments in the stated order. Everything is built on API_URL, which comes from the
 * golfmaster.api.url system property and falls back to the built-in host.
 */
package cn.torsaza.golfmaster.constants;

/**
 * 服务器请求常量类
 */
public class NetworkConstant {
    /**
     * The property is read once, at class initialisation. The fields below copy API_URL's value at
     * that moment, so assigning API_URL later changes none of them.
     */
    public static String API_URL = System.getProperty("golfmaster.api.url", "https://api.courseapp.example");
    public static String HTTP = "https";
    public static String RULE_DETAILS = "http://h5app.courseapp.example/static/rule_details/index.html#%1$s";
    public static String BASE_VERSION = ".";
    /**
     * The user group sits under the v1 prefix; the v10 variant sits alongside it under a separate
     * prefix.
     */
    public static String API_URL_USER = API_URL + "/v1/user";
    public static String API_URL_USER_V10 = API_URL + "/v10/user";

    // user
    public static String API_USER_UPDATE_HEAD_PORTRAIT = API_URL_USER + "/users/update_image";
    /**
     * Both user endpoints here take no placeholders, so any parameters have to travel outside the
     * URL.
     */
    public static String API_USER_FEEDBACK = API_URL_USER + "/users/feedback";
    public static String API_USER_FILL_INFORMATION = API_URL_USER + "/users/fill_information";

    // tournament (赛事): the Volley models' URLs, String.format arguments in the order the models pass them
    public static String API_TOURNAMENT_TAGS = API_URL + "/v10/tournament/tours?language=%1$s";
    /**
     * Five positional arguments: for example, String.format(API_TOURNAMENTS, "t1", d, "120.1",
     * "30.2", "en") fills tour_uuid, date, longitude, latitude and language in that order.
     */
    public static String API_TOURNAMENTS = API_URL + "/v10/tournament/tournaments?tour_uuid=%1$s&date=%2$s&longitude=%3$s&latitude=%4$s&language=%5$s";
    public static String API_TOURNAMENT_INFO = API_URL + "/v10/tournament/tournaments/show?uuid=%1$s&language=%2$s";
    /**
     * Unlike its neighbours, the sidebar endpoint sits under the v11 prefix.
     */
    public static String API_TOURNAMENT_SIL_DING_BAR = API_URL + "/v11/tournament/tournaments/sidebar?uuid=%1$s&language=%2$s";
    public static String API_MATCHPLAYOVERVIEW = API_URL + "/v10/tournament/tee_times/overview.json?tee_uuid=%1$s&language=%2$s";
    public static String API_MATCHPLAYSCORE = API_URL + "/v10/tournament/scorecards/mp_scorecards.json?tee_uuid=%1$s&language=%2$s";
    public static String API_MATCH_PLAY_LIVE_SCORING = API_URL + "/v10/tournament/tournaments/mp_livescoring?uuid=%1$s&language=%2$s";
    public static String API_NEW_MATCH_SCOREBOARDS = API_URL + "/v10/tournament/scoreboards?user_uuid=%1$s&group_uuid=%2$s&language=%3$s";
    public static String API_NEW_MATCH_TEAMS_SCOREBOARDS = API_URL + "/v10/tournament/teams?user_uuid=%1$s&group_uuid=%2$s&language=%3$s";
    public static String API_NEW_MATCH_TEAMS_SCORE = API_URL + "/v10/tournament/teams/detail?uuid=%1$s&language=%2$s";
    /**
     * String.format inserts keywords exactly as given; this pattern does no URL encoding itself.
     */
    public static String API_NEW_MATCH_SEARCH = API_URL + "/v10/tournament/players/search?group_uuid=%1$s&keywords=%2$s&language=%3$s";
    public static String API_USER_SCORECARDS = API_URL + "/v10/tournament/scorecards?player_uuid=%1$s&user_uuid=%2$s&language=%3$s";
    public static String API_ATTENTION_USER_SCORECARDS = API_URL + "/v10/tournament/players/follow?player_uuid=%1$s&user_uuid=%2$s&language=%3$s";
    public static String API_TEAM_STROKE_USER_SCORECARDS = API_URL + "/v10/tournament/scorecards/tp_scorecards?team_uuid=%1$s&tee_uuid=%2$s&language=%3$s";
    public static String API_SINGLE_STROKE_TEE_TIMES = API_URL + "/v10/tournament/tee_times?group_uuid=%1$s&language=%2$s";
    public static String API_TEAM_STROKE_TEE_TIMES = API_URL + "/v10/tournament/tee_times/tp_tees?group_uuid=%1$s&language=%2$s";
    public static String API_MATCH_NEWS_LIST = API_URL + "/v10/tournament/news_reports?tournament_uuid=%1$s&language=%2$s";
    /**
     * This is the paging form of API_MATCH_NEWS_LIST: the same path with last_request_uuid
     * inserted as the second argument, so language moves to third.
     */
    public static String API_MATCH_NEWSLIST_MORE = API_URL + "/v10/tournament/news_reports?tournament_uuid=%1$s&last_request_uuid=%2$s&language=%3$s";
    public static String API_MATCH_NEWSDETAIL = API_URL + "/v10/tournament/news_reports/show?uuid=%1$s&language=%2$s";
    public static String API_MATCH_BULLETINLIST = API_URL + "/v10/tournament/announcements?tournament_uuid=%1$s&language=%2$s";
    public static String API_MATCH_BULLETIN_DETAIL = API_URL + "/v10/tournament/announcements/show?uuid=%1$s&language=%2$s";
    public static String API_MATCH_LUCK_DRAW = API_URL + "/v10/tournament/lotteries/create?language=%1$s";
    public static String API_MATCH_PRIZES_SHOW = API_URL + "/v10/tournament/tournaments/prize?tournament_uuid=%1$s&language=%2$s";

    // forum (头条): the Volley models' URLs, String.format arguments in the order the models pass them
    public static String API_HEADLINES_ARTICLELIST = API_URL + "/v10/news/articles/list";
    /**
     * The plain list takes no placeholders; each _MORE or channel variant adds last_request_uuid
     * and/or channel_uuid in the order numbered.
     */
    public static String API_HEADLINES_ARTICLELIST_MORE = API_URL + "/v10/news/articles/list?last_request_uuid=%1$s";
    public static String API_HEADLINES_CHANNELLIST = API_URL + "/v10/news/articles/list?channel_uuid=%1$s";
    public static String API_HEADLINES_CHANNELLIST_MORE = API_URL + "/v10/news/articles/list?channel_uuid=%1$s&last_request_uuid=%2$s";
    /**
     * From here the news endpoints mix the v1 and v10 prefixes, so a change to one prefix does not
     * carry over to the others.
     */
    public static String API_HEADLINES_SEARCH_ARTICLE = API_URL + "/v1/news/articles/search_article?keywords=%1$s";
    public static String API_HEADLINES_ARTICLES_DETAIL = API_URL + "/v1/news/articles/show?uuid=%1$s&user_uuid=%2$s";
    public static String API_HEADLINES_CHANNELS = API_URL + "/v1/news/channels/list";
    public static String API_HEADLINES_COMMENTS = API_URL + "/v1/news/comments/list?article_uuid=%1$s";
    public static String API_HEADLINES_COMMENTS_WITH_USER = API_URL + "/v1/news/comments/list?article_uuid=%1$s&user_uuid=%2$s";
    public static String API_HEADLINES_COMMENTS_MORE = API_URL + "/v1/news/comments/list?article_uuid=%1$s&last_request_uuid=%2$s";
    /**
     * Three arguments in the order article uuid, user uuid, last_request_uuid; the variant without
     * the user drops the middle one.
     */
    public static String API_HEADLINES_COMMENTS_MORE_WITH_UESR = API_URL + "/v1/news/comments/list?article_uuid=%1$s&user_uuid=%2$s&last_request_uuid=%3$s";
    public static String API_HEADLINES_ADDCOMMENT = API_URL + "/v1/news/comments/add_comment";
    public static String API_HEADLINES_APPLAUD = API_URL + "/v1/news/applauds/applauded";
    public static String API_HEADLINES_COLLECT_COLLECTED = API_URL + "/v1/news/collects/collected";
    /**
     * The token is passed as a query parameter, second in order, and the load-more form appends
     * last_request_uuid as the third argument.
     */
    public static String API_HEADLINES_COLLECTLIST = API_URL + "/v1/news/collects/list?user_uuid=%1$s&token=%2$s";
    public static String API_HEADLINES_COLLECTLIST_LOAD_MORE = API_URL + "/v1/news/collects/list?user_uuid=%1$s&token=%2$s&last_request_uuid=%3$s";
    public static String API_HEADLINES_LOTTERY_DRAWS = API_URL + "/v1/news/lottery_draws/create";
    /**
     * The article's share page: "uuid" is replaced by the article's uuid.
     */
    public static String API_SHARE_ARTICLES = API_URL + "/v1/news/articles/share/uuid";

    // misc: 百佳评选页（VoteActivity）的轮播图
    public static String API_VOTE_BANNERS = API_URL + "/v10/home/vote_banners";

    // start: 旧版首页（IndexActivity）检查版本：本机的版本号和渠道，应答 AppVersion（是否必须升级）
    public static String API_HOME_APP_VERSION = API_URL + "/v1/home/app_version?os=Android&version=%1$s&channel=%2$s";
}
