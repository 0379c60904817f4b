/*
 * Holds the H5 page addresses the app opens, and all but three of them are built on H5_BASE.
 * Because the class extends NetworkConstant, those inherited constants can also be reached through
 * Api.
 */
package cn.torsaza.golfmaster.activities.constants;

import cn.torsaza.golfmaster.constants.NetworkConstant;

public class Api extends NetworkConstant {
    public static final String H5_BASE = "http://h5app.sportsapp.example";

    /** 首页 */
    public static final String H5_CLUB_HOME = H5_BASE + "/newclub/home/index.html#/index";
    /** 教学H5 URL */
    public static final String H5_TEACHING = H5_BASE + "/header/home/index.html#/teacher_home";
    /** 俱乐部 URL */
    public static final String H5_CLUB = H5_BASE + "/masterClub/home/index.html";
    /**
     * This is a format template in which %1$s takes the user uuid and %2$s the token, by position.
     * For example, call String.format(H5_CLUB_BILL, uuid, token); H5_CLUB_INTEGRAL takes the same
     * pair.
     */
    public static final String H5_CLUB_BILL = H5_BASE + "/masterClub/home/index.html#/bill?user_uuid=%1$s&token=%2$s";
    /** 个人中心 - 积分记录 URL */
    public static final String H5_CLUB_INTEGRAL = H5_BASE + "/masterClub/home/index.html#/integral?user_uuid=%1$s&token=%2$s";
    /** 主页游戏规则答题页面-竞猜 URL */
    public static final String H5_GUESS_RULES = "http://203.0.113.72:8084/static/rule_details/index.html";
    /** 添加游戏指南页面-娱乐 URL */
    public static final String H5_GAMBING_GUIDE = "http://home.sportsapp.example/tournament_game/guide?v=%1$s";
    /** H5首页 URL */
    public static final String H5_HOME_URL = "http://home.sportsapp.example";
}
