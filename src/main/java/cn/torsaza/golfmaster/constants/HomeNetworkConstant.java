/*
 * Builds home-screen endpoint paths by appending versioned segments to the inherited API_URL base.
 * The splash path is a format string that takes width first and height second.
 */
package cn.torsaza.golfmaster.constants;

public class HomeNetworkConstant extends NetworkConstant {
    private static final String API_HOME_V1 = API_URL+"/v1/home";
    private static final String API_HOME_V10 = API_URL+"/v10/home";
    //开屏图片
    public static String API_HOME_SPLASH = API_HOME_V10+"/splash?width=%1$s&height=%2$s";
    //欢迎页
    public static String API_HOME_WELCOME = API_HOME_V10+"/welcome";
    //首页
    public static String API_HOME_LAYOUT = API_HOME_V1+"/banners/layout";
    //扑克数据
    public static String API_HOME_POKKER_BANNERS = API_HOME_V10+"/pokka_banners";
    //抽取扑克
    public static String API_HOME_POKKER_DRAW = API_HOME_V1+"/pokka_banners/draw";
}
