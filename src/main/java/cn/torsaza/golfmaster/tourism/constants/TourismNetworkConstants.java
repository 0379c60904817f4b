/*
 * Holds the URL templates for the tourism order endpoints, built on the inherited base API
 * address; their positional %n$s slots are filled by String.format before each request.
 */
package cn.torsaza.golfmaster.tourism.constants;

import cn.torsaza.golfmaster.constants.NetworkConstant;

/**
 * 旅游 接口 常量
 */
public class TourismNetworkConstants extends NetworkConstant {

    private static final String API_TOURISM = API_URL;

    /**
     * 旅游订单列表
     */
    public static String API_TOURISM_ORDER_LIST = API_TOURISM + "/v10/tourism/orders.json?user_uuid=%1$s&token=%2$s&page=%3$s";

    /**
     * 旅游订单详情
     */
    public static String API_TOURISM_ORDER_DETAILS = API_TOURISM + "/v10/tourism/orders/show.json?uuid=%1$s&user_uuid=%2$s&token=%3$s";


}
