/*
 * Shows the signed-in user's shop orders for one status filter and runs the per-order actions that
 * the list adapter reports back. The filter comes from the fragment arguments under INTENT_TYPE.
 * refreshData replaces the whole list. It runs when the fragment becomes visible, on
 * pull-to-refresh, on a reload tap, and after a delete or receipt confirmation succeeds. loadMore
 * appends pages, using the uuid of the last loaded order as the cursor. Every request is tagged
 * with the status value so onStop can cancel them together, and a single submitDialog field holds
 * the progress dialog shared by all write actions.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.shop.activity.CartActivity;
import cn.torsaza.golfmaster.shop.activity.EvaluationSingleActivity;
import cn.torsaza.golfmaster.shop.activity.ShopActivity;
import cn.torsaza.golfmaster.shop.activity.ShopOrderDetailsActivity;
import cn.torsaza.golfmaster.shop.adapter.OrderlistAdapter;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.shop.bean.RefreshListener;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the adapter's action listener, because the adapter is built with this and tag strings
 * arrive in onRefresh, and also as the row click listener for the list.
 */
public class ShopOrderListFragment extends ViewPagerFragment implements RefreshListener, AdapterView.OnItemClickListener {

    /**
     * 催货
     */
    public static final String TAG_URGE="urge";
    /**
     * 删除
     */
    public static final String TAG_DETELE="detele";
    /**
     * 去支付
     */
    public static final String TAG_PAY="pay";
    /**
     * 再次购买
     */
    public static final String TAG_BUY="buy";
    /**
     * 查看物流
     */
    public static final String TAG_SHIP="ship";
    /**
     * 确认收货
     */
    public static final String TAG_RECEIVE="receive";
    /**
     * 去评价
     */
    public static final String TAG_EVALUATR="evaluate";

    /**
     * 列表显示类型
     */
    public static final String INTENT_TYPE = "type";
    /**
     * Starts as all and is replaced from the arguments in onViewCreated. Its getValue() is the
     * OkGo request tag and its name() is sent as the range parameter.
     */
    private OrderListStatus status = OrderListStatus.all;
    /**
     * Holds only the latest full page from refreshData. Pages added by loadMore go to the adapter,
     * not to this list.
     */
    private ArrayList<ShopOrderDetailBean> mShopOrderDetailBeanArrayList;
    private OrderlistAdapter adapter;
    private LoadView loadView;
    private YListView lv_content;
    /**
     * Shared by every write action and by refreshData's onFinish. Each action overwrites the
     * reference, so a finishing callback dismisses whichever dialog is stored at that moment.
     */
    private Dialog submitDialog;
    /**
     * Set only by the pay action and read in onActivityResult once PayActivity returns. It stays
     * null until an order has been sent to payment.
     */
    private String order_uuid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the layout is inflated without a parent, so the fragment container
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragemnt_shop_orders, null);
    }

    @Override
    public void onViewCreated(View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        
        loadView = (LoadView) mView.findViewById(R.id.load_view);
        lv_content = (YListView) mView.findViewById(R.id.lv_content);
        // Pull-to-load is on from the start; the footer then calls loadMore, which pages after the
        // last item in the adapter.
        lv_content.setPullLoadEnable(true);
        loadView.setOnReLoadClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no data the button leads to the shop instead. In every other state
                // it retries: the spinner is shown only if the list was not already on screen, and
                // then a full refresh runs.
                switch (loadView.getStatus()) {
                    case not_data:
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        // CLEAR_TOP brings an existing ShopActivity in the task to the front and
                        // removes the activities above it, instead of stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    default:
                        if (loadView.getStatus() != LoadView.Status.successed)
                            loadView.setStatus(LoadView.Status.loading);
                        refreshData();
                        break;
                }
            }
        });
        // The fragment must be created with an arguments Bundle. If the INTENT_TYPE entry is
        // missing, the filter falls back to all.
        status = (OrderListStatus) getArguments().getSerializable(INTENT_TYPE);
        if(status==null)
            status=OrderListStatus.all;
        // The adapter receives this fragment as its RefreshListener, so its buttons reach
        // onRefresh, and it also receives the filter.
        adapter = new OrderlistAdapter(getActivity(), this,status);
        lv_content.setAdapter(adapter);
        lv_content.setXListViewListener( new IXListViewListener() {
            @Override
            public void onRefresh() {
                if (loadView.getStatus() != LoadView.Status.successed)
                    loadView.setStatus(LoadView.Status.loading);
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        lv_content.setOnItemClickListener(this);
        lv_content.setRefreshTimeListener( new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView view) {
                // Reads the time that refreshData's onFinish stores under SHOP_ORDERLIST. That key
                // is the same for every status filter, so any tab's refresh updates what this
                // label shows.
                view.setText(TimeUtil.obtainLastUpdateTimeStatuString(view.getContext(), LastUpdateTimeUtil.getInstance(getActivity()).obtainTime(AppConstant.LastUpdateTimeKey.SHOP_ORDERLIST.toString())));
            }
        });
        // Maps each status to visibility. With no data, the list is hidden and the load view's tip
        // and button texts are set. On success, the list is shown and the load view hidden. Any
        // other status, such as loading or network_error, shows the load view in place of the
        // list.
        loadView.setOnStatusChangedListener(statu -> {
            switch (statu) {
                case not_data:
                    lv_content.setVisibility(View.GONE);
                    loadView.getButtonTipsView().setText("佰佳商城");
                    loadView.getDataTipsView().setText("空空如也~~\n您还没有订单，快去购买商品吧");
                    break;
                case successed:
                    lv_content.setVisibility(View.VISIBLE);
                    loadView.setVisibility(View.GONE);
                    break;
                default:
                    loadView.setVisibility(View.VISIBLE);
                    lv_content.setVisibility(View.GONE);
                    break;
            }
        });
        // Only shows the spinner. The first request is sent by onVisibleToUserChanged once the
        // page is visible.
        loadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sends an analytics event named shop that carries this page's name with a value of 1.
        HashMap<String, String> intentMap = new HashMap<String, String>();
        intentMap.put("page", getPageName());
        MobclickAgent.onEventValue(getActivity(), "shop", intentMap, 1);
    }


    /**
     * 刷新数据
     */
    private void refreshData() {
        // Requests the first page, because no last_request_uuid is sent, with user id, token and
        // the filter name as range. Unlike the paging and action requests, it keeps OkGo's default
        // cache mode.
        OkGo.<BaseResponse<ArrayList<ShopOrderDetailBean>>>get(NetworkConstant.API_URL + "/v2/shop/orders")
                .tag(status.getValue())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("range", status.name())
                .execute(new JsonCallback<BaseResponse<ArrayList<ShopOrderDetailBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ShopOrderDetailBean>>> data) {
                        // Replaces the adapter contents with the new page. An empty result
                        // switches to not_data. Otherwise the list is shown and the footer's
                        // load-more state is stopped, ready for the next page.
                        mShopOrderDetailBeanArrayList = data.body().data;
                        adapter.setDatas(mShopOrderDetailBeanArrayList);
                        if (adapter.getCount() < 1) {
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            loadView.setStatus(LoadView.Status.successed);
                            lv_content.stopLoadMore();
                        }
                    }

                    @Override
                    public void onError(int errorno, String errormsg) {
                        // Switches to the error state, whose reload button calls refreshData
                        // again, and also shows the server error toast.
                        if (loadView.getStatus() != null) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                        ToastUtil.show(R.string.servererrortips);

                    }

                    @Override
                    public void onNeedLogin() {
                        // A login-required answer opens the login dialog instead of changing the
                        // list state.
                        DialogUtil.resetLoginDialog(ShopOrderListFragment.this.getActivity(), true);
                    }

                    @Override
                    public void onFinish() {
                        // Ends the pull animation and closes a progress dialog left open by a
                        // delete or receipt action, since those finish by calling refreshData. It
                        // then stamps the time read by the refresh header.
                        lv_content.stopRefresh();
                        if (submitDialog != null && submitDialog.isShowing())
                            submitDialog.dismiss();
                        LastUpdateTimeUtil.getInstance(getActivity()).saveTime(AppConstant.LastUpdateTimeKey.SHOP_ORDERLIST.toString(), System.currentTimeMillis());
                    }
                });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Cursor paging works like this: with 20 orders loaded, the item at index 19 supplies the
        // uuid sent as last_request_uuid, and the reply holds the orders after it.
        ShopOrderDetailBean lastContentVo = adapter.getItem(adapter.getCount() - 1);
        String last_request_uuid = lastContentVo.getUuid();
        OkGo.<BaseResponse<ArrayList<ShopOrderDetailBean>>>get(NetworkConstant.API_URL + "/v2/shop/orders")
                .tag(status.getValue())
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("range", status.name())
                .params("last_request_uuid", last_request_uuid)
                .execute(new JsonCallback<BaseResponse<ArrayList<ShopOrderDetailBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ShopOrderDetailBean>>> data) {
                        ArrayList<ShopOrderDetailBean> datas = data.body().data;
                        // A null or empty page means the end of the list. The footer shows that no
                        // more items exist, and the adapter is left unchanged.
                        if (datas == null || datas.size() == 0) {
                            lv_content.stopNoMore();
                            return;
                        }
                        // New orders are appended to what the adapter already shows, then the
                        // footer is reset for the next load.
                        adapter.addDatas(datas);
                        lv_content.stopLoadMore();
                    }

                    @Override
                    public void onError(int errorno, String errormsg) {
                        // Puts the footer into its network-error state and shows a toast. Items
                        // already loaded stay as they are.
                        lv_content.stopLoadMoreNetwork();
                        ToastUtil.show(getString(R.string.servererrortips));
                    }

                    @Override
                    public void onNeedLogin() {
                        // Unlike the other requests, a login-required answer here only stops the
                        // footer and opens no login dialog.
                        lv_content.stopLoadMore();
                    }
                });
    }


    /**
     * 删除订单
     *
     * @param order_uuid 订单id
     */
    private void deteleOrder(String order_uuid) {
        // Asks for confirmation first; cancelling only closes the dialog. On confirm, a progress
        // dialog is shown and a DELETE is sent for the order. Success reloads the list through
        // refreshData, whose onFinish also closes the progress dialog.
        new SweetAlertDialog(getActivity())
                .setTitleText(getString(R.string.sure_to_delete_the_order)).setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.sure)).showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        submitDialog = DialogUtil.createProgressDialog(getActivity());
                        submitDialog.show();
                        OkGo.<BaseResponse<String>>delete(NetworkConstant.API_URL + "/v2/shop/orders")
                                .tag(status.getValue())
                                .cacheMode(CacheMode.NO_CACHE)
                                .params("uuid",order_uuid)
                                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                                .params("token", MyInfoModel.getInstance().getToken())
                                .execute(new JsonCallback<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(Response<BaseResponse<String>> data) {
                                        refreshData();
                                    }

                                    @Override
                                    public void onError(int errorno, String errormsg) {
                                        // Error code 20003 is treated like success and reloads the
                                        // list. Any other code only shows the server error toast
                                        // and keeps the current list.
                                        if (errorno == 20003) {
                                            refreshData();
                                        } else {
                                            ToastUtil.show(getString(R.string.servererrortips));
                                        }
                                    }

                                    @Override
                                    public void onNeedLogin() {
                                        DialogUtil.resetLoginDialog(ShopOrderListFragment.this.getActivity(), true);
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (submitDialog != null && submitDialog.isShowing())
                                            submitDialog.dismiss();
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * 确认收货
     *
     * @param order_uuid 订单id
     */
    private void confirm_receipt(String order_uuid) {
        // Same confirm, progress and reload sequence as deleteOrder, but it sends a PUT to
        // confirm_receipt, and every error, whatever its code, just shows a toast.
        new SweetAlertDialog(getActivity())
                .setTitleText(getString(R.string.confirm_received_the_goods)).setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.sure)).showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        submitDialog = DialogUtil.createProgressDialog(getActivity());
                        submitDialog.show();
                        OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v2/shop/orders/confirm_receipt")
                                .tag(status.getValue())
                                .cacheMode(CacheMode.NO_CACHE)
                                .params("uuid",order_uuid)
                                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                                .params("token", MyInfoModel.getInstance().getToken())
                                .execute(new JsonCallback<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(Response<BaseResponse<String>> data) {
                                        refreshData();
                                    }

                                    @Override
                                    public void onError(int errorno, String errormsg) {
                                        ToastUtil.show(getString(R.string.servererrortips));
                                    }

                                    @Override
                                    public void onNeedLogin() {
                                        DialogUtil.resetLoginDialog(ShopOrderListFragment.this.getActivity(), true);
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (submitDialog != null && submitDialog.isShowing())
                                            submitDialog.dismiss();
                                    }
                                });
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes are looked up per activity class through RequestCodeUtil, so each branch
        // compares against the code used when that screen was started. After a successful payment,
        // the details screen for the order stored by the pay action is opened.
        if (RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class) == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (order_uuid == null)
                    return;
                Intent intent = new Intent(getActivity(), ShopOrderDetailsActivity.class);
                intent.putExtra("uuid", order_uuid);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ShopOrderDetailsActivity.class));
            }
        } else if (RequestCodeUtil.getInstance().obtainRequestCode(EvaluationSingleActivity.class) == requestCode) {
        } else if (RequestCodeUtil.getInstance().obtainRequestCode(ShopOrderDetailsActivity.class) == requestCode) {
        }
        // Checked separately from the chain above. Returning from the login screen with
        // RESULT_CANCELED closes the whole host activity.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == Activity.RESULT_CANCELED) {//未登录返回，直接关闭
                getActivity().finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the view's own adapter, and rows whose item is not an order are
        // ignored.
        Object item = parent.getAdapter().getItem(position);
        if(item instanceof ShopOrderDetailBean){
            ShopOrderDetailBean shopOrderDetailBean= (ShopOrderDetailBean) item;
            // An order without a schema opens the built-in details screen by uuid. Otherwise the
            // schema string is handed to ActivityUtil to start whatever it targets.
            if(TextUtils.isEmpty(shopOrderDetailBean.getSchema())){
                Intent intent=new Intent(getActivity(), ShopOrderDetailsActivity.class);
                intent.putExtra("uuid",shopOrderDetailBean.getUuid());
                startActivity(intent);
            }else {
                ActivityUtil.startSchemeIntent(getActivity(),shopOrderDetailBean.getSchema());
            }
        }
    }

    @Override
    public void onRefresh(String status, Object object) {
        if (TAG_URGE.equals(status)) {
            submitDialog = DialogUtil.createProgressDialog(getActivity());
            submitDialog.show();
            ShopOrderDetailBean contentvo = (ShopOrderDetailBean) object;
            // The urge action sends a GET to the v1 prompt endpoint and shows a tip toast on
            // success. The list is not reloaded.
            OkGo.<BaseResponse<String>>get(NetworkConstant.API_URL + "/v1/shop/orders/prompt")
                    .tag(this.status.getValue())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("uuid", contentvo.getUuid())
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .execute(new JsonCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> data) {
                            ToastUtil.showTips(R.drawable.image_shop_prompt, R.string.Has_urged_the_sell_the_home_to_deliver_product);
                        }

                        @Override
                        public void onError(int errorno, String errormsg) {
                            ToastUtil.show(getString(R.string.servererrortips));
                        }

                        @Override
                        public void onNeedLogin() {
                            DialogUtil.resetLoginDialog(ShopOrderListFragment.this.getActivity(), true);
                        }

                        @Override
                        public void onFinish() {
                            if (submitDialog != null && submitDialog.isShowing())
                                submitDialog.dismiss();
                        }
                    });
        } else if (TAG_DETELE.equals(status)) {
            ShopOrderDetailBean contentvo = (ShopOrderDetailBean) object;
            deteleOrder(contentvo.getUuid());
        } else if (TAG_EVALUATR.equals(status)) {
            // Evaluation is started for a result, but onActivityResult does nothing further for
            // it.
            Intent intent = new Intent(getActivity(), EvaluationSingleActivity.class);
            ShopOrderDetailBean contentvo = (ShopOrderDetailBean) object;
            intent.putExtra("uuid", contentvo.getUuid());
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(EvaluationSingleActivity.class));
        } else if (TAG_PAY.equals(status)) {
            ShopOrderDetailBean contentvo = (ShopOrderDetailBean) object;
            // Stored so that onActivityResult can open this order's details once payment returns
            // RESULT_OK.
            order_uuid = contentvo.getUuid();
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("uuid", contentvo.getUuid());
            intent.putExtra("pay_method", "shop_v2_order");
            // The settlement price and the pay_method value tell PayActivity what to charge, and
            // CLEAR_TOP reuses an existing PayActivity in the task.
            intent.putExtra("price", contentvo.getSettlement_price());
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class));
        } else if (TAG_SHIP.equals(status)) {
            ShopOrderDetailBean contentvo = (ShopOrderDetailBean) object;
            // Logistics are shown only when the order carries a delivery URL. It opens in
            // ActivitiesActivity with a fixed title, and a null URL makes the tap do nothing.
            if (contentvo.getDelivery_url() != null) {
                Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
                intent.putExtra("title", getString(R.string.DeliveryDetails));
                intent.putExtra("web_url", contentvo.getDelivery_url());
                startActivity(intent);
            }
        } else if(TAG_RECEIVE.equals(status)){
            ShopOrderDetailBean contentvo = (ShopOrderDetailBean) object;
            confirm_receipt(contentvo.getUuid());
        }else if (TAG_BUY.equals(status)) {
            submitDialog = DialogUtil.createProgressDialog(getActivity());
            submitDialog.show();
            ShopOrderDetailBean contentvo = (ShopOrderDetailBean) object;
            // The buy-again action posts the order uuid and opens the cart on success. The list
            // itself is left unchanged.
            OkGo.<BaseResponse<String>>post(NetworkConstant.API_URL + "/v2/shop/orders/buy_agent")
                    .tag(this.status.getValue())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("uuid",contentvo.getUuid())
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .execute(new JsonCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> data) {
                            Intent intent=new Intent(getActivity(),CartActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(int errorno, String errormsg) {
                            ToastUtil.show(getString(R.string.servererrortips));
                        }

                        @Override
                        public void onNeedLogin() {
                            DialogUtil.resetLoginDialog(ShopOrderListFragment.this.getActivity(), true);
                        }

                        @Override
                        public void onFinish() {
                            if (submitDialog != null && submitDialog.isShowing())
                                submitDialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onStop() {
        // Cancels every pending request tagged with this filter's value, including action
        // requests, before the fragment stops. Any other request using the same tag value is
        // cancelled too.
        OkGo.getInstance().cancelTag(status.getValue());
        super.onStop();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Each time the page becomes visible, the whole list is reloaded. invokeInResumeOrPause
        // does not change this.
        if(isVisibleToUser){
            refreshData();
        }

    }


    /**
     * Used as the page value in the analytics event sent from onActivityCreated.
     */
    public String getPageName() {
        return "用户_商品订单列表";
    }
}
