/*
 * Failure callback that VolleyRequest adapts onto ResponseHandler's failure listener.
 */
package cn.master.volley.models.http.listener;

/**
 * VolleyRequest的失败回调，参数同cn.master.volley.models.response.listener.OnFailedListener
 */
public interface FailedListener {

    void onFailed(String tag, int code, Object data);
}
