/*
 * Static entry points for the teaching forum's network calls; the class keeps no state. Each
 * method picks a template from ForumNetworkContants, fills it with String.format or builds a
 * parameter map, and sends it through VolleyHelper, or through UploadFileModel when image files
 * are attached. For Volley calls a ResponseListener couples the caller's ResponseHandler with a
 * resolver for one wrapper class and is passed in both listener positions; v10 endpoints pair with
 * WrapperV10-based classes, the rest with V1 ones. Calls that need the user's id and token read
 * them from MyInfoModel each time.
 */
package cn.torsaza.golfmaster.teaching.models.request;

import android.text.TextUtils;

import cn.torsaza.golfmaster.pojo.ObjectWrapperV1;
import cn.torsaza.golfmaster.pojo.ObjectWrapperV10;
import cn.torsaza.golfmaster.teaching.bean.AnswerBean;
import cn.torsaza.golfmaster.teaching.bean.QuestionBean;
import cn.torsaza.golfmaster.teaching.bean.QuestionInfoBean;
import cn.torsaza.golfmaster.teaching.bean.TeachingBean;
import cn.torsaza.golfmaster.teaching.contants.ForumNetworkContants;
import cn.torsaza.golfmaster.teaching.models.pojo.AnswerPOJO;
import cn.torsaza.golfmaster.teaching.models.pojo.QuestionInfoPojo;
import cn.torsaza.golfmaster.teaching.models.pojo.QuestionPojo;
import cn.torsaza.golfmaster.teaching.models.pojo.TeachingPojo;
import cn.torsaza.golfmaster.teaching.models.pojo.UserQuestionPojo;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.request.UploadFileModel;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.pojo.Wrapper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseForMultiPartListener;
import cn.master.volley.models.response.listener.ResponseListener;

import com.ta.internal.multipart.upload.HttpType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeachingRequestModel {

    /**
     * Vote values for voteAnswer, which sends the int as a decimal string under the "like" key, so
     * VOTE_APPLAUD becomes "1".
     */
    public static final int VOTE_AGAINST = 0;
    public static final int VOTE_APPLAUD = 1;

    /**
     * Form keys for a new question; the answer body reuses the same "content" key.
     */
    public static final String POST_PARAMS_ASK_TITLE = "title";
    public static final String POST_PARAMS_ASK_CONTENT = "content";

    public static final String POST_PARAMS_ANSWER_CONTENT = "content";
    public static final String POST_PARAMS_ANSWER_UUID = "answer_uuid";

    /**
     * Shared keys for the question id, paging cursor and the current user's id and token.
     */
    public static final String POST_PARAMS_QUESTION_UUID = "question_uuid";
    public static final String POST_PARAMS_LAST_REQUEST_UUID = "last_request_uuid";
    public static final String POST_PARAMS_USER_UUID = "user_uuid";
    public static final String POST_PARAMS_TOKEY = "token";
    public static final String POST_PARAMS_LIKE = "like";

    private static final String POST_PARAMS_IMAGE = "image";

    /**
     * 获取问题列表页面数据
     *
     * @param lastuuid
     * @param responseHandler
     */
    public static void obtainQuestions(String lastuuid, ResponseHandler responseHandler) {
        // The first page uses the plain v10 list URL and parses into a TeachingBean, while later
        // pages parse into a bare QuestionBean list.
        String url = ForumNetworkContants.API_ASKING_HOME;
        ResponseListener<TeachingBean> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(TeachingPojo.class));
        // The question list and detail calls pass true here for their first page and false for
        // load-more; the per-user lists pass true in both cases.
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 获取问题列表页面加载更多
     *
     * @param lastuuid
     * @param responseHandler
     */
    public static void obtainMoreQuestions(String lastuuid, ResponseHandler responseHandler) {
        // The cursor goes into %1$s, e.g. lastuuid "q42" gives
        // .../v10/asking/questions?last_request_uuid=q42.
        String url = String.format(ForumNetworkContants.API_ASKING_HOME_MORE, lastuuid);
        ResponseListener<ArrayList<QuestionBean>> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(QuestionPojo.class));
        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * 获取问题详情
     *
     * @param uuid
     * @param responseHandler
     */
    public static void obtainQuestionsInfo(String uuid, ResponseHandler responseHandler) {
        String url = String.format(ForumNetworkContants.API_ASKING_QUESTIONINFO, uuid);
        // Detail is fetched from the v2 show_v2 endpoint but resolved with the V1-based
        // QuestionInfoPojo, and load-more pages parse into the same type.
        ResponseListener<QuestionInfoBean> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(QuestionInfoPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 获取问题详情加载更多
     *
     * @param uuid
     * @param lastuuid
     * @param responseHandler
     */
    public static void obtainQuestionsInfoLoadMore(String uuid, String lastuuid, ResponseHandler responseHandler) {
        // Argument order matters: uuid fills %1$s and lastuuid %2$s.
        String url = String.format(ForumNetworkContants.API_ASKING_QUESTIONINFO_MORE, uuid, lastuuid);
        ResponseListener<QuestionInfoBean> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(QuestionInfoPojo.class));
        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * 删除问题
     * Delete the ask who question by himself.
     *
     * @param questionUuid
     * @param responseHandler
     */
    public static void delQuestion(String questionUuid, ResponseHandler responseHandler) {
        // Deletion sends no parameter map, so the user id and token travel in the query string,
        // both read from MyInfoModel at this moment.
        String url = String.format(ForumNetworkContants.API_TEACHING_DELETE_QUESTION, questionUuid, MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken());
        // Resolved with the V1 object wrapper, so the payload comes back as a plain Object rather
        // than a typed bean.
        ResponseListener<Object> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV1.class));
        VolleyHelper.delete(url, false, listener, listener);
    }

    /**
     * 增加问题点赞
     * Ask who question.
     *
     * @param questionUuid
     * @param responseHandler
     */
    public static void applaudQuestion(String questionUuid, ResponseHandler responseHandler) {
        String url = ForumNetworkContants.API_TEACHING_LIKE_QUESTION;
        ResponseListener<Object> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV1.class));
        // The like is sent as a PUT body of token, user uuid and question uuid, using the put
        // overload without the boolean flag that acceptAnswer passes.
        HashMap<String, String> params = new HashMap<>();
        params.put(POST_PARAMS_TOKEY, MyInfoModel.getInstance().getToken());
        params.put(POST_PARAMS_USER_UUID, MyInfoModel.getInstance().getMyId());
        params.put(POST_PARAMS_QUESTION_UUID, questionUuid);
        VolleyHelper.put(url, params, listener, listener);
    }

    /**
     * - Get all the ask who list of the given user in teaching section.
     *
     * @param uuid:            The UUID of the user.
     * @param responseHandler
     */
    public static void obtainQuestionsByUserID(String uuid, String lastUuid, ResponseHandler responseHandler) {
        // TextUtils.isEmpty treats null and "" alike, so both request the newest page; any other
        // lastUuid selects the cursor template, e.g. user u1 and cursor q9 give
        // .../v1/asking/user_questions?user_uuid=u1&last_request_uuid=q9.
        String url = TextUtils.isEmpty(lastUuid) ? String.format(ForumNetworkContants.API_TEACHING_QUESTIONS_BY_USER_ID, uuid)
                : String.format(ForumNetworkContants.API_TEACHING_QUESTIONS_MORE_BY_USER_ID, uuid, lastUuid);
        ResponseListener<ArrayList<QuestionBean>> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(UserQuestionPojo.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * - Get all the answers of the given user in teaching section.
     *
     * @param uuid:            The UUID of the user.
     * @param responseHandler
     */
    public static void obtainAnswersByUserID(String uuid, String lastRequestUuid, ResponseHandler responseHandler) {
        // Same first-page or cursor switch as obtainQuestionsByUserID, on the user_answers
        // endpoint, parsed into an AnswerBean list.
        String url = TextUtils.isEmpty(lastRequestUuid) ? String.format(ForumNetworkContants.API_TEACHING_ANSWERS_BY_USER_ID, uuid)
                : String.format(ForumNetworkContants.API__TEACHING_ANSWERS_MORE_BY_USER_ID, uuid, lastRequestUuid);
        ResponseListener<ArrayList<AnswerBean>> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(AnswerPOJO.class));
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * @param uuid
     * @param responseHandler
     */
    public static void delAnswer(String uuid, ResponseHandler responseHandler) {
        // uuid is the answer's id and fills %1$s, followed by the current user's id and token, as
        // in delQuestion.
        String url = String.format(ForumNetworkContants.API_TEACHING_DELETE_ANSWER, uuid, MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken());
        ResponseListener<Object> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV1.class));
        VolleyHelper.delete(url, false, listener, listener);
    }

    /**
     * 选择答案
     * Select a pupil's answer as the best answer.
     *
     * @param answerUuid
     * @param responseHandler
     */
    public static void acceptAnswer(String answerUuid, ResponseHandler responseHandler) {
        String url = ForumNetworkContants.API_TEACHING_ACCEPT_ANSWER;
        // Accepting goes to the v10 endpoint, so its response is resolved with ObjectWrapperV10
        // rather than the V1 wrapper used by likes and votes.
        ResponseListener<Object> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV10.class));
        HashMap<String, String> params = new HashMap<>();
        params.put(POST_PARAMS_TOKEY, MyInfoModel.getInstance().getToken());
        params.put(POST_PARAMS_USER_UUID, MyInfoModel.getInstance().getMyId());
        params.put(POST_PARAMS_ANSWER_UUID, answerUuid);
        // Unlike applaudQuestion and voteAnswer, this uses the put overload that also takes a
        // false flag.
        VolleyHelper.put(url, false, params, listener, listener);
    }

    /**
     * 答案投票
     * Vote for the answers.
     *
     * @param answerUuid
     * @param vote_num
     * @param responseHandler
     */
    public static void voteAnswer(String answerUuid, int vote_num, ResponseHandler responseHandler) {
        String url = ForumNetworkContants.API_TEACHING_VOTE_ANSWER;
        ResponseListener<Object> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV1.class));
        HashMap<String, String> params = new HashMap<>();
        params.put(POST_PARAMS_TOKEY, MyInfoModel.getInstance().getToken());
        params.put(POST_PARAMS_USER_UUID, MyInfoModel.getInstance().getMyId());
        params.put(POST_PARAMS_ANSWER_UUID, answerUuid);
        // vote_num + "" is the int's decimal text, for example "0" for VOTE_AGAINST.
        params.put(POST_PARAMS_LIKE, vote_num + "");
        VolleyHelper.put(url, params, listener, listener);
    }

    /**
     * 增加问题
     *
     * @param et_question_title
     * @param et_question_content
     * @param listbitmap
     * @param handler
     * @return
     */
    public static ResponseForMultiPartListener<Wrapper<Map<String, String>>> askQuestion(String et_question_title, String et_question_content, List<File> listbitmap, ResponseHandler handler) {
        String url = ForumNetworkContants.API_TEACHING_QUESTION;
        HashMap<String, File> files = new HashMap<>();
        // Files are keyed from image_1 upward in list order, e.g. three files give image_1,
        // image_2, image_3; an empty list gives an empty map, and a null list fails here with a
        // NullPointerException.
        for (int i = 0; i < listbitmap.size(); i++) {
            files.put("image_" + (i + 1), listbitmap.get(i));
        }
        HashMap<String, String> param = new HashMap<>();
        param.put(POST_PARAMS_ASK_CONTENT, et_question_content);
        param.put(POST_PARAMS_ASK_TITLE, et_question_title);
        param.put(POST_PARAMS_USER_UUID, MyInfoModel.getInstance().getMyId());
        param.put(POST_PARAMS_TOKEY, MyInfoModel.getInstance().getToken());
        // The multipart upload goes through UploadFileModel as an HTTP POST, and its listener is
        // returned to the caller instead of being built here.
        return UploadFileModel.uploadFilesAndParams(HttpType.HttpPost, url, files, param, handler);
    }

    /**
     * Text-only variant: the same four form fields go through VolleyHelper.post with no files, and
     * nothing is returned.
     */
    public static void askQuestion(String et_question_title, String et_question_content, ResponseHandler responseHandler) {
        String url = ForumNetworkContants.API_TEACHING_QUESTION;
        HashMap<String, String> param = new HashMap<>();
        param.put(POST_PARAMS_ASK_CONTENT, et_question_content);
        param.put(POST_PARAMS_ASK_TITLE, et_question_title);
        param.put(POST_PARAMS_USER_UUID, MyInfoModel.getInstance().getMyId());
        param.put(POST_PARAMS_TOKEY, MyInfoModel.getInstance().getToken());
        ResponseListener<Object> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV1.class));
        VolleyHelper.post(url, param, listener, listener);
    }

    /**
     * 对问题进行回答
     *
     * @param questionuuid
     * @param content
     * @param listbitmap
     * @param handler
     * @return
     */
    public static ResponseForMultiPartListener<Wrapper<Object>> answerQuestion(String questionuuid, String content, List<File> listbitmap, ResponseHandler handler) {
        // Answers post to the v10 answers endpoint with the question id, content and credentials,
        // plus images keyed the same way as in askQuestion.
        String url = ForumNetworkContants.API_TEACHING_ANSWER;
        HashMap<String, File> files = new HashMap<>();
        for (int i = 0; i < listbitmap.size(); i++) {
            files.put("image_" + (i + 1), listbitmap.get(i));
        }
        HashMap<String, String> param = new HashMap<>();
        param.put(POST_PARAMS_USER_UUID, MyInfoModel.getInstance().getMyId());
        param.put(POST_PARAMS_TOKEY, MyInfoModel.getInstance().getToken());
        param.put(POST_PARAMS_QUESTION_UUID, questionuuid);
        param.put(POST_PARAMS_ANSWER_CONTENT, content);
        return UploadFileModel.uploadFilesAndParams(HttpType.HttpPost, url, files, param, handler);

    }

    /**
     * Overload chosen by parameter order: here the handler comes first and no files are sent; the
     * response is resolved with ObjectWrapperV10 to match the v10 endpoint.
     */
    public static void answerQuestion(ResponseHandler responseHandler, String questionuuid, String content) {
        String url = ForumNetworkContants.API_TEACHING_ANSWER;
        HashMap<String, String> param = new HashMap<>();
        param.put(POST_PARAMS_USER_UUID, MyInfoModel.getInstance().getMyId());
        param.put(POST_PARAMS_TOKEY, MyInfoModel.getInstance().getToken());
        param.put(POST_PARAMS_QUESTION_UUID, questionuuid);
        param.put(POST_PARAMS_ANSWER_CONTENT, content);
        ResponseListener<Object> listener = new ResponseListener<>(responseHandler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV10.class));
        VolleyHelper.post(url, param, listener, listener);
    }
}
