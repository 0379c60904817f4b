/*
 * Builds the booking-service endpoint URLs for the vote feature by appending paths to the
 * inherited API_URL base. The public strings are String.format patterns whose numbered
 * placeholders (%1$s, %2$s and so on) are filled in order by the caller, so argument order must
 * match the placeholder numbers.
 */
package cn.torsaza.golfmaster.golfvote.constants;

import cn.torsaza.golfmaster.constants.NetworkConstant;

public class GolfVoteNetworkConstant extends NetworkConstant {
    /**
     * Shared /v1/booking prefix that every public URL below is built from, so changing it moves
     * all of them at once.
     */
    private static final String API_BOOKING = API_URL + "/v1/booking";
    @SuppressWarnings("unused")
    private static final String API_BOOKING_V2 = API_URL + "/v2/booking";
    @SuppressWarnings("unused")
    private static final String API_BOOKING_V10 = API_URL + "/v10/booking";
    public static String API_Vote_COURSELIST = API_BOOKING + "/courses/pokka_list?pokka_type=%1$s&longitude=%2$s&latitude=%3$s";
    public static String API_Vote_user_COURSELIST = API_BOOKING + "/courses/pokka_list?pokka_type=%1$s&longitude=%2$s&latitude=%3$s&user_uuid=%4$s&token=%5$s";
    public static String API_VOTE_SHARE = API_BOOKING + "/courses/top_100_share?pokka_type=%1$s";
    public static String API_VOTE_SEARCH = API_BOOKING + "/courses/pokka_search?pokka_type=%1$s&keywords=%2$s";
    public static String API_VOTE_USER_SEARCH = API_BOOKING + "/courses/pokka_search?pokka_type=%1$s&keywords=%2$s&user_uuid=%3$s";
    public static String API_VOTE_THROW = API_BOOKING + "/courses/pokka_vote";
    /**
     * Seven positional placeholders, in order: pokka_type, page, longitude, latitude, user_uuid,
     * token and exclude_ranking_uuid; for example page 2 and longitude 121.5 render as
     * page=2&longitude=121.5.
     */
    public static String API_Vote_user_COURSELIST_Top_five = API_BOOKING + "/courses/pokka_list_and_top_five?pokka_type=%1$s&page=%2$s&longitude=%3$s&latitude=%4$s&user_uuid=%5$s&token=%6$s&exclude_ranking_uuid=%7$s";
    public static String API_Vote_onLoadMore = API_BOOKING + "/courses/pokka_list?pokka_type=%1$s&page=%2$s&longitude=%3$s&latitude=%4$s";
    public static String API_Vote_user_onLoadMore = API_BOOKING + "/courses/pokka_list?pokka_type=%1$s&page=%2$s&longitude=%3$s&latitude=%4$s&user_uuid=%5$s&token=%6$s";
    public static String API_BOOKING_TOP_100_COUSES_WITH_TOKEN = API_BOOKING + "/courses/top_100?longitude=%1$s&latitude=%2$s&user_uuid=%3$s&token=%4$s";
}
