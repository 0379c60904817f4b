package cn.master.volley.models.response.listener;

/**
 * Called on the main thread by ResponseHandler.
 */
public interface OnFailedListener {

    /**
     * @param code 服务器应答的code；没有可解析的应答时为HTTP状态码，没有应答时为0
     * @param data 服务器的应答（Wrapper子类），没有可解析的应答时为null
     */
    void onFailed(String tag, int code, Object data);
}
