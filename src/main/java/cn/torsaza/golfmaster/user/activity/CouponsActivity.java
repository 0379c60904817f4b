/*
 * Loads the user's coupons and lets the user pick one for an order. refresh shows the loading
 * state and requests the coupon lists with the stored user id and token. It then takes the booking
 * or the shop list depending on the what extra. LoadView shows loading, no data, success or
 * network error, and its reload button calls refresh again. Tapping a Coupon row finishes with
 * RESULT_OK. Returning from LoginPassActivity with RESULT_OK reloads the list.
 */
package cn.torsaza.golfmaster.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.adapter.BookingCouponsAdapter;
import cn.torsaza.golfmaster.user.beans.Coupon;
import cn.torsaza.golfmaster.user.beans.UserCoupons;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 选择订单要用的优惠券："what" 为 1 时列出订场券，否则列出商城券。点一张券即带着它（"coupon"）返回；
 * 点正在使用的券（selected）则不带券返回，即不再使用。
 */
public class CouponsActivity extends StatActivity {

    XListView lv_content;
    LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_coupons);
        lv_content = (XListView) findViewById(R.id.lv_content);
        loadView = (LoadView) findViewById(R.id.load_view);
        // Both pull gestures are off, so the list changes only through refresh.
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(false);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the item through the view's adapter rather than the BookingCouponsAdapter,
                // and ignores any item that is not a Coupon.
                Object object = adapterView.getAdapter().getItem(i);
                if (object instanceof Coupon) {
                    Coupon coupon = (Coupon) object;
                    Intent data = new Intent();
                    // RESULT_OK is set either way; only the presence of the coupon extra differs.
                    if (!coupon.isSelected()) {
                        data.putExtra("coupon", coupon);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        refresh();
    }

    private void refresh() {
        loadView.setStatus(LoadView.Status.loading);
        OkGo.get(NetworkConstant.API_URL + "/v10/user/users/coupons")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<UserCoupons>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<UserCoupons>> response) {
                        UserCoupons data = response.body().data;
                        // Example: what = 1 takes getBooking_coupons, while an absent what
                        // (default 0) or any other value takes getShop_coupons. A null data body
                        // gives null and falls through to the no-data state.
                        ArrayList<Coupon> coupons = data == null ? null
                                : getIntent().getIntExtra("what", 0) == 1 ? data.getBooking_coupons() : data.getShop_coupons();
                        if (coupons == null || coupons.isEmpty()) {
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            // A new adapter is set on every successful load instead of updating
                            // the previous one.
                            lv_content.setAdapter(new BookingCouponsAdapter(coupons));
                            loadView.setStatus(LoadView.Status.successed);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CouponsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors both show a toast and switch LoadView to network_error, whose
                        // reload button retries.
                        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.servererrortips) : msg);
                        loadView.setStatus(LoadView.Status.network_error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the request code that RequestCodeUtil gives for LoginPassActivity, and
        // only when that login returned RESULT_OK.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here, and super.onClick is not called.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "用户_优惠券选择";
    }
}
