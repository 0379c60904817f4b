package cn.torsaza.golfmaster.constants;

/**
 * 服务器请求常量类
 */
public class NetworkConstant {
    public static String API_URL = System.getProperty("golfmaster.api.url", "https://api.courseapp.example");
    public static String HTTP = "https";
    /**
     * %1$s is the format slot for the rule to show after the '#'.
     */
    public static String RULE_DETAILS = "http://h5app.courseapp.example/static/rule_details/index.html#%1$s";
    public static String BASE_VERSION = ".";
    /**
     * Built once when the class loads, so a later change to API_URL does not reach the user URLs.
     */
    public static String API_URL_USER = API_URL + "/v1/user";
    public static String API_URL_USER_V10 = API_URL + "/v10/user";

    // misc: 百佳评选页（VoteActivity）的轮播图
    public static String API_VOTE_BANNERS = API_URL + "/v10/home/vote_banners";
}
