/*
 * Callback run on the main thread when an answer reports an expired login.
 */
package cn.master.volley.models.response.listener;

public interface OnNeedLoginListener {

    void onNeedLogin(String tag);
}
