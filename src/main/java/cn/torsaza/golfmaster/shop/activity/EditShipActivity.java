/*
 * Screen for creating or editing one address record (name, mobile, street, province, city, region,
 * default flag), which it then saves or deletes on the server. The `ship` object is the single
 * working copy. The text watchers, the slide switch and the city picker write into it, and
 * `save()` reads it back to build the request. `isEdited` is set by those same edits and decides
 * whether leaving the screen asks for confirmation. On a completed create, update or delete, a
 * result Intent tagged `create`, `update` or `del` is returned with RESULT_OK. For create and
 * update it also carries the server's copy of the record under the extra `ship`.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.bean.Ship;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.CityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LocationUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SlideSwitch;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.amap.api.location.AMapLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EditShipActivity extends StatActivity implements View.OnFocusChangeListener {

    /**
     * Intent extra keys, values of `what`, and the `tag` values put into the result Intent.
     * Callers use them to pick the mode and to tell which action finished.
     */
    public static final String KEY_WHAT = "what";
    public static final int WHAT_CREATE = 0;
    public static final int WHAT_EDIT = 1;
    public static final String KEY_DATA = "data";
    public static final String KEY_DEFAULT = "default";
    public static final String TAG_DEL = "del";
    public static final String TAG_UPDATE = "update";
    public static final String TAG_CREATE = "create";
    /**
     * Chooses between the POST (create) and PUT (edit) branches in `save()`, the title, and
     * whether the delete button is shown. Any value other than WHAT_EDIT behaves as create.
     */
    private int what = WHAT_CREATE;

    private Ship ship;//地址
    private boolean isdefault;//是否默认

    private SlideSwitch toggleButton;
    private EditText et_name;
    private EditText et_mobile;
    private EditText et_street;
    private EditText et_postcode;
    private Button btn_save;

    /**
     * Set to true by the name, mobile and street watchers, the default switch and a confirmed city
     * pick. It is never reset, so once true, every back press goes through the confirmation
     * dialog.
     */
    private boolean isEdited;//标志有没有被编辑过
    /**
     * Held in a field so that a second back press while it is showing dismisses it instead of
     * stacking a new dialog.
     */
    private SweetAlertDialog dialog;
    /**
     * One progress dialog slot shared by `refreshLocation()`, `del()` and `save()`. Each call
     * replaces it, and each completion path dismisses whatever is current.
     */
    private Dialog progress;
    /**
     * Either `manager` (button label "save") or `order` (label "save and use", and `is_using` sent
     * as true). It defaults to `manager` when the extra is absent.
     */
    private String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports one analytics event under `shop`, whose `page` value is the label returned by
        // `getPageName()`.
        Map<String, String> map = new HashMap();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);
        what = getIntent().getIntExtra(KEY_WHAT, WHAT_CREATE);
        isdefault = getIntent().getBooleanExtra(KEY_DEFAULT, false);
        mode = getIntent().getStringExtra("mode");
        if (mode == null) {
            mode = "manager";
        }
        // In edit mode the record comes from the caller's serialized extra. In create mode a fresh
        // record starts with only the default flag taken from KEY_DEFAULT.
        if (what == WHAT_EDIT) {
            ship = (Ship) getIntent().getSerializableExtra(KEY_DATA);
        } else {
            ship = new Ship();
            ship.setIs_default(isdefault);
        }

        // The layout must be set before `initView()`, because every `findViewById` in it depends
        // on it.
        setContentView(R.layout.activity_edit_ship);

        initView();

        // Clear buttons start hidden. The watchers and focus handler show or hide them as the user
        // types.
        findViewById(R.id.btn_clear_name).setVisibility(View.GONE);
        findViewById(R.id.btn_clear_mobile).setVisibility(View.GONE);
        findViewById(R.id.btn_clear_street).setVisibility(View.GONE);

        //先初始化城市地域
        new Thread(new Runnable() {
            @Override
            public void run() {
                CityUtil.getCitys(EditShipActivity.this);
            }
        }).start();
    }

    /**
     * 刷新定位信息
     */
    private void refreshLocation() {
        // Uses the already-held location if there is one. Otherwise it starts a location request
        // and waits for the callback before showing the picker.
        AMapLocation aMapLocation = LocationUtil.getInstance(this).getAMapLocation();
        if (aMapLocation == null) {
            progress = DialogUtil.createProgressDialog(this);
            progress.show();
            LocationUtil.getInstance(this).startLocation(new LocationUtil.RefreshLocationListener() {
                @Override
                public void refreshLocation(AMapLocation aMapLocation) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    // With a null location the picker is not opened. Location updates are stopped
                    // either way.
                    if (aMapLocation != null) {
                        ship.setProvince(aMapLocation.getProvince());
                        ship.setCity(aMapLocation.getCity());
                        showCityPicker();
                    }
                    LocationUtil.getInstance(EditShipActivity.this).stopLocation();
                }
            });
        } else {
            // Seeds province and city from the known location so the picker opens on them. The
            // region is left as it was.
            ship.setProvince(aMapLocation.getProvince());
            ship.setCity(aMapLocation.getCity());
            showCityPicker();
        }
    }


    /**
     * Binds the views and wires every input so that edits flow straight into `ship`. It then fills
     * the title, switch, button label and fields from the record, so it must run after `ship` and
     * `mode` are set in `onCreate`.
     */
    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_street = (EditText) findViewById(R.id.et_street);
        et_postcode = (EditText) findViewById(R.id.et_postcode);
        btn_save = (Button) findViewById(R.id.btn_save);

        et_name.setOnFocusChangeListener(this);
        et_mobile.setOnFocusChangeListener(this);
        et_street.setOnFocusChangeListener(this);


        toggleButton = (SlideSwitch) findViewById(R.id.toggleButton);
        // Either direction of the switch updates the record and counts as an edit.
        toggleButton.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                ship.setIs_default(true);
                isEdited = true;
            }

            @Override
            public void close() {
                ship.setIs_default(false);
                isEdited = true;
            }
        });

        // The three field watchers follow one pattern. They show this field's clear button, hide
        // the others, mark the screen edited when the text differs from the stored value, and
        // store the trimmed text afterwards.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // `count` here is how many characters are about to be replaced. Typing into an
                // empty field gives 0, so the button stays hidden until `onTextChanged` runs.
                findViewById(R.id.btn_clear_name).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                findViewById(R.id.btn_clear_mobile).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_street).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_postcode).setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // `count` is the number of characters just inserted. Typing "a" gives 1 and shows
                // the button. A backspace gives 0 and hides it, even if text remains.
                findViewById(R.id.btn_clear_name).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                findViewById(R.id.btn_clear_mobile).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_street).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_postcode).setVisibility(View.GONE);
                // Compared against the untrimmed text, while `afterTextChanged` stores the trimmed
                // value. For example, "Li " against a stored "Li" counts as an edit.
                if (!s.toString().equals(ship.getName())) {
                    isEdited = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after `onTextChanged`, so the comparison above sees the value from before
                // this change.
                ship.setName(s.toString().trim());
            }
        });


        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                findViewById(R.id.btn_clear_mobile).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                findViewById(R.id.btn_clear_name).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_street).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_postcode).setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.btn_clear_mobile).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                findViewById(R.id.btn_clear_name).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_street).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_postcode).setVisibility(View.GONE);
                // Same edit check as for the name, applied to the mobile field.
                if (!s.toString().equals(ship.getMobile())) {
                    isEdited = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                ship.setMobile(s.toString().trim());
            }
        });

        et_street.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                findViewById(R.id.btn_clear_street).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                findViewById(R.id.btn_clear_name).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_mobile).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_postcode).setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.btn_clear_street).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                findViewById(R.id.btn_clear_name).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_mobile).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_postcode).setVisibility(View.GONE);
                // Same edit check, comparing the street text with the record's `address`.
                if (!s.toString().equals(ship.getAddress())) {
                    isEdited = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                ship.setAddress(s.toString().trim());
            }
        });

        // Delete is offered only when editing an existing record.
        if (what == WHAT_EDIT) {
            findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
            setTitle(getString(R.string.update_ship_address));
        } else {
            findViewById(R.id.btn_del).setVisibility(View.GONE);
            setTitle(getString(R.string.add_ship_address));
        }

        if (ship.is_default()) {
            toggleButton.setState(true);
        } else {
            toggleButton.setState(false);
        }

        if (mode == null) {
            mode = "manager";
        }
        // A mode other than `manager` or `order` keeps whatever label the layout gives the button.
        switch (mode) {
            case "manager":
                btn_save.setText(R.string.save);
                break;
            case "order":
                btn_save.setText(R.string.save_use);
                break;
        }

        // Fields are filled only for a record that has a uuid. The `setText` calls fire the
        // watchers above, but because the text equals the stored value, `isEdited` stays false.
        if (!StringUtil.isNullOrEmpty(ship.getUuid())) {
            ((Button) findViewById(R.id.ed_city)).setText(ship.obtainCity());
            et_name.setText(ship.getName());
            et_mobile.setText(ship.getMobile());
            et_street.setText(ship.getAddress());
        }

    }

    /**
     * Routes the clear buttons, delete, save and the city button. The superclass handler runs
     * first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_clear_name:
                // Clearing goes through the Editable, so the watcher stores an empty value in
                // `ship` and marks the screen edited.
                et_name.getEditableText().clear();
                v.setVisibility(View.GONE);
                break;
            case R.id.btn_clear_mobile:
                et_mobile.getEditableText().clear();
                v.setVisibility(View.GONE);
                break;
            case R.id.btn_clear_street:
                et_street.getEditableText().clear();
                v.setVisibility(View.GONE);
                break;
            case R.id.btn_clear_postcode:
                et_postcode.getEditableText().clear();
                v.setVisibility(View.GONE);
                break;
            case R.id.btn_del:
                // Deleting needs a confirmation. Only the confirm button calls `del()`.
                new SweetAlertDialog(this).setTitleText(getString(R.string.tips))
                        .setContentText(getString(R.string.Sure_to_delete_the_address))
                        .setConfirmText(getString(R.string.sure))
                        .setCancelText(getString(R.string.cancel))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        del();
                    }
                }).show();
                break;
            case R.id.btn_save:
                save();
                break;
            // Closes the keyboard and hides every clear button before choosing how to open the
            // picker.
            case R.id.ed_city:
                closeInputFrom();
                findViewById(R.id.btn_clear_street).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_name).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_mobile).setVisibility(View.GONE);
                findViewById(R.id.btn_clear_postcode).setVisibility(View.GONE);
                // With no city yet, it first asks for permission with request code 5.
                // `onPermissionGranted(5)` then locates the device before the picker, and
                // `onPermissionCancel(5)` opens the picker directly. With a city already set, the
                // picker opens on the current values.
                if (TextUtils.isEmpty(ship.getCity())) {
                    PermissionUtils.requestPermission(this, 5, this);
                }else{
                    showCityPicker();
                }
                break;
        }
    }


    /**
     * Sends a DELETE for this record's uuid together with the user id and token. On success it
     * returns tag `del` to the caller and closes the screen.
     */
    private void del() {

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
                        Intent intent = new Intent();
                        ToastUtil.show(EditShipActivity.this.getString(R.string.delete_success));
                        intent.putExtra("tag", TAG_DEL);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(EditShipActivity.this, true);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        // Shows the server's `data` as the message when present, otherwise the
                        // generic delete-failure text.
                        ToastUtil.show(response.data != null ? response.data.toString() : EditShipActivity.this.getString(R.string.delete_failure));
                    }

                    @Override
                    public void onError(int retcode, String errorMsg) {
                        // Return code 80015 has its own message string. Every other code falls
                        // back to the delete-failure text.
                        switch (retcode) {
                            case 80015:
                                ToastUtil.show(EditShipActivity.this.getString(R.string.status_80015));
                                break;
                            default:
                                ToastUtil.show(EditShipActivity.this.getString(R.string.delete_failure));
                                break;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                    }
                });
    }

    /**
     * Checks, in order, name, street address, city and mobile, and stops at the first empty one
     * with the same message. Region is not checked. When all pass, it sends a PUT (edit, with
     * uuid) or a POST (create, without uuid), and on success returns the server's record.
     */
    private void save() {
        if (StringUtil.isNullOrEmpty(ship.getName())) {
            ToastUtil.show(getString(R.string.status_20004));
            return;
        }
        if (StringUtil.isNullOrEmpty(ship.getAddress())) {
            ToastUtil.show(getString(R.string.status_20004));
            return;
        }
        if (StringUtil.isNullOrEmpty(ship.getCity())) {
            ToastUtil.show(getString(R.string.status_20004));
            return;
        }

        if (StringUtil.isNullOrEmpty(ship.getMobile())) {
            ToastUtil.show(getString(R.string.status_20004));
            return;
        }
        progress = DialogUtil.createProgressDialog(this);
        progress.show();

        // Both branches send the same address fields. `is_using` is true only when the screen was
        // opened in `order` mode.
        if (what == WHAT_EDIT) {
            OkGo.<BaseResponse<Ship>>put(NetworkConstant.API_URL + "/v1/shop/ships")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .params("uuid", ship.getUuid())
                    .params("province", ship.getProvince())
                    .params("city", ship.getCity())
                    .params("region", ship.getRegion())
                    .params("address", ship.getAddress())
                    .params("name", ship.getName())
                    .params("mobile", ship.getMobile())
                    .params("is_default", String.valueOf(ship.is_default()))
                    .params("is_using", mode.equals("order"))
                    .execute(new JsonCallback<BaseResponse<Ship>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<Ship>> response) {
                            Intent intent = new Intent();
                            // The working copy is replaced by the record the server sent back, and
                            // that copy is what the caller receives.
                            ship = response.body().data;
                            ToastUtil.show(EditShipActivity.this.getString(R.string.update_success));
                            intent.putExtra("tag", TAG_UPDATE);
                            intent.putExtra("ship", ship);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onNeedLogin() {
                            DialogUtil.resetLoginDialog(EditShipActivity.this, true);
                        }

                        @Override
                        public void onError(int retcode, String errorMsg) {
                            // Code 20004 shows the same message as the local empty-field checks.
                            // Any other code shows the update-failure text.
                            switch (retcode) {
                                case 20004:
                                    ToastUtil.show(EditShipActivity.this.getString(R.string.status_20004));
                                    break;
                                default:
                                    ToastUtil.show(EditShipActivity.this.getString(R.string.update_failure));
                                    break;
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                        }
                    });
        } else {
            // The create request carries no uuid, so the server's response supplies the new
            // record.
            OkGo.<BaseResponse<Ship>>post(NetworkConstant.API_URL + "/v1/shop/ships")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .params("province", ship.getProvince())
                    .params("city", ship.getCity())
                    .params("region", ship.getRegion())
                    .params("address", ship.getAddress())
                    .params("name", ship.getName())
                    .params("mobile", ship.getMobile())
                    .params("is_default", ship.is_default())
                    .params("is_using", mode.equals("order"))
                    .execute(new JsonCallback<BaseResponse<Ship>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<Ship>> response) {
                            Intent intent = new Intent();
                            // As in the update branch, the caller receives the server's record
                            // under the `ship` extra, with tag `create`.
                            ship = response.body().data;
                            intent.putExtra("tag", TAG_CREATE);
                            intent.putExtra("ship", ship);
                            ToastUtil.show(EditShipActivity.this.getString(R.string.add_success));
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onNeedLogin() {
                            DialogUtil.resetLoginDialog(EditShipActivity.this, true);
                        }

                        @Override
                        public void onError(int retcode, String errorMsg) {
                            // Same handling as the update branch, except the fallback text is the
                            // add-failure message.
                            switch (retcode) {
                                case 20004:
                                    ToastUtil.show(EditShipActivity.this.getString(R.string.status_20004));
                                    break;
                                default:
                                    ToastUtil.show(EditShipActivity.this.getString(R.string.add_failure));
                                    break;
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                        }
                    });
        }
    }

    //地区省市区
    private void showCityPicker() {
        // Opens the picker on the record's current province, city and region, which may still be
        // empty.
        DialogUtil.showCityPakerDialog(EditShipActivity.this, ship.getProvince(), ship.getCity(), ship.getRegion(), new DialogUtil.OnCityPickerDialogSelected() {
            @Override
            public void onSelected(boolean cancel, String province, String city, String district) {
                // A cancelled pick leaves the record and the edited flag untouched.
                if (!cancel) {
                    ship.setRegion(district);
                    ship.setProvince(province);
                    ship.setCity(city);
                    ((Button) findViewById(R.id.ed_city)).setText(ship.obtainNoAddress());
                    // After a pick, focus moves to the street field so the user can go on typing.
                    et_street.requestFocus();//焦点移到街道那里
                    et_street.requestFocusFromTouch();
                    isEdited = true;
                }
            }
        });

    }

    @Override
    public boolean onBackPressedEnd() {
        if (isEdited) {
            // If the confirmation is already up, back dismisses it. Otherwise a new one is built
            // and shown, and confirming it closes the screen without saving.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog = new SweetAlertDialog(this)
                        .setTitleText(getString(R.string.tips))
                        .setContentText(getString(R.string.If_we_give_up_change_address))
                        .setConfirmText(getString(R.string.sure))
                        .setCancelText(getString(R.string.cancel))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                finish();
                            }
                        });
                dialog.show();
            }
        }else{
            finish();
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On losing focus, only the clear button of the field that lost focus is hidden. The
        // postcode field has no focus listener, so its button is not covered here.
        if (!hasFocus) {//如果不带焦点
            switch (v.getId()) {
                case R.id.et_name:
                    findViewById(R.id.btn_clear_name).setVisibility(View.GONE);
                    break;
                case R.id.et_mobile://手机号
                    findViewById(R.id.btn_clear_mobile).setVisibility(View.GONE);
                    break;
                case R.id.et_street://街道
                    findViewById(R.id.btn_clear_street).setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity in `save()` and `del()` when the screen
        // stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onPermissionGranted(int type) {
        switch (type) {
            case 5:
                refreshLocation();
                break;
            case 6:
                showCityPicker();
                break;
        }

    }

    @Override
    public void onPermissionCancel(int type) {
        // If the user declines request 5, the picker still opens with whatever the record already
        // holds.
        if (type == 5) {
            showCityPicker();
        }
    }

    @Override
    public String getPageName() {
        return "商城_收货地址";
    }
}
