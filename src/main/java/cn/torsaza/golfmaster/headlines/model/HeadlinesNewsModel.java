/*
 * Static request helpers for news articles, channels and comments. Each method fills a
 * NetworkConstant URL template with ids, sometimes including the signed-in user's id from
 * MyInfoModel. It then wraps the caller's ResponseHandler in a ResponseListener that carries a
 * JSON-to-POJO resolver, and issues a GET or POST through VolleyHelper. The article list and the
 * channel list each pair a synchronous cache read (getHeadlinesCache, getChannelsCache) with a
 * refresh call, and both halves use the same URL. Paging calls take a last-request uuid as a
 * cursor, while posting a comment and applauding one send a form map with the user's token and id.
 */
package cn.torsaza.golfmaster.headlines.model;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.beans.ChannelBean;
import cn.torsaza.golfmaster.headlines.beans.CommentBean;
import cn.torsaza.golfmaster.headlines.beans.HeadlinesBean;
import cn.torsaza.golfmaster.headlines.beans.HeadlinesInfoBean;
import cn.torsaza.golfmaster.headlines.beans.pojo.ChannelPojo;
import cn.torsaza.golfmaster.headlines.beans.pojo.CommentListPojo;
import cn.torsaza.golfmaster.headlines.beans.pojo.HeadlinesPojo;
import cn.torsaza.golfmaster.headlines.beans.pojo.NewMediaInfoPojo;
import cn.torsaza.golfmaster.pojo.ObjectWrapperV1;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.master.volley.commons.CacheHelper;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class HeadlinesNewsModel {
    /**
     * Form-field keys for the POST bodies; USER_UUID_PARAM and TOKEN_PARAM_POST are used by both
     * sendComment and applaud, so both requests identify the user under the same names.
     */
    private static final String USER_UUID_PARAM = "user_uuid";
    private static final String TOKEN_PARAM_POST = "token";
    private static final String CONTENT_PARAM_POST = "content";
    private static final String ARTICLE_UUID_PARAM_POST = "article_uuid";
    private static final String POST_PARAM_COMMENT_UUID = "comment_uuid";

    /**
     * 获取资讯详情
     */
    public static void obtainHeadlinesDetail(ResponseHandler handler, String uuid) {
        // The template is filled with the article uuid first and the signed-in user's id second;
        // the argument order must match the placeholders in API_HEADLINES_ARTICLES_DETAIL.
        String url = String.format(NetworkConstant.API_HEADLINES_ARTICLES_DETAIL, uuid, MyInfoModel.getInstance().getMyId());
        // The same listener object is passed in both listener positions of VolleyHelper.get below,
        // so one object serves whichever callback the helper invokes and forwards to handler.
        ResponseListener<HeadlinesInfoBean> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(NewMediaInfoPojo.class));

        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * 获取资讯缓存
     */
    public static ArrayList<HeadlinesBean> getHeadlinesCache() {
        String url = NetworkConstant.API_HEADLINES_ARTICLELIST;
        // Synchronous read of the entry stored under the first-page list URL, parsed with the same
        // HeadlinesPojo resolver that obtainHeadlinesRefresh uses, so cached and fresh lists come
        // back as the same bean type.
        ArrayList<HeadlinesBean> beans = CacheHelper.getCache(url, ResolveJsonHelper.resolveJson2POJO(HeadlinesPojo.class));
        return beans;
    }

    /**
     * 刷新资讯
     */
    public static void obtainHeadlinesRefresh(ResponseHandler handler) {
        String url = NetworkConstant.API_HEADLINES_ARTICLELIST;
        ResponseListener<ArrayList<HeadlinesBean>> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(HeadlinesPojo.class));

        // Invalidating first marks the entry that getHeadlinesCache reads as stale, before the
        // fresh GET for the same URL.
        VolleyHelper.invalidateCache(url);
        // This first-page request passes true as the second argument, as do the channel-list and
        // all comment requests; article paging, channel-article and search requests pass false.
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 加载更多资讯
     */
    public static void obtainHeadlinesLoadMore(ResponseHandler handler, String last_request_uuid) {
        // last_request_uuid is the paging cursor supplied by the caller and is the only value
        // inserted into the load-more template.
        String url = String.format(NetworkConstant.API_HEADLINES_ARTICLELIST_MORE, last_request_uuid);
        ResponseListener<ArrayList<HeadlinesBean>> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(HeadlinesPojo.class));

        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * 按频道获取文章
     */
    public static void obtainArticleByChannel_uuid(ResponseHandler handler, String channel_uuid) {
        // First page of one channel; obtainArticleByChannel_uuidLoadMore continues it with the
        // same channel uuid plus a cursor.
        String url = String.format(NetworkConstant.API_HEADLINES_CHANNELLIST, channel_uuid);
        ResponseListener<ArrayList<HeadlinesBean>> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(HeadlinesPojo.class));

        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * 按频道加载更多文章
     */
    public static void obtainArticleByChannel_uuidLoadMore(ResponseHandler handler, String channel_uuid, String last_request_uuid) {
        // Arguments go channel uuid first, cursor second, matching the placeholder order of the
        // template.
        String url = String.format(NetworkConstant.API_HEADLINES_CHANNELLIST_MORE, channel_uuid, last_request_uuid);
        ResponseListener<ArrayList<HeadlinesBean>> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(HeadlinesPojo.class));

        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * 搜索文章
     */
    public static void obtainSearch_article(ResponseHandler handler, String keywords) {
        // URLEncoder.encode percent-encodes the keywords in the platform default charset, so a
        // space becomes '+' and non-ASCII characters become %XX bytes that fit in the query
        // string.
        String url = String.format(NetworkConstant.API_HEADLINES_SEARCH_ARTICLE, URLEncoder.encode(keywords));
        ResponseListener<ArrayList<HeadlinesBean>> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(HeadlinesPojo.class));

        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * 获取频道列表缓存
     */
    public static ArrayList<ChannelBean> getChannelsCache() {
        String url = NetworkConstant.API_HEADLINES_CHANNELS;
        // Same cache pattern as getHeadlinesCache, keyed by the channel-list URL that
        // obtainChannels invalidates and refetches.
        ArrayList<ChannelBean> beans = CacheHelper.getCache(url, ResolveJsonHelper.resolveJson2POJO(ChannelPojo.class));
        return beans;
    }

    /**
     * 获取频道列表
     */
    public static void obtainChannels(ResponseHandler handler) {
        String url = NetworkConstant.API_HEADLINES_CHANNELS;
        ResponseListener<ArrayList<ChannelBean>> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(ChannelPojo.class));
        VolleyHelper.invalidateCache(url);
        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 获取评论列表
     */
    public static void obtainCommentRefresh(ResponseHandler handler, String article_uuid) {
        // Variant without a user: only the article uuid goes into the URL, whereas
        // obtainCommentRefreshWithUser also adds the current user's id.
        String url = String.format(NetworkConstant.API_HEADLINES_COMMENTS, article_uuid);
        ResponseListener<ArrayList<CommentBean>> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(CommentListPojo.class));

        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 获取评论列表（带当前用户）
     */
    public static void obtainCommentRefreshWithUser(ResponseHandler handler, String article_uuid) {
        // The current user's id is the second placeholder, after the article uuid.
        String url = String.format(NetworkConstant.API_HEADLINES_COMMENTS_WITH_USER, article_uuid, MyInfoModel.getInstance().getMyId());
        ResponseListener<ArrayList<CommentBean>> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(CommentListPojo.class));

        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 加载更多评论
     */
    public static void obtainCommentLoadMore(ResponseHandler handler, String article_uuid, String last_request_uuid) {
        // Two placeholders: the article uuid, then the last_request_uuid cursor.
        String url = String.format(NetworkConstant.API_HEADLINES_COMMENTS_MORE, article_uuid, last_request_uuid);
        ResponseListener<ArrayList<CommentBean>> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(CommentListPojo.class));

        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 加载更多评论（带当前用户）
     */
    public static void obtainCommentLoadMoreWithUser(ResponseHandler handler, String article_uuid, String last_request_uuid) {
        // Three placeholders in order: article uuid, current user's id, cursor; the user id sits
        // between the other two, unlike obtainCommentLoadMore.
        String url = String.format(NetworkConstant.API_HEADLINES_COMMENTS_MORE_WITH_UESR, article_uuid, MyInfoModel.getInstance().getMyId(), last_request_uuid);
        ResponseListener<ArrayList<CommentBean>> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(CommentListPojo.class));

        VolleyHelper.get(url, true, listener, listener);
    }

    /**
     * 发表评论
     */
    public static void sendComment(ResponseHandler handler, String act_uuid, String contextstr) {
        // Form body for the new comment: token and user id identify the poster, content carries
        // the text, and article_uuid ties the comment to act_uuid.
        HashMap<String, String> params = new HashMap<>();
        params.put(TOKEN_PARAM_POST, MyInfoModel.getInstance().getToken());
        params.put(USER_UUID_PARAM, MyInfoModel.getInstance().getMyId());
        params.put(CONTENT_PARAM_POST, contextstr);
        params.put(ARTICLE_UUID_PARAM_POST, act_uuid);

        String url = NetworkConstant.API_HEADLINES_ADDCOMMENT;
        // The reply is parsed as the generic ObjectWrapperV1, so the handler gets an Object result
        // rather than a typed bean.
        ResponseListener<Object> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV1.class));

        VolleyHelper.post(url, params, listener, listener);
    }

    /**
     * 为评论点赞
     */
    public static void applaud(ResponseHandler handler, String comment_uuid) {
        // Same token and user id fields as sendComment, plus the target comment's uuid in place of
        // the content and article uuid.
        HashMap<String, String> params = new HashMap<>();
        params.put(TOKEN_PARAM_POST, MyInfoModel.getInstance().getToken());
        params.put(POST_PARAM_COMMENT_UUID, comment_uuid);
        params.put(USER_UUID_PARAM, MyInfoModel.getInstance().getMyId());

        String url = NetworkConstant.API_HEADLINES_APPLAUD;
        ResponseListener<Object> listener = new ResponseListener(handler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV1.class));

        VolleyHelper.post(url, params, listener, listener);
    }
}
