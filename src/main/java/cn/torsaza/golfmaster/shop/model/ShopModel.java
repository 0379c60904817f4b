package cn.torsaza.golfmaster.shop.model;

import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.shop.bean.pojo.ShopOrderDetailListPojo;
import cn.torsaza.golfmaster.shop.constants.ShopNetworkConstants;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.util.ArrayList;

/**
 * Shop requests made through the Volley helpers; the answer reaches the handler's listeners.
 */
public class ShopModel {

    private static ShopModel instance;

    /**
     * Synchronized so that two threads calling at once can't each create an instance.
     */
    public static synchronized ShopModel getInstance() {
        if (instance == null) {
            instance = new ShopModel();
        }
        return instance;
    }

    /**
     * The signed-in user's shop orders of one range (an OrderListStatus name), newest first.
     */
    public void obtainShopOrderlist(ResponseHandler handler, String range) {
        // The id and token are read at every call, so the next request picks up a change of
        // sign-in.
        String url = String.format(ShopNetworkConstants.API_SHOP_ORDERS,
                MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken(), range);
        obtainOrders(handler, url);
    }

    /**
     * The orders after the one with this uuid, the last one already shown.
     */
    public void obtainShopOrderlistLoadMore(ResponseHandler handler, String last_uuid, String range) {
        // last_uuid is the uuid of the last order shown. range should be the one the list was
        // first loaded with.
        String url = String.format(ShopNetworkConstants.API_SHOP_ORDERS_MORE,
                MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken(), last_uuid, range);
        obtainOrders(handler, url);
    }

    private void obtainOrders(ResponseHandler handler, String url) {
        ResponseListener<ArrayList<ShopOrderDetailBean>> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.<ShopOrderDetailListPojo, ArrayList<ShopOrderDetailBean>>resolveJson2POJO(ShopOrderDetailListPojo.class));
        VolleyHelper.get(url, false, listener, listener);
    }
}
