/*
 * Issues the splash advertisement request through one shared instance, created eagerly and
 * reachable only through getInstance because the constructor is private. obtainAD fills the width
 * and height into the splash API format string and sends a GET through VolleyHelper. Its listener
 * parses the reply as AdvertisingPoJo and delivers the result to the given ResponseHandler.
 */
package cn.torsaza.golfmaster.user.model.request;

import cn.torsaza.golfmaster.beans.AdvertisingBean;
import cn.torsaza.golfmaster.constants.HomeNetworkConstant;
import cn.torsaza.golfmaster.models.pojo.AdvertisingPoJo;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

/**
 * App
 * 请求网络 model
 */
public class AppRequestModel {
    public static final String TAG = AppRequestModel.class.getName();
    private static final AppRequestModel instance = new AppRequestModel();
    
    private AppRequestModel() {
    
    }
    
    public static AppRequestModel getInstance() {
        return instance;
    }
    
    public void obtainAD(ResponseHandler tag, int width, int height) {
        ResponseListener<AdvertisingBean> listener = new ResponseListener<>(tag,
                ResolveJsonHelper.resolveJson2POJO(AdvertisingPoJo.class));
        String api_ad = String.format(HomeNetworkConstant.API_HOME_SPLASH, width, height);
        VolleyHelper.get(api_ad, ("AD"), true, listener, listener);
    }
}
