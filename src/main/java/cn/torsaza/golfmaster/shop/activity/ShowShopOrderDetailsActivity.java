package cn.torsaza.golfmaster.shop.activity;

/**
 * 收银台里查看要付款的商城订单：和订单详情一样，只是没有操作按钮。
 */
public class ShowShopOrderDetailsActivity extends ShopOrderDetailsActivity {

    @Override
    protected boolean showActions() {
        return false;
    }
}
