/*
 * Success callback that VolleyRequest adapts onto ResponseHandler's success listener.
 */
package cn.master.volley.models.http.listener;

/**
 * VolleyRequest的成功回调（名字虽然如此，声明的是onSucceed）
 */
public interface OnFailedListener {

    void onSucceed(String tag, boolean isCache, Object data);
}
