package cn.torsaza.golfmaster.models.net.request;

/**
 * 请求失败的原因
 */
public enum ErrorType {
    /**
     * 没有得到服务器的应答（网络不通、超时）
     */
    NETWORK_ERROR,
    /**
     * 服务器回答了失败
     */
    DATA_ERROR
}
