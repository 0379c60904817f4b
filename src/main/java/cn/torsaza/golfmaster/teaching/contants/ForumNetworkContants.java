/*
 * Builds the teaching forum's endpoint URLs from the inherited API_URL plus a version base (v1, v2
 * or v10). Templates with %1$s or %2$s are meant for String.format, which inserts values as given
 * without URL-encoding them. Each field is computed once at class initialization from whatever
 * API_URL held then.
 */
package cn.torsaza.golfmaster.teaching.contants;

import cn.torsaza.golfmaster.constants.NetworkConstant;

public class ForumNetworkContants extends NetworkConstant {

    /**
     * The three version bases; every endpoint below extends one of them, so each endpoint's
     * version is fixed.
     */
    public static String API_URL_TEACHING = API_URL + "/v1/asking";
    public static String API_URL_TEACHING_V2 = API_URL + "/v2/asking";
    public static String API_URL_TEACHING_V10 = API_URL + "/v10/asking";

    //教学主页数据列表
    /*
    All questions.
     */
    public static String API_ASKING_HOME = API_URL_TEACHING_V10 + "/questions";
    /*
    The questions of pagination.
     */
    public static String API_ASKING_HOME_MORE = API_URL_TEACHING_V10 + "/questions?last_request_uuid=%1$s";
    //问题详情
    public static String API_ASKING_QUESTIONINFO = API_URL_TEACHING_V2 + "/questions/show_v2?question_uuid=%1$s";
    /**
     * Question uuid fills %1$s and the paging cursor %2$s, e.g. q1 and a9 give
     * .../v2/asking/questions/show_v2?question_uuid=q1&last_request_uuid=a9.
     */
    public static String API_ASKING_QUESTIONINFO_MORE = API_URL_TEACHING_V2 + "/questions/show_v2?question_uuid=%1$s&last_request_uuid=%2$s";
    //喜欢&赞 Ask who question
    public static String API_TEACHING_LIKE_QUESTION = API_URL_TEACHING + "/questions/like";
    public static String API_TEACHING_FAVOR_QUESTION = API_URL_TEACHING + "/questions/favor";
    //Delete the ask who question by himself.
    public static String API_TEACHING_DELETE_QUESTION = API_URL_TEACHING + "/questions?question_uuid=%1$s&user_uuid=%2$s&token=%3$s";
    /**
     * Takes answer uuid, user uuid and token in that order, mirroring the question delete
     * template.
     */
    public static String API_TEACHING_DELETE_ANSWER = API_URL_TEACHING + "/answers?answer_uuid=%1$s&user_uuid=%2$s&token=%3$s";
    //Select a pupil's answer as the best answer.
    public static String API_TEACHING_ACCEPT_ANSWER = API_URL_TEACHING_V10 + "/answers/accept";
    //Vote for the answers.
    public static String API_TEACHING_VOTE_ANSWER = API_URL_TEACHING + "/answers/vote";
    public static String API_TEACHING_ANSWER = API_URL_TEACHING_V10 + "/answers";
    public static String API_TEACHING_QUESTION = API_URL_TEACHING + "/questions";

    //获取用户在教学主页提问列表,从最新的数据开始获取。
    public static String API_TEACHING_QUESTIONS_BY_USER_ID = API_URL_TEACHING+"/user_questions?user_uuid=%1$s";
    /**
     * Paged variant with the user uuid first and the cursor second.
     */
    public static String API_TEACHING_QUESTIONS_MORE_BY_USER_ID = API_URL_TEACHING+"/user_questions?user_uuid=%1$s&last_request_uuid=%2$s";

    //获取用户在教学主页回答问题列表,从最新开始获取。
    public static String API_TEACHING_ANSWERS_BY_USER_ID = API_URL_TEACHING+"/user_answers?user_uuid=%1$s";
    public static String API__TEACHING_ANSWERS_MORE_BY_USER_ID = API_URL_TEACHING+"/user_answers?user_uuid=%1$s&last_request_uuid=%2$s";
}
