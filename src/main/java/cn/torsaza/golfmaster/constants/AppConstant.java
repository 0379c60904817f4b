/*
 * Groups string constants: four SharedPreferences file names and two enums that pair each constant
 * with a stored string. UserInfoKey exposes its string through both toString and getValue, while
 * LastUpdateTimeKey keeps its string in a private field.
 */
package cn.torsaza.golfmaster.constants;

public class AppConstant {
    /**
     * SharedPreferences配置文件
     */
    public static final String FILE_NAME_USER_INFO = "user_info";
    public static final String FILE_NAME_EASE_USER_INFO = "ease_user_info";
    public static final String FILE_NAME_APP_SET = "GolfMaster";
    public static final String FILE_NAME_USER_LIST = "user_list";
    /**
     * Each key's string equals its constant name, except CID, which maps to lowercase "cid".
     */
    public static enum UserInfoKey {
        TOKEN("TOKEN"),
        PHONE("PHONE"),
        NICK_NAME("NICK_NAME"),
        GENDER("GENDER"),
        BIRTHDAY("BIRTHDAY"),
        IMAGE("IMAGE"),
        YEARS_OF_EXPERIENCE("YEARS_OF_EXPERIENCE"),
        BEST_SCORE("BEST_SCORE"),
        HANDICAP("HANDICAP"),
        EMAIL("EMAIL"),
        DESCRIPTION("DESCRIPTION"),
        SIGNUPED_AT("SIGNUPED_AT"),
        CID("cid"),
        IS_VIP("IS_VIP");

        private final String status;

        private UserInfoKey(String status) {
            this.status = status;
        }

        /**
         * Overriding toString means string concatenation and String.valueOf yield the stored
         * string, the same value getValue returns.
         */
        @Override
        public String toString() {
            return this.status;
        }

        public String getValue() {
            return status;
        }
    }

    /**
     * 最后更新时间Key
     * KEY应有生成方式,如类名+列表名
     */
    public static enum LastUpdateTimeKey{
        LAST_UPDATE_TIME("last_update_time"),
        /**
         * Holds the same string as LAST_UPDATE_TIME, so the two constants carry equal values.
         */
        SHOP_COMMENTS("last_update_time"),
        HEADLINES("headlines"),
        HEADLINE_COMMENT("headline_comment"),
        LIVE_MATCH("live_match"),
        FINISHED_MATCH("finished_match"),
        MATCH_BULLETIN("match_bulletin"),
        MATCH_NEWS("match_news"),
        MATCH_RANKING("match_ranking"),
        MATCH_TEETIME("match_teetime"),
        /**
         * The stored string is a format pattern: String.format with one argument "42" gives
         * "questions_from_42".
         */
        QUESTIONS_FROM("questions_from_%1$s"),
        ANSWERS_FROM("answers_from_%1$s"),
        QUESTIONS("questions"),
        QUESTIONSINFO("questionsinfo"),
        BOOKINGLIST("booking"),
        COLLECTS("collects"),
        COLLECTCOURSE("collect_course"),
        JUDGECOURSE("judge_course"),
        TOP100COURSE("top100_course"),
        BEAUTYLIST("beautyList"),
        SHOP_HOME("shop_home"),
        SHOP_CART("shop_cart"),
        SHOP_AMBRY("shop_ambry"),
        SHOP_RECOMMEND("shop_recommend"),
        SHOP_SUB_CATEGORY("shop_sub_category"),
        SHOP_BRANDLIST("shop_brandlist"),
        SHOP_ORDERLIST("shop_orderList"),
        SHOP_COUPON("shop_coupon"),
        USER_COUPON("user_coupon"),
        BOOKING_COUPON("booking_coupon"),
        SHOP_RETURN_REPAIR("shop_return_repair"),
        GAMBLING_MATCHLIST("gambling_matchList"),
        GAMBLING_HALL("gambling_hall"),
        GAMBLING_DETAILS("gambling_details"),
        SEARCH_HALL("search_hall"),
        GAMBLING_MY("gambling_my"),
        TOURISM_ORDERLIST("tourism_orderList"),
        GAMBLING_HOME("gambling_home"),
        INDIVIDUAL_EVENT("individual_event"),
        BETTING_TOURNAMENTS("betting_tournaments"),
        BETTING_GAMES("betting_games"),
        ORDERLIST("orderList");

        /**
         * toString is not overridden in this enum, so toString and name() return the constant
         * name, such as BOOKINGLIST, rather than this string.
         */
        private final String values;

        private LastUpdateTimeKey(String values) {
            this.values = values;
        }
    }
}
