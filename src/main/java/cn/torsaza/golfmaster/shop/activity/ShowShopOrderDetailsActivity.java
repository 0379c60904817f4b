/*
 * Loads one shop order by uuid from the v3 show endpoint and renders its status, number, creation
 * time, address, member, products, settlement rows, total, remark and, for unpaid orders, the
 * minutes left to pay. onCreate resolves the uuid, binds the views and calls refresh. A successful
 * refresh stores the order in bean and calls setViewData, which ends with the overridable
 * setActions. uuid, bean, loadView and listView are package-private so a subclass can read them;
 * here setActions only hides the action bar.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.CartStyleListAdapter;
import cn.torsaza.golfmaster.shop.bean.Amount_hash;
import cn.torsaza.golfmaster.shop.bean.OrderStatus;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * 商城订单：状态、收货地址、商品、金额和留言，只供查看（收银台里查看要付款的订单）；
 * ShopOrderDetailsActivity 在此之上加订单的操作。
 */
public class ShowShopOrderDetailsActivity extends StatActivity {

    /**
     * Key for both the Intent extra and the URI query parameter.
     */
    public static final String INTENT_UUID = "uuid";
    String uuid;
    /**
     * Null until the first successful load; refresh's error handling checks it to choose between
     * an error screen and a toast.
     */
    ShopOrderDetailBean bean;
    LoadView loadView;
    StillListView listView;
    private TextView tv_status, tv_remaining, tv_name, tv_address, tv_member, tv_total_price, tv_remark, tv_number, tv_created_at;
    private LinearLayout layout_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_details);
        // The extra is read first; a uuid query parameter in the Intent's data URI then replaces
        // it.
        uuid = getIntent().getStringExtra(INTENT_UUID);
        // 推送或应用内链接（show_shop_order?uuid=...）带来的订单
        if (getIntent().getData() != null && getIntent().getData().getQueryParameter(INTENT_UUID) != null) {
            uuid = getIntent().getData().getQueryParameter(INTENT_UUID);
        }
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                refresh();
            }
        });
        tv_status = (TextView) findViewById(R.id.tv_order_status);
        tv_remaining = (TextView) findViewById(R.id.tv_remaining_time);
        tv_name = (TextView) findViewById(R.id.tv_name1);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_member = (TextView) findViewById(R.id.tv_member);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_number = (TextView) findViewById(R.id.tv_order_number);
        tv_created_at = (TextView) findViewById(R.id.tv_created_at);
        layout_amount = (LinearLayout) findViewById(R.id.layout_amount);
        listView = (StillListView) findViewById(R.id.listView);
        loadView.setStatus(LoadView.Status.loading);
        refresh();
    }

    void refresh() {
        // Fetches the order with the user id and token, bypassing the cache. The subclass calls
        // this again after actions and broadcasts.
        OkGo.<BaseResponse<ShopOrderDetailBean>>get(NetworkConstant.API_URL + "/v3/shop/orders/show")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ShopOrderDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ShopOrderDetailBean>> response) {
                        // Null data shows the no-data state and leaves any earlier bean untouched.
                        if (response.body().data == null) {
                            loadView.setStatus(LoadView.Status.not_data);
                            return;
                        }
                        bean = response.body().data;
                        setViewData();
                        loadView.setStatus(LoadView.Status.successed);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failure before any order has loaded shows the error view with its
                        // reload button. A later failure, such as a reload after an action, keeps
                        // the shown order and only shows a toast.
                        if (bean == null) {
                            loadView.setStatus(LoadView.Status.network_error);
                        } else {
                            ToastUtil.show(R.string.servererrortips);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(ShowShopOrderDetailsActivity.this, true);
                    }
                });
    }

    private void setViewData() {
        tv_status.setText(bean.getStatus_desc());
        tv_number.setText(bean.getNumber());
        tv_created_at.setText(bean.getCreated_at());
        if (bean.getShip() != null) {
            // Name and mobile are joined with four spaces. Without a ship, the address views keep
            // their previous text.
            tv_name.setText(bean.getShip().getName() + "    " + bean.getShip().getMobile());
            tv_address.setText(bean.getShip().obtainAddress());
        }
        // A missing member clears the text.
        tv_member.setText(bean.getMember() == null ? null : bean.getMember().getName());
        listView.setAdapter(new CartStyleListAdapter(this, bean.getProducts()));
        // Old settlement rows are removed first so a reload does not duplicate them.
        layout_amount.removeAllViews();
        if (bean.getSettlement_infos() != null) {
            for (Amount_hash amount_hash : bean.getSettlement_infos()) {
                // Inflated against layout_amount without attaching, so the row takes that
                // container's layout params and is added explicitly below.
                View amountView = LayoutInflater.from(this).inflate(R.layout.layout_amount, layout_amount, false);
                ((TextView) amountView.findViewById(R.id.key)).setText(amount_hash.getLable());
                ((TextView) amountView.findViewById(R.id.values)).setText(amount_hash.getDesc());
                layout_amount.addView(amountView);
            }
        }
        tv_total_price.setText(bean.getSettlement_price());
        tv_remark.setText(TextUtils.isEmpty(bean.getRemark()) ? getString(R.string.shop_order_no_remark) : bean.getRemark());
        // 待付款的订单显示剩余的付款时间（秒）
        if (bean.getStatus() == OrderStatus.waiting_to_pay && bean.getRemaining_time() > 0) {
            // The remaining time is in seconds; for example, 600 gives 10 minutes in the formatted
            // text.
            long minutes = (long) Math.ceil(bean.getRemaining_time() / 60);
            tv_remaining.setText(getString(R.string.shop_order_remaining_time, minutes));
            tv_remaining.setVisibility(View.VISIBLE);
        } else {
            tv_remaining.setVisibility(View.GONE);
        }
        // Called last so an override sees bean and every view already filled in.
        setActions();
    }

    /**
     * 订单的操作；只供查看时没有。
     */
    void setActions() {
        // Without actions the bar is simply hidden.
        findViewById(R.id.layout_actions).setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        // Cancels a pending order request so its callback does not update the views after the
        // screen stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return getString(R.string.shop_order_details);
    }
}
