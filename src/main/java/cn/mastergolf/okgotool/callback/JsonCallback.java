/*
 * Extends OkGo's AbsCallback. convertResponse parses the body with Gson before the main-thread
 * callbacks run, and throws a FailedAnswer for a non-success code, so every failing answer arrives
 * at onError(Response). That method then splits failures into expired login, server failure,
 * cached fallback and transport errors. Subclasses implement onError(int, String) and onNeedLogin,
 * and may override onFailed.
 */
package cn.mastergolf.okgotool.callback;

import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.MasterException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.mastergolf.okgotool.model.BaseResponse;
import cn.mastergolf.okgotool.utils.GsonUtil;

/**
 * 用Gson把应答解析成匿名子类声明的类型（一般是BaseResponse&lt;X&gt;），再按应答分派：
 * <ul>
 * <li>code为200（v10接口）或10000（v1接口）：onSuccess</li>
 * <li>登录失效（v1的code 20002、40401；v10的error为"invalid token"、"failed to find the user"、
 * "invalid user uuid"）：onNeedLogin</li>
 * <li>其他code：onFailed(应答)，默认转给onError(code, tips)</li>
 * <li>网络失败、HTTP 404/5xx、应答不是JSON：onError(HTTP状态码，没有应答时为0, null)；
 * MASTER_CACHE在网络失败时带回缓存的数据，这时仍走onSuccess（response.isFromCache()为true）</li>
 * </ul>
 * 最后都调用onFinish。回调都在主线程。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    /** 个推的clientid，有值时随每个请求以请求头"cid"发出 */
    public static String Clientid;

    private static final int CODE_SUCCESS_V10 = 200;
    private static final int CODE_SUCCESS_V1 = 10000;

    private final Type type;

    public JsonCallback() {
        // The runtime class's direct superclass must be parameterized, as in new
        // JsonCallback<BaseResponse<User>>() {...}, or this cast throws ClassCastException. Its
        // first type argument is used.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (!TextUtils.isEmpty(Clientid)) {
            request.headers("cid", Clientid);
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        T body = GsonUtil.fromJson(response.body().string(), type);
        // Only BaseResponse bodies are checked for a success code; any other type passes once it
        // is non-null.
        if (body instanceof BaseResponse) {
            BaseResponse answer = (BaseResponse) body;
            // Either success code is accepted for every endpoint, so a v1 answer carrying 200 also
            // counts as success.
            if (answer.code != CODE_SUCCESS_V10 && answer.code != CODE_SUCCESS_V1) {
                throw new FailedAnswer(answer);
            }
        } else if (body == null) {
            throw new IllegalStateException("empty answer");
        }
        return body;
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        if (e instanceof FailedAnswer) {
            BaseResponse answer = ((FailedAnswer) e).answer;
            if (isNeedLogin(answer)) {
                onNeedLogin();
            } else {
                onFailed(answer);
            }
        } else if (e instanceof MasterException && response.body() != null) {
            // A MasterException with a body means the cache mode fell back to stored data, which
            // is delivered as a success.
            onSuccess(response);
        } else {
            // Any other exception from convertResponse, such as the empty-answer one, reports the
            // HTTP status when a raw response exists, and 0 otherwise.
            int code = response.getRawResponse() == null ? 0 : response.getRawResponse().code();
            onError(code, null);
        }
    }

    private static boolean isNeedLogin(BaseResponse answer) {
        // Codes 20002 and 40401 and the three error strings are treated alike, whichever interface
        // version sent them.
        return answer.code == 20002 || answer.code == 40401
                || "invalid token".equals(answer.error)
                || "failed to find the user".equals(answer.error)
                || "invalid user uuid".equals(answer.error);
    }

    /**
     * 服务器返回了失败的应答
     */
    public void onFailed(BaseResponse response) {
        onError(response.code, response.tips);
    }

    public abstract void onError(int code, String msg);

    public abstract void onNeedLogin();

    /**
     * 服务器的失败应答。是IllegalStateException，所以MASTER_CACHE照原样报告它，而不换成缓存。
     */
    private static class FailedAnswer extends IllegalStateException {
        private static final long serialVersionUID = 1L;
        final BaseResponse answer;

        FailedAnswer(BaseResponse answer) {
            super(answer.error);
            this.answer = answer;
        }
    }
}
