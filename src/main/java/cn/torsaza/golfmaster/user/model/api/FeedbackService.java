/*
 * Singleton that posts user feedback through VolleyHelper, sending the current user's id and token
 * from MyInfoModel along with the text. One ResponseListener serves as both the success and the
 * error callback. It parses the body as StringWrapperV1 and gives the String result to the
 * caller's handler.
 */
package cn.torsaza.golfmaster.user.model.api;

import java.util.HashMap;
import java.util.Map;

import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pojo.StringWrapperV1;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.pojo.UserInfoPOJO;

/**
 * 意见反馈请求
 */
public class FeedbackService {

    private static final FeedbackService instance = new FeedbackService();

    private FeedbackService() {
    }

    public static FeedbackService getInstance() {
        return instance;
    }

    /**
     * content is sent unchanged; this method makes no length or emptiness check.
     */
    public void sendFeedback(String content, ResponseHandler handler) {
        // Id and token are read at call time, so a login that changes between calls is picked up.
        Map<String, String> params = new HashMap<>();
        params.put(UserInfoPOJO.PARAM_USER_UUID, MyInfoModel.getInstance().getMyId());
        params.put(UserInfoPOJO.PARAM_TOKEN, MyInfoModel.getInstance().getToken());
        params.put(UserInfoPOJO.PARAM_CONTENT, content);
        ResponseListener<String> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.<StringWrapperV1, String>resolveJson2POJO(StringWrapperV1.class));
        VolleyHelper.post(NetworkConstant.API_USER_FEEDBACK, params, listener, listener);
    }
}
