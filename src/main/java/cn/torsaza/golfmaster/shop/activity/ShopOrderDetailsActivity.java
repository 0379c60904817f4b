/*
 * Adds an action bar to the read-only order view. setActions, which the parent calls after each
 * successful load, maps the order status to labelled buttons whose tag strings name the action.
 * onClick sends both buttons through onAction by that tag. Actions that change the order go
 * through confirm and then send, which posts the order uuid, user id and token, and then either
 * finishes or reloads. Every action request uses the callback from action, which dismisses the
 * progress dialog kept in dialog. A receiver registered between onResume and onPause reloads the
 * order when a broadcast whose action is the package name arrives.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;


/**
 * 商城订单详情：在订单之外，底部按订单状态给出操作（去支付、取消、催货、
 * 查看物流、确认收货、评价、再次购买、删除、申请售后）。订单推送到达时（MessageReceiver 的广播）刷新。
 */
public class ShopOrderDetailsActivity extends ShowShopOrderDetailsActivity implements AdapterView.OnItemClickListener {

    /**
     * Whole action bar; hidden when the order has no status.
     */
    private View layout_actions;
    /**
     * Text and tag are rewritten on each setActions, so a reload after an action shows the buttons
     * for the new status.
     */
    private Button btn_left, btn_right;
    private TextView btn_delete;
    /**
     * Most recent progress dialog; each showDialog replaces the reference.
     */
    private Dialog dialog;
    /**
     * Reloads the order on each matching broadcast; it is registered only while the screen is
     * resumed.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listView and the layout were set up by the parent's onCreate, which already started the
        // load. The response callback runs after onCreate returns, so these fields are assigned
        // before setActions uses them.
        listView.setOnItemClickListener(this);
        layout_actions = findViewById(R.id.layout_actions);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_delete = (TextView) findViewById(R.id.btn_detele);
    }

    /**
     * 底部按钮，和订单列表的按钮一样按订单状态给出。
     */
    @Override
    void setActions() {
        // A status of null hides the whole bar and skips the switch.
        if (bean.getStatus() == null) {
            layout_actions.setVisibility(View.GONE);
            return;
        }
        // Visibilities are reset on every call because a reloaded order may have a new status; for
        // example, delete appears once an order reaches waiting_to_evaluat.
        layout_actions.setVisibility(View.VISIBLE);
        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        btn_delete.setVisibility(View.GONE);
        // Example: waiting_to_pay puts cancel on the left and pay on the right, with delete
        // hidden.
        switch (bean.getStatus()) {
            case waiting_to_pay:
                setButton(btn_left, R.string.shop_order_cancel, TAG_CANCEL);
                setButton(btn_right, R.string.go_pay, TAG_PAY);
                break;
            case paid:
                setButton(btn_left, R.string.apply_after_sales, TAG_REPAIR);
                setButton(btn_right, R.string.rush_rush, TAG_URGE);
                break;
            case waiting_to_receive:
                setButton(btn_left, R.string.Check_the_logistics, TAG_SHIP);
                setButton(btn_right, R.string.confirm_the_goods, TAG_RECEIVE);
                break;
            case waiting_to_evaluat:
                btn_delete.setVisibility(View.VISIBLE);
                setButton(btn_left, R.string.apply_after_sales, TAG_REPAIR);
                setButton(btn_right, R.string.evaluate, TAG_EVALUATE);
                break;
            case evaluated:
                btn_delete.setVisibility(View.VISIBLE);
                setButton(btn_left, R.string.apply_after_sales, TAG_REPAIR);
                setButton(btn_right, R.string.buy_again, TAG_BUY);
                break;
            // Cancelled and closed orders share one layout. INVISIBLE rather than GONE keeps the
            // left button's space, so the right button stays in place.
            case cancelled:
            case closed:
                btn_delete.setVisibility(View.VISIBLE);
                btn_left.setVisibility(View.INVISIBLE);
                setButton(btn_right, R.string.buy_again, TAG_BUY);
                break;
            // Any other status only offers buy again, with no delete.
            default:
                btn_left.setVisibility(View.INVISIBLE);
                setButton(btn_right, R.string.buy_again, TAG_BUY);
                break;
        }
    }

    /**
     * Tag values stored on the buttons and matched as strings in onAction.
     */
    private static final String TAG_PAY = "pay";
    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_URGE = "urge";
    private static final String TAG_SHIP = "ship";
    private static final String TAG_RECEIVE = "receive";
    private static final String TAG_EVALUATE = "evaluate";
    private static final String TAG_BUY = "buy";
    private static final String TAG_REPAIR = "repair";

    /**
     * Sets only text and tag; visibility is left to setActions.
     */
    private void setButton(Button button, int text, String tag) {
        button.setText(text);
        button.setTag(tag);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
            case R.id.btn_right:
                // The tag is read back from whichever button was pressed; a button that never got
                // a tag yields null, and onAction then does nothing.
                onAction((String) v.getTag());
                break;
            case R.id.btn_detele:
                // Deleting goes to the v2 endpoint and, through send's true flag, closes the
                // screen on success.
                confirm(R.string.sure_to_delete_the_shop_order, new Runnable() {
                    @Override
                    public void run() {
                        send(OkGo.<BaseResponse<String>>delete(NetworkConstant.API_URL + "/v2/shop/orders"), true);
                    }
                });
                break;
            case R.id.layout_service:
                if (bean != null) {
                    // Prefers the order's customer service number and falls back to the hotline;
                    // if both are empty, nothing is shown.
                    String phone = TextUtils.isEmpty(bean.getCustomer_service_tel()) ? bean.getMaster_hot_line() : bean.getCustomer_service_tel();
                    if (!TextUtils.isEmpty(phone)) {
                        DialogUtil.callPhoneDialog(this, phone, getString(R.string.custom_server_time), phone);
                    }
                }
                break;
        }
    }

    private void onAction(String tag) {
        // Every action needs a loaded order, which also guarantees send has a uuid to post.
        if (bean == null || tag == null) return;
        switch (tag) {
            case TAG_PAY: {
                // Pay is started for a result so that onActivityResult reloads the order
                // afterwards.
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("uuid", bean.getUuid());
                intent.putExtra("pay_method", "shop_v2_order");
                intent.putExtra("price", bean.getSettlement_price());
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class));
                break;
            }
            case TAG_CANCEL:
                // Cancelling uses the v1 DELETE endpoint and reloads the page on success instead
                // of closing it.
                confirm(R.string.sure_to_cancel_the_shop_order, new Runnable() {
                    @Override
                    public void run() {
                        send(OkGo.<BaseResponse<String>>delete(NetworkConstant.API_URL + "/v1/shop/orders"), false);
                    }
                });
                break;
            case TAG_URGE:
                // The urge request goes through action directly rather than send, so success only
                // shows a toast and the order is not reloaded.
                showDialog();
                OkGo.<BaseResponse<String>>get(NetworkConstant.API_URL + "/v1/shop/orders/prompt")
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("uuid", bean.getUuid())
                        .params("user_uuid", MyInfoModel.getInstance().getMyId())
                        .params("token", MyInfoModel.getInstance().getToken())
                        .execute(action(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(R.string.shop_order_urged);
                            }
                        }));
                break;
            case TAG_SHIP:
                // Logistics opens only when the order has a delivery URL, shown in the web page
                // activity.
                if (bean.getDelivery_url() != null) {
                    Intent intent = new Intent(this, ActivitiesActivity.class);
                    intent.putExtra("title", getString(R.string.Check_the_logistics));
                    intent.putExtra("web_url", bean.getDelivery_url());
                    startActivity(intent);
                }
                break;
            case TAG_RECEIVE:
                confirm(R.string.sure_to_receive_the_goods, new Runnable() {
                    @Override
                    public void run() {
                        // Confirming receipt is a PUT; on success the order reloads and the bar
                        // moves to the next status.
                        send(OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v2/shop/orders/confirm_receipt"), false);
                    }
                });
                break;
            case TAG_EVALUATE: {
                // Evaluation is started for a result so the order reloads when it returns.
                Intent intent = new Intent(this, EvaluationSingleActivity.class);
                intent.putExtra("uuid", bean.getUuid());
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(EvaluationSingleActivity.class));
                break;
            }
            case TAG_BUY:
                showDialog();
                // On success the cart opens, while this screen stays open beneath it.
                OkGo.<BaseResponse<String>>post(NetworkConstant.API_URL + "/v2/shop/orders/buy_agent")
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("uuid", bean.getUuid())
                        .params("user_uuid", MyInfoModel.getInstance().getMyId())
                        .params("token", MyInfoModel.getInstance().getToken())
                        .execute(action(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(ShopOrderDetailsActivity.this, CartActivity.class));
                            }
                        }));
                break;
            case TAG_REPAIR: {
                Intent intent = new Intent(this, RepairActivity.class);
                // Passes the service number, which may be empty, and the order's products to the
                // after-sales screen.
                intent.putExtra(RepairActivity.PHONE, bean.getCustomer_service_tel());
                intent.putExtra(RepairActivity.DATAS, bean.getProducts());
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * The action runs only after the confirm button dismisses the dialog; the cancel button only
     * dismisses it.
     */
    private void confirm(int title, final Runnable action) {
        new SweetAlertDialog(this)
                .setTitleText(getString(title))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.sure))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        action.run();
                    }
                })
                .show();
    }

    /**
     * 对订单的增删改请求：删除成功后关闭页面（返回 RESULT_OK），其余成功后刷新订单。
     */
    private void send(Request<BaseResponse<String>, ?> request, final boolean finishOnSuccess) {
        // The progress dialog is shown before the request; the action callback's onFinish
        // dismisses it whether the request succeeds or fails.
        showDialog();
        request.tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("uuid", bean.getUuid())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(action(new Runnable() {
                    @Override
                    public void run() {
                        // true is passed only for delete: the caller gets RESULT_OK and this
                        // screen closes. Every other change reloads the order.
                        if (finishOnSuccess) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            refresh();
                        }
                    }
                }));
    }

    /**
     * 操作请求的回调：成功时执行 onSuccess；关闭进度框，失败时提示，需要登录时提示重新登录。
     */
    private JsonCallback<BaseResponse<String>> action(final Runnable onSuccess) {
        // One callback shape for every action request, with only the success step supplied by the
        // caller.
        return new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                onSuccess.run();
            }

            @Override
            public void onError(int code, String message) {
                // An empty server message falls back to the generic error text.
                ToastUtil.show(TextUtils.isEmpty(message) ? getString(R.string.servererrortips) : message);
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(ShopOrderDetailsActivity.this, false);
            }

            @Override
            public void onFinish() {
                // Dismisses only the dialog referenced when the request finishes.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        };
    }

    private void showDialog() {
        // A new progress dialog is created on each call rather than reused.
        dialog = DialogUtil.createProgressDialog(this);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a product row opens its detail page by uuid; any other item is ignored.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof Cart_styleBean) {
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra(ProductDetailsActivity.INTENT_UUID, ((Cart_styleBean) item).getUuid());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from pay or evaluation reloads the order whatever the result code, so
        // cancelling either still refreshes the status.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class)
                || requestCode == RequestCodeUtil.getInstance().obtainRequestCode(EvaluationSingleActivity.class)) {
            refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter's action is the package name. Registering here and unregistering in onPause
        // keeps the pair balanced and limits reloads to when the screen is visible.
        registerReceiver(pushReceiver, new IntentFilter(getPackageName()));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(pushReceiver);
        super.onPause();
    }
}
