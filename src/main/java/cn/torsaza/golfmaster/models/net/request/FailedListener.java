package cn.torsaza.golfmaster.models.net.request;

/**
 * DataRequest 的失败回调
 */
public interface FailedListener {
    /**
     * @param code 服务器的错误码或 HTTP 状态码，没有应答时为 0
     */
    void onFailed(String tag, ErrorType errorType, int code);
}
