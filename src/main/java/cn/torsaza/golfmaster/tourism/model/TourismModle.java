/*
 * Builds tourism order requests for the signed-in user. Each method fills a URL template with the
 * user's id and token from MyInfoModel. It then wraps the caller's handler in a ResponseListener
 * that parses the JSON into the matching wrapper class, and sends a GET through VolleyHelper.
 * Results reach the caller only through the handler.
 */
package cn.torsaza.golfmaster.tourism.model;

import cn.torsaza.golfmaster.tourism.bean.Pojo.TourismOrderDetailsPojo;
import cn.torsaza.golfmaster.tourism.bean.Pojo.TourismOrderPojo;
import cn.torsaza.golfmaster.tourism.bean.TourismOrderDetailsBean;
import cn.torsaza.golfmaster.tourism.bean.TourismOrederBean;
import cn.torsaza.golfmaster.tourism.constants.TourismNetworkConstants;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.util.ArrayList;

/**
 * 网络数据获取类
 */

public class TourismModle {
    private static String TAG = "TourismModle";

    public void getTourismOrderList(ResponseHandler handler, int page) {
        // Pages start at 1, so zero or negative values are raised to 1; for example, page 0
        // requests page 1.
        if (page < 1) page = 1;
        String url = String.format(TourismNetworkConstants.API_TOURISM_ORDER_LIST, MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken(), page);
        ResponseListener<ArrayList<TourismOrederBean>> listener = new ResponseListener<>(handler, ResolveJsonHelper
                .resolveJson2POJO(TourismOrderPojo.class));
        VolleyHelper.get(url, false, listener, listener);
    }

    public void getTourismOrderDetails(ResponseHandler handler, String uuid) {
        // The order uuid is passed first because the details template puts it in slot 1, ahead of
        // the user id and token.
        String url = String.format(TourismNetworkConstants.API_TOURISM_ORDER_DETAILS, uuid, MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken());
        ResponseListener<TourismOrderDetailsBean> listener = new ResponseListener<>(handler, ResolveJsonHelper
                .resolveJson2POJO(TourismOrderDetailsPojo.class));
        VolleyHelper.get(url, false, listener, listener);
    }

}
