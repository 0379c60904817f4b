/*
 * Singleton request helper for collecting articles, listing the user's collected articles and
 * drawing a lottery for an article. Each method reads the signed-in user's token and id from
 * MyInfoModel and builds either a POST form map or a GET URL. It then hands VolleyHelper a
 * ResponseListener that wraps the caller's ResponseHandler with a resolver for the matching POJO.
 */
package cn.torsaza.golfmaster.headlines.model.request;

import android.text.TextUtils;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.beans.CollectsBean;
import cn.torsaza.golfmaster.headlines.beans.LotteryDrawsBean;
import cn.torsaza.golfmaster.headlines.beans.pojo.CollectsPojo;
import cn.torsaza.golfmaster.headlines.beans.pojo.LotteryDrawsPojo;
import cn.torsaza.golfmaster.pojo.StringWrapperV1;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsRequestModel {

    public static final String TAG = NewsRequestModel.class.getName();
    /**
     * Form keys posted by newsCollection for the collect flag and the article uuid.
     */
    public static final String COLLECTED = "collect_status";
    public static final String ARTICLE_UUID = "article_uuid";
    /**
     * Created eagerly when the class loads; the private constructor leaves this as the only
     * instance, returned by getInstance.
     */
    private static final NewsRequestModel instance = new NewsRequestModel();

    private NewsRequestModel() {
        // do nothing
    }

    public static NewsRequestModel getInstance() {
        return instance;
    }

    /**
     * 新闻收藏请求
     *
     * @param article_uuid    文章全局唯一标识
     * @param state           收藏状态
     * @param responseHandler 请求回调
     */
    public void newsCollection(String article_uuid, CollectState state, ResponseHandler responseHandler) {
        String url = NetworkConstant.API_HEADLINES_COLLECT_COLLECTED;
        HashMap<String, String> request_map = new HashMap<>();
        request_map.put("token", MyInfoModel.getInstance().getToken());
        request_map.put("user_uuid", MyInfoModel.getInstance().getMyId());
        request_map.put(ARTICLE_UUID, article_uuid);
        // The enum's int is sent as text: COLLECTED gives "1" and NOT_COLLECT gives "0".
        request_map.put(COLLECTED, state.getValue() + "");

        ResponseListener<String> listener = new ResponseListener<>(
                responseHandler, ResolveJsonHelper.resolveJson2POJO(StringWrapperV1.class));

        VolleyHelper.post(url, request_map, listener, listener);
    }

    /**
     * 获取收藏列表
     *
     * @param responseHandler request callback.
     * @param lastRequestUuid null or last request uuid
     */
    public void obtainCollects(ResponseHandler responseHandler, String lastRequestUuid) {
        MyInfoModel user = MyInfoModel.getInstance();
        String url;
        // TextUtils.isEmpty treats null and "" alike, so either one selects the first-page URL;
        // any other value selects the load-more template, filled with user id, token and cursor in
        // that order.
        if (!TextUtils.isEmpty(lastRequestUuid)) {
            url = String.format(NetworkConstant.API_HEADLINES_COLLECTLIST_LOAD_MORE, user.getMyId(),
                    user.getToken(), lastRequestUuid);
        } else {
            url = String.format(NetworkConstant.API_HEADLINES_COLLECTLIST, user.getMyId(),
                    user.getToken());
        }

        ResponseListener<ArrayList<CollectsBean>> listener = new ResponseListener<>(responseHandler,
                ResolveJsonHelper.resolveJson2POJO(CollectsPojo.class));

        // The entry for this exact URL is invalidated before each fetch, the same pattern as the
        // headline and channel refreshes in HeadlinesNewsModel.
        VolleyHelper.invalidateCache(url);
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 抽奖
     *
     * @param responseHandler callback
     * @param articleUuid     article uuid
     */
    public void lotteryDraws(ResponseHandler responseHandler, String articleUuid) {
        ResponseListener<LotteryDrawsBean> listener = new ResponseListener<>(responseHandler,
                ResolveJsonHelper.resolveJson2POJO(LotteryDrawsPojo.class));

        HashMap<String, String> params = new HashMap<>();

        String uuid = MyInfoModel.getInstance().getMyId();
        String token = MyInfoModel.getInstance().getToken();

        // A missing id, token or article uuid is replaced by an empty string, so the form map
        // always holds three non-null values.
        if (uuid == null) {
            uuid = "";
        }

        if (token == null) {
            token = "";
        }

        if (articleUuid == null) {
            articleUuid = "";
        }

        params.put("user_uuid", uuid);
        params.put("token", token);
        params.put("article_uuid", articleUuid);

        VolleyHelper.post(NetworkConstant.API_HEADLINES_LOTTERY_DRAWS, params, listener, listener);
    }

    /**
     * Maps the collect flag to the integer that newsCollection posts: COLLECTED is 1 and
     * NOT_COLLECT is 0.
     */
    public enum CollectState {
        COLLECTED(1), NOT_COLLECT(0);

        private final int mState;

        CollectState(int state) {
            mState = state;
        }

        public int getValue() {
            return mState;
        }
    }
}
