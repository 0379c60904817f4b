/*
 * Requests recharge display data. obtainRechargeShow formats uuid, myId and token, in that order,
 * into the recharge-show API string and sends a GET through VolleyHelper. Its listener parses the
 * reply as RechargeShowPojo and passes the result to the given ResponseHandler. Unlike the
 * singleton models, this class must be instantiated before calling.
 */
package cn.torsaza.golfmaster.user.model.request;

import cn.torsaza.golfmaster.pay.bean.RechargeShow;
import cn.torsaza.golfmaster.pay.contants.PayNetworkConstants;
import cn.torsaza.golfmaster.pay.pojo.RechargeShowPojo;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

public class UserINfoRequestModel2 {
    public void obtainRechargeShow(ResponseHandler tag, String uuid, String myId, String token) {
        String api = String.format(PayNetworkConstants.API_RECHARGE_SHOW, uuid, myId, token);
        ResponseListener<RechargeShow> listener = new ResponseListener<>(tag,
                ResolveJsonHelper.resolveJson2POJO(RechargeShowPojo.class));
        VolleyHelper.get(api, true, listener, listener);
    }
}
