package cn.master.volley.models.response.listener;

/**
 * Called on the main thread; data is Wrapper.getData() and may be null.
 */
public interface OnSucceedListener {

    /**
     * @param isCache 数据来自缓存（服务器回答304）
     * @param data    应答的data
     */
    void onSucceed(String tag, boolean isCache, Object data);
}
