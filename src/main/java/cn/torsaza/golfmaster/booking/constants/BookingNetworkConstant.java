/*
 * Builds the booking endpoint addresses by appending versioned paths to the inherited API_URL
 * base. Templated entries use positional %n$s slots meant for String.format. Each _WITH_TOKEN or
 * _AND_TOKEN twin repeats its plain query and appends user_uuid and token at the next slot
 * positions. Entries without slots are already complete addresses.
 */
package cn.torsaza.golfmaster.booking.constants;

import cn.torsaza.golfmaster.constants.NetworkConstant;

public class BookingNetworkConstant extends NetworkConstant {

  /**
   * The three prefixes differ only in their version segment, so each endpoint's version is fixed
   * by the prefix it concatenates.
   */
  private static final String API_BOOKING = API_URL + "/v1/booking";
  private static final String API_BOOKING_V2 = API_URL + "/v2/booking";
  private static final String API_BOOKING_V10 = API_URL + "/v10/booking";

  /**
   * For example, String.format with "121.4" and "31.2" fills longitude and then latitude, giving
   * the base plus /v1/booking/courses/top_100?longitude=121.4&latitude=31.2.
   */
  public static String API_BOOKING_TOP_100_COUSES =
      API_BOOKING + "/courses/top_100?longitude=%1$s&latitude=%2$s";

  public static String API_BOOKING_TOP_100_COUSES_WITH_TOKEN =
      API_BOOKING + "/courses/top_100?longitude=%1$s&latitude=%2$s&user_uuid=%3$s&token=%4$s";

  public static String API_BOOKING_FREQUENTLY =
      API_BOOKING_V10 + "/familiar_courses/index?user_uuid=%1$s&token=%2$s&page=%3$s";

  public static String API_BOOKING_COLLECT_COURSE = API_BOOKING + "/courses/collect";

  public static String API_BOOKING_DISCARD_COURSE = API_BOOKING + "/courses/discard";

  /**
   * The page number is the third slot and the province name the fourth; the token variant keeps
   * these four slots and adds user_uuid as the fifth and token as the sixth.
   */
  public static String API_BOOKING_NEAREST =
      API_BOOKING_V10 + "/nearby_courses?longitude=%1$s&latitude=%2$s&page=%3$s&province_name=%4$s";

  public static String API_BOOKING_NEAREST_WITH_TOKEN =
      API_BOOKING_V10 + "/nearby_courses?longitude=%1$s&latitude=%2$s&page=%3$s&province_name=%4$s&user_uuid=%5$s&token=%6$s";

  public static String API_BOOKING_BY_CITY =
      API_BOOKING_V10 + "/by_city_courses?city_uuid=%1$s&page=%2$s";

  public static String API_BOOKING_BY_CITY_WITH_TOKEN =
      API_BOOKING_V10 + "/by_city_courses?city_uuid=%1$s&page=%2$s&user_uuid=%3$s&token=%4$s";

  /**
   * String.format inserts the keywords exactly as given, so callers must URL-encode text
   * containing spaces or non-ASCII characters before formatting.
   */
  public static String API_BOOKING_SEARCH =
      API_BOOKING + "/courses/search?keywords=%1$s";

  public static String API_BOOKING_SEARCH_TAG =
          API_BOOKING + "/courses/tag_list";

  public static String API_BOOKING_SEARCH_BY_TAG =
          API_BOOKING + "/courses/tag_search?uuid=%1$s";

  public static String API_BOOKING_COURSE_DETAILS =
      API_BOOKING + "/courses/details?uuid=%1$s";

  public static String API_BOOKING_DATE_PRICE =
      API_BOOKING + "/courses/date_price_map?uuid=%1$s&user_uuid=%2$s&token=%3$s";

  public static String API_BOOKING_HISTORIC =
      API_BOOKING + "/orders/historic_names?user_uuid=%1$s&token=%2$s";

  /**
   * Addresses without format slots, like this one, carry no query string and are used without
   * formatting.
   */
  public static String API_BOOKING_ORDERS_COMMIT = API_BOOKING + "/orders";

  public static String API_BOOKING_DETAILS_WEATHER_PRODUCTS =
          API_BOOKING_V10 + "/courses/details_and_weather_and_products.json?uuid=%1$s&date=%2$s";
  public static String API_BOOKING_DETAILS_WEATHER_PRODUCTS_AND_TOKEN =
          API_BOOKING_V10 + "/courses/details_and_weather_and_products.json?uuid=%1$s&date=%2$s&user_uuid=%3$s&token=%4$s";
  /**
   * When a time is given, the token variant puts user_uuid and token in slots four and five; the
   * NOTIME pair drops the time, so its token slots shift to three and four.
   */
  public static String API_BOOKING_WEATHER_PRODUCTS =
          API_BOOKING_V10 + "/courses/weather_and_products.json?uuid=%1$s&date=%2$s&time=%3$s";
  public static String API_BOOKING_WEATHER_PRODUCTS_AND_TOKEN =
          API_BOOKING_V10 + "/courses/weather_and_products.json?uuid=%1$s&date=%2$s&time=%3$s&user_uuid=%4$s&token=%5$s";
  public static String API_BOOKING_WEATHER_PRODUCTS_NOTIME =
          API_BOOKING_V10 + "/courses/weather_and_products.json?uuid=%1$s&date=%2$s";
  public static String API_BOOKING_WEATHER_PRODUCTS_NOTIME_WITH_TOKEN =
          API_BOOKING_V10 + "/courses/weather_and_products.json?uuid=%1$s&date=%2$s&user_uuid=%3$s&token=%4$s";

  public static String API_BOOKING_CITIES =
      API_BOOKING + "/cities";

  public static String API_BOOKING_FOREIGN_CITIES =
      API_BOOKING + "/foreign_cities";

  public static String API_BOOKING_COMMIT_COURSE_EVALUATION =
      API_BOOKING + "/scores";

  public static String API_BOOKING_JUDGE_COURSE =
      API_BOOKING_V10 + "/evaluator_courses/index?user_uuid=%1$s&token=%2$s&longitude=%3$s&latitude=%4$s";

  public static String API_BOOKING_CANCEL_ORDER =
      API_BOOKING + "/orders/cancel";

  public static String API_BOOKING_HOTLINE =
      API_BOOKING + "/hotline";

  public static String API_BOOKING_SURE_PAY =
          API_BOOKING + "/orders/sure_pay";

  /**
   * The chat token of the user and the id of the course service to chat with.
   */
  public static String API_BOOKING_RONG_CLOUD =
          API_BOOKING + "/rong_cloud?user_uuid=%1$s&token=%2$s";
}
