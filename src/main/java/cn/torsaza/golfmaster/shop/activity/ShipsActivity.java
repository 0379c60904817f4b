/*
 * Lists the user's saved shipping addresses from the shop ships endpoint and hands the tapped one
 * back to the caller as a Serializable extra. onCreate builds the list and the LoadView, then
 * calls refresh. refresh fills both the adapter and the ships field, and the add button and back
 * handler read that field to tell "never loaded" from "loaded but empty". The add button opens
 * EditShipActivity for a result; an OK result either returns the new address at once in "order"
 * mode or reloads the list. Requests are tagged with the activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.ShipsAdapter;
import cn.torsaza.golfmaster.shop.bean.Ship;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 选择收货地址：点一个地址把它带回（extra "ship"）；新建或编辑后在 "order" 模式下直接使用。
 * 地址全部删掉后返回时没有地址（RESULT_OK，无数据）。
 */
public class ShipsActivity extends StatActivity implements AdapterView.OnItemClickListener {

    /**
     * Key of the mode extra. The value is passed to the adapter and forwarded to EditShipActivity;
     * "order" is the only value this class compares against.
     */
    public static final String INTENT_MODE = "mode";
    /**
     * Used both as the key of the result extra and to read the address that EditShipActivity
     * returns.
     */
    public static final String INTENT_SHIP = "ship";
    private String mode;
    private ShipsAdapter adapter;
    private LoadView loadView;
    /**
     * Last list from the server: null until the first successful load, and also null if the server
     * sent no data.
     */
    private ArrayList<Ship> ships;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ships);
        // Null when the caller sets no mode; the "order" comparison then fails and a saved edit
        // only reloads the list.
        mode = getIntent().getStringExtra(INTENT_MODE);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ShipsAdapter(this, mode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                refresh();
            }
        });
        loadView.setStatus(LoadView.Status.loading);
        refresh();
    }

    private void refresh() {
        // Fetches the list with the user id and token, bypassing the cache; the tag lets onStop
        // cancel it.
        OkGo.<BaseResponse<ArrayList<Ship>>>get(NetworkConstant.API_URL + "/v1/shop/ships")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ArrayList<Ship>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<Ship>>> response) {
                        // Stored as is, even when null, so ships always mirrors what the adapter
                        // shows.
                        ships = response.body().data;
                        adapter.setShips(ships);
                        // A null or empty list shows the no-data state; for example, zero
                        // addresses gives not_data rather than an empty list.
                        loadView.setStatus(ships == null || ships.size() == 0 ? LoadView.Status.not_data : LoadView.Status.successed);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Any error switches to the error view with its reload button, even if a
                        // list was shown before.
                        loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(ShipsActivity.this, true);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only items that are Ship objects are used; any other item the adapter returns is
        // ignored.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof Ship) {
            useShip((Ship) item);
        }
    }

    private void useShip(Ship ship) {
        // Builds the result as RESULT_OK with the Ship extra, then finish() returns to the caller.
        Intent intent = new Intent();
        intent.putExtra(INTENT_SHIP, ship);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must be the one obtained for EditShipActivity, the same call used when
        // starting it, and the result must be OK; otherwise nothing happens.
        if (requestCode != RequestCodeUtil.getInstance().obtainRequestCode(EditShipActivity.class) || resultCode != RESULT_OK) {
            return;
        }
        // Missing data or a missing extra leaves ship null, which falls through to a list reload.
        Ship ship = data == null ? null : (Ship) data.getSerializableExtra(INTENT_SHIP);
        // 保存并使用
        if ("order".equals(mode) && ship != null) {
            // In "order" mode with an address returned, the caller gets that address straight
            // away; in any other case the list is refetched so the edit appears.
            useShip(ship);
        } else {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_add_address) {
            Intent intent = new Intent(this, EditShipActivity.class);
            intent.putExtra(EditShipActivity.KEY_WHAT, EditShipActivity.WHAT_CREATE);
            // True when the list is null or empty, so the editor is told this will be the first
            // address.
            intent.putExtra(EditShipActivity.KEY_DEFAULT, ships == null || ships.size() == 0);
            // Forwarded so the editor knows whether it was opened from order mode.
            intent.putExtra(INTENT_MODE, mode);
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(EditShipActivity.class));
        }
    }

    @Override
    public boolean onBackPressedEnd() {
        // Applies only to a list that loaded and is empty; the caller then gets RESULT_OK with no
        // Intent, meaning no address. If the list never loaded, no result is set.
        if (ships != null && ships.size() == 0) {
            setResult(RESULT_OK);
        }
        return false;
    }

    @Override
    protected void onStop() {
        // Cancels any request tagged with this activity, so its callbacks no longer update the
        // views after the screen stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "商城_收货地址列表";
    }
}
