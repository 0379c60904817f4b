/*
 * Adapts the Volley request to the app's own listeners and keeps one option, the cache flag.
 * setFailedListener wraps the caller's FailedListener to map the raw code onto ErrorType. init,
 * prepare and execute only reset that flag, while setAsync and setShowProgress do nothing.
 */
package cn.torsaza.golfmaster.models.net.request;

import cn.master.volley.models.http.request.VolleyRequest;

/**
 * 一次 Volley 请求的回调和选项（赛事页面的请求接口）：交给 ResponseListener 后，结果在主线程交给
 * SucceedListener，失败交给 FailedListener（没有应答时为 NETWORK_ERROR，服务器回答失败时为 DATA_ERROR），
 * 需要登录交给 OnNeedLoginListener。发请求的接口类读取一个选项：是否缓存应答。
 */
public class DataRequest extends VolleyRequest {

    /**
     * False on construction and after each init.
     */
    private boolean cacheEnabled;

    public DataRequest() {
        super();
    }

    public DataRequest(String tag) {
        super(tag);
    }

    public void setSucceedListener(SucceedListener listener) {
        setOnSucceedListener(listener);
    }

    public void setFailedListener(final FailedListener listener) {
        // A null listener clears the callback instead of wrapping null. Otherwise code 0 becomes
        // NETWORK_ERROR and any other, such as 500, becomes DATA_ERROR, and the raw code is still
        // passed on.
        setOnFailedListener(listener == null ? null : new cn.master.volley.models.response.listener.OnFailedListener() {
            @Override
            public void onFailed(String tag, int code, Object data) {
                listener.onFailed(tag, code == 0 ? ErrorType.NETWORK_ERROR : ErrorType.DATA_ERROR, code);
            }
        });
    }

    /**
     * 选项回到默认（不缓存）
     */
    public void init() {
        cacheEnabled = false;
    }

    /**
     * 同 init
     */
    public void prepare() {
        init();
    }

    /**
     * 同 init
     */
    public void execute() {
        // Sends nothing itself; because it resets the flag, calling enableCache before execute
        // leaves caching off.
        init();
    }

    /**
     * 不做事：Volley 请求总是异步
     */
    public void setAsync() {
    }

    /**
     * 不做事：各页面自己显示加载中
     */
    public void setShowProgress() {
    }

    public void enableCache() {
        cacheEnabled = true;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }
}
