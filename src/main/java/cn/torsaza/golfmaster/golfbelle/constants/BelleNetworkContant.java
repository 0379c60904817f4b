/*
 * Builds the beauty API URLs from the shared API_URL base. The list, search and info templates
 * have positional %1$s and %2$s slots that String.format fills, and the second slot always takes
 * the user uuid. The banner endpoint hangs off the v10 base rather than v1.
 */
package cn.torsaza.golfmaster.golfbelle.constants;

import cn.torsaza.golfmaster.constants.NetworkConstant;

public class BelleNetworkContant extends NetworkConstant {
    public static final String API_BELLE = API_URL + "/v1/home/beauties";

    public static final String API_BELLE_V10 = API_URL + "/v10/home";

    public static final String API_BELLE_LIST = API_BELLE + "/list?page=%1$s&user_uuid=%2$s";

    public static final String API_BELLE_SEARCH = API_BELLE + "/search?keyword=%1$s&user_uuid=%2$s";

    public static final String API_BEAUTY_INFO = API_BELLE + "/show?beauty_uuid=%1$s&user_uuid=%2$s";

    public static final String API_BEAUTY_VOTE = API_BELLE + "/vote";

    public static final String API_BEAUTY_LIST_SHARE = API_BELLE + "/share";

    public static final String API_BEAUTY_BANNER = API_BELLE_V10 + "/beauty_banners";
}
