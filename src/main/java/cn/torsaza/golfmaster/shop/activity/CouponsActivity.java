/*
 * Lists the current user's shop coupons and lets them pick at most one, saving each pick to the
 * server and then reloading the list. refreshDate sends a GET with the user id and token, replaces
 * the list and adapter on success, and moves the LoadView between loading, not_data, network_error
 * and successed. A tap flips the tapped coupon's selected flag, clears all others, and onRefresh
 * sends a PUT with that coupon's uuid and flag behind a progress dialog; on success it calls
 * refreshDate, whose onFinish closes the dialog. Any pick sets isChanged, so finish reports
 * RESULT_OK, and every request is tagged with the activity so it can be cancelled.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.ShopCouponsAdapter;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.beans.Coupon;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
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
import java.util.Map;

public class CouponsActivity extends StatActivity {

    /**
     * Progress dialog created for each pick in onRefresh; closed by refreshDate's onFinish or by
     * the PUT's login and error paths.
     */
    private Dialog dialog;

    XListView lv_content;
    LoadView loadView;

    private ShopCouponsAdapter                adapter;
    /**
     * Latest list from the server, null until the first successful load; the tap handler toggles
     * flags in it and the cache check tests it.
     */
    private ArrayList<Coupon>                 newCouponArrayList;
    /**
     * Becomes true on the first pick and never resets, so finish reports a change even when the
     * PUT failed.
     */
    private boolean isChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);
        setContentView(R.layout.activity_shop_coupons);
        initView();
        refreshDate();
    }

    private void refreshDate() {
        // Once the list has been shown, later reloads keep it on screen instead of switching back
        // to the loading state.
        if (loadView.getStatus() != LoadView.Status.successed)
            loadView.setStatus(LoadView.Status.loading);
        // tag(this) lets cancelTag(this) in onStop or in the dialog's cancel listener abort this
        // request.
        OkGo.<BaseResponse<ArrayList<Coupon>>>get(NetworkConstant.API_URL + "/v10/shop/carts/coupons")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ArrayList<Coupon>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<Coupon>>> response) {
                        // once data is loaded, ignore cached responses
                        if (newCouponArrayList != null && response.isFromCache()) {
                            return;
                        }

                        // The list and adapter are rebuilt on each accepted response, so selection
                        // flags after a reload come from the server, not from the local toggle.
                        newCouponArrayList = response.body().data;
                        if (newCouponArrayList == null || newCouponArrayList.size() == 0) {
                            // An empty or null result shows not_data even if a list was on screen
                            // before.
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            adapter = new ShopCouponsAdapter(newCouponArrayList);
                            lv_content.setAdapter(adapter);
                            if (loadView.getStatus() != LoadView.Status.successed)
                                loadView.setStatus(LoadView.Status.successed);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CouponsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // After a successful load an error only shows a toast; the old list stays
                        // visible.
                        if (loadView.getStatus() != LoadView.Status.successed)
                            loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onFinish() {
                        // The time is saved under SHOP_COUPON on every finish, whether the request
                        // succeeded or failed.
                        LastUpdateTimeUtil.getInstance(CouponsActivity.this).saveTime(AppConstant.LastUpdateTimeKey.SHOP_COUPON.toString(), System.currentTimeMillis());
                        // This is what closes the dialog opened in onRefresh, because the PUT's
                        // success path hands over to refreshDate without dismissing it.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        lv_content.stopRefresh();
                    }

                });
    }

    private void initView() {
        lv_content = (XListView) findViewById(R.id.lv_content);
        loadView = (LoadView) findViewById(R.id.load_view);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponsActivity.this.refreshDate();
            }
        });
        // With both pull gestures off, reloads in the shown code come from the LoadView retry, a
        // coupon pick, or a successful login.
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(false);
        lv_content.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                CouponsActivity.this.refreshDate();
            }

            @Override
            public void onLoadMore() {

            }
        });
        lv_content.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView textView) {
                textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(textView.getContext(), LastUpdateTimeUtil.getInstance(CouponsActivity.this).obtainTime(AppConstant.LastUpdateTimeKey.BEAUTYLIST.toString())));

            }
        });
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object object = adapterView.getAdapter().getItem(i);
                if (object instanceof Coupon) {
                    Coupon coupon = (Coupon) object;
                    // toggle the clicked coupon, deselect all others
                    for (Coupon cou : newCouponArrayList) {
                        if (coupon.getUuid().equals(cou.getUuid())) {
                            cou.setSelected(!cou.isSelected());
                        } else {
                            cou.setSelected(false);
                        }
                    }
                    // The list redraws with the new flags at once, before the server confirms the
                    // pick.
                    adapter.notifyDataSetChanged();
                    // onRefresh sends coupon.isSelected(), so the clicked object's flag is the
                    // value the server receives.
                    onRefresh(coupon);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the login screen are handled; the request code is looked up by
        // LoginPassActivity's class.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            switch (resultCode) {
                case RESULT_OK:
                    refreshDate();
                    break;
                case RESULT_CANCELED:
                    // A cancelled login sends the user home instead of leaving them on a list that
                    // needs a session.
                    goHome();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "商城_优惠券列表";
    }

    public void onRefresh(final Coupon coupon) {
        // Set before the request is sent, so it stays true even if the PUT fails.
        isChanged = true;
        dialog = DialogUtil.createProgressDialog(this);
        dialog.show();
        // Cancelling the dialog aborts every request tagged with this activity, including a list
        // reload already in flight.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkGo.getInstance().cancelTag(CouponsActivity.this);
            }
        });
        OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v3/shop/carts/coupon")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("uuid", coupon.getUuid())
                .params("used", coupon.isSelected())
                .execute(new JsonCallback<BaseResponse<String>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // The list is reloaded rather than patched locally, and the dialog stays
                        // open until that reload finishes.
                        refreshDate();
                    }

                    @Override
                    public void onNeedLogin() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        DialogUtil.resetLoginDialog(CouponsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Error code 20003 gets its own message from tip_coupon_error instead of
                        // the server's text.
                        if (code == 20003) {
                            ToastUtil.show(getString(R.string.tip_coupon_error));
                        } else if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // Redraws the list with the local flags as they stand after the tap.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    @Override
    public void finish() {
        if (isChanged) {
            // The caller gets back a copy of its own launching Intent, extras included, along with
            // RESULT_OK.
            setResult(RESULT_OK, new Intent(getIntent()));
        }
        super.finish();
    }

    @Override
    protected void onStop() {
        // Cancelling on stop keeps callbacks from touching the dialog and views after the activity
        // leaves the screen.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

}
