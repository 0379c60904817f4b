/*
 * Login-expired callback that VolleyRequest adapts onto ResponseHandler's login listener.
 */
package cn.master.volley.models.http.listener;

public interface OnNeedLoginListener {

    void onNeedLogin(String tag);
}
