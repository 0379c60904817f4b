/*
 * Manages the user's shipping addresses: it fetches the list, marks one as default, deletes one
 * after confirmation, or adds one through EditShipActivity. Row buttons carry their Ship as the
 * view tag, and onClick reads it to build the request. Each successful change ends by calling
 * loadDate again, so the list is refreshed from the server rather than patched locally. The shared
 * progress dialog opened by the default and delete actions is closed in their own failure
 * callbacks, or after success in the reload's onFinish.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.activity.EditShipActivity;
import cn.torsaza.golfmaster.shop.bean.Ship;
import cn.torsaza.golfmaster.user.adapter.AddressAdapter;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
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

public class AddressesActivity extends StatActivity {
    /**
     * Hidden in initView and shown only after the first successful load.
     */
    private Button btn_add_address;

    private ListView lv_content;
    private LoadView load_view;
    /**
     * Shared by the default and delete requests; each action replaces it with a new dialog.
     */
    private Dialog progress;
    /**
     * Last list from the server; the adapter receives the same reference.
     */
    private ArrayList<Ship> ships;


    @Override
    public String getPageName() {
        return getString(R.string.page_ship_address_management);
    }

    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports a "shop" analytics event with the page label and value 1 on each creation.
        Map<String, String> map = new HashMap<>();
        map.put("page", "收货地址列表");
        MobclickAgent.onEventValue(this, "shop", map, 1);
        setContentView(R.layout.activity_addresses);
        // initView must run first, because loadDate's callbacks use the adapter, load view and add
        // button it sets up.
        initView();
        loadDate();
    }

    private void loadDate() {
        OkGo.<BaseResponse<ArrayList<Ship>>>get(NetworkConstant.API_URL + "/v1/shop/ships")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ArrayList<Ship>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<Ship>>> response) {
                        // An empty list shows the no-data state. Either way the add button becomes
                        // visible, so startCreate only runs once the adapter holds server data.
                        ships = response.body().data;
                        adapter.setShips(ships);
                        if (ships.size() > 0)
                            load_view.setStatus(LoadView.Status.successed);
                        else load_view.setStatus(LoadView.Status.not_data);
                        btn_add_address.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNeedLogin() {
                        // On confirm, the whole login is cleared and the user returns home.
                        DialogUtil.resetLoginDialog(AddressesActivity.this, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                MyInfoModel.getInstance().logoutAll();
                                goHome();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Any failure shows the error view, whose reload click calls loadDate
                        // again.
                        load_view.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onFinish() {
                        // Also closes a progress dialog opened by a default or delete action whose
                        // success triggered this reload.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                    }
                });
    }

    private void initView() {
        lv_content = findViewById(R.id.lv_content);
        load_view = findViewById(R.id.load_view);
        load_view.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDate();
            }
        });
        adapter = new AddressAdapter();
        lv_content.setAdapter(adapter);

        btn_add_address = findViewById(R.id.btn_add_address);
        btn_add_address.setVisibility(View.GONE);
        load_view.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.checkBox:
                //        设置为默认地址
                if (v.isSelected())
                    break;
                // Reached only when the checkbox is not selected, which means its address is not
                // already the default.
                progress = DialogUtil.createProgressDialog(this);
                progress.show();
                final Ship ship1 = (Ship) v.getTag();
                // Resends every field of the tagged address unchanged, with is_default and
                // is_using set to true. NO_CACHE keeps the result from being served from or
                // written to the cache.
                OkGo.<BaseResponse<Ship>>put(NetworkConstant.API_URL + "/v1/shop/ships")
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("user_uuid", MyInfoModel.getInstance().getMyId())
                        .params("token", MyInfoModel.getInstance().getToken())
                        .params("uuid", ship1.getUuid())
                        .params("province", ship1.getProvince())
                        .params("city", ship1.getCity())
                        .params("region", ship1.getRegion())
                        .params("address", ship1.getAddress())
                        .params("name", ship1.getName())
                        .params("mobile", ship1.getMobile())
                        .params("is_default", true)
                        .params("is_using", true)
                        .execute(new JsonCallback<BaseResponse<Ship>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<Ship>> response) {
                                // The progress dialog stays up until this reload finishes and its
                                // onFinish closes it.
                                loadDate();
                                ToastUtil.show("设置默认地址成功");
                            }

                            @Override
                            public void onNeedLogin() {
                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                }
                                DialogUtil.resetLoginDialog(AddressesActivity.this, true);
                            }


                            @Override
                            public void onError(int code, String message) {
                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                }
                                // Code 20004 has its own message; every other error shows the
                                // generic update failure.
                                if (code == 20004) {
                                    ToastUtil.show(getString(R.string.status_20004));
                                } else {
                                    ToastUtil.show(getString(R.string.update_failure));
                                }
                            }
                        });
                break;
            case R.id.btn_delete:
                final Ship ship = (Ship) v.getTag();
                // Deletion happens only from the confirm button; cancel just closes the dialog.
                new SweetAlertDialog(this)
                        .setTitleText(getString(R.string.tips))
                        .setContentText(getString(R.string.Sure_to_delete_the_address))
                        .setConfirmText(getString(R.string.sure))
                        .setCancelText(getString(R.string.cancel))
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
                                del(ship);
                            }
                        })
                        .show();
                break;
            case R.id.btn_add_address:
                startCreate();
                break;
            default:
                break;
        }
    }

    private void del(final Ship ship) {
        // Opens the shared progress dialog, which the failure callbacks close or the reload's
        // onFinish closes after success.
        progress = DialogUtil.createProgressDialog(this);
        progress.show();
        OkGo.<BaseResponse<String>>delete(NetworkConstant.API_URL + "/v1/shop/ships")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("uuid", ship.getUuid())
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        ToastUtil.show(getString(R.string.delete_success));
                        loadDate();
                    }

                    @Override
                    public void onNeedLogin() {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        DialogUtil.resetLoginDialog(AddressesActivity.this, true);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        // A null response.data shows the generic delete failure.
                        ToastUtil.show(response.data != null ? response.data.toString() : getString(R.string.delete_failure));
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        // Code 80015 has its own message; every other error shows the generic
                        // delete failure.
                        if (code == 80015) {
                            ToastUtil.show(getString(R.string.status_80015));
                        } else {
                            ToastUtil.show(getString(R.string.delete_failure));
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the address editor triggers a reload.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(EditShipActivity.class) && resultCode == RESULT_OK) {
            // Both tag values reload the list. The returned intent must carry a non-null tag extra
            // for this check to run.
            if (data.getStringExtra("tag").equals("del")) {
                loadDate();
            } else {
                loadDate();
            }
        }
    }

    public void startCreate() {
        // Stays true when no listed item is a default Ship, including an empty list. With three
        // addresses where the second is default, the loop sets it false at i = 1 and stops.
        boolean isFirst = true;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Ship && ((Ship) adapter.getItem(i)).is_default()) {
                isFirst = false;
                break;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("what", 0);
        // The editor receives default true only when the list has no default address yet.
        intent.putExtra("default", isFirst);
        intent.setClass(this, EditShipActivity.class);
        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(EditShipActivity.class));
    }
}
