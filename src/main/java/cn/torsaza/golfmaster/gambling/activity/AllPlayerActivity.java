/*
 * Shows the user's saved betting players, lets the user delete or create players, and hands the
 * edited selection back to the caller. initData takes the caller's selection from the intent and
 * starts loadData, whose response fills allPlayerBeans and the adapter. deletePlayer and
 * onActivityResult then change allPlayerBeans and selected_playerBeans in place and pass both
 * lists to the adapter again. The confirm button returns the selection in the result intent under
 * INTENT_PLAYER_ARRAY. Requests tagged with the activity are cancelled in onStop.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.AllPlayerAdapter;
import cn.torsaza.golfmaster.gambling.bean.AllPlayerBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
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

import java.util.ArrayList;

public class AllPlayerActivity extends StatActivity implements View.OnClickListener {

    /**
     * Extra key used both to receive the incoming selection and to return the edited one.
     */
    public static final String INTENT_PLAYER_ARRAY = "player_array";
    private final String TAG_REFRESH = "refresh";
    private final String TAG_DELETE = "delete";
    private Dialog loadingDialog;
    /**
     * Full player list from the server; it stays null until the first successful load or the first
     * created player, and the adapter is given this same list object.
     */
    private ArrayList<AllPlayerBean> allPlayerBeans;
    private AllPlayerAdapter adapter;
    private ListView listView;
    private LoadView loadView;
    /**
     * Players currently picked; initData replaces this with the intent's list, so the initial
     * empty list only matters before that call.
     */
    private ArrayList<AllPlayerBean> selected_playerBeans = new ArrayList<>();
    /**
     * Index of the row being deleted; the delete callback finds the row through this field after
     * the request returns.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newplayer);
        initView();
        initData();
    }


    /**
     * Runs on creation and again from the reload button, and shows the loading state before the
     * request starts.
     */
    private void initData() {
        selected_playerBeans = (ArrayList<AllPlayerBean>) getIntent().getSerializableExtra(INTENT_PLAYER_ARRAY);
        loadView.setStatus(LoadView.Status.loading);
        loadData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new AllPlayerAdapter(this);
        listView.setAdapter(adapter);
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry after a failed load reruns the whole initial sequence.
                initData();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void deletePlayer(final int position) {
        // Stored because the success callback reads the row through
        // AllPlayerActivity.this.position, not through the parameter.
        this.position = position;
        SweetAlertDialog dialog = new SweetAlertDialog(AllPlayerActivity.this);
        dialog.setTitleText("删除该球员");
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.sure));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The confirm dialog closes first, and a progress dialog stays up until the
                // request's onFinish.
                sDialog.dismiss();
                loadingDialog = DialogUtil.createProgressDialog(AllPlayerActivity.this);
                loadingDialog.show();
                // The player is identified by the uuid of the row at position, sent with the user
                // id and token.
                OkGo.<BaseResponse<EmptyJson>>delete(NetworkConstant.API_URL + "/v10/betting/players.json")
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("user_uuid", MyInfoModel.getInstance().getMyId())
                        .params("token",MyInfoModel.getInstance().getToken())
                        .params("uuid", allPlayerBeans.get(position).getUuid())
                        .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                                // The deleted player is dropped from the selection too, matched by
                                // uuid; the loop breaks after the first match, so at most one
                                // entry is removed.
                                for (int i = 0; i < selected_playerBeans.size(); i++) {
                                    if (allPlayerBeans.get(AllPlayerActivity.this.position).getUuid().equals(selected_playerBeans.get(i).getUuid())) {
                                        selected_playerBeans.remove(selected_playerBeans.get(i));
                                        break;
                                    }
                                }
                                // The row is then removed from the full list, and both lists go to
                                // the adapter before the redraw.
                                allPlayerBeans.remove(allPlayerBeans.get(AllPlayerActivity.this.position));
                                adapter.setDates(allPlayerBeans);
                                adapter.setSelectedPlayers(selected_playerBeans);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onNeedLogin() {
                                DialogUtil.resetLoginDialog(AllPlayerActivity.this, true);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // A null or empty server message falls back to the generic server
                                // error text.
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.show(R.string.servererrortips);
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }

                            @Override
                            public void onFinish() {
                                // onFinish runs after both success and error, so the progress
                                // dialog closes either way.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
            }
        });
        dialog.show();
    }

    private void loadData() {

        OkGo.<BaseResponse<ArrayList<AllPlayerBean>>>get(NetworkConstant.API_URL + "/v10/betting/players/index.json")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ArrayList<AllPlayerBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<AllPlayerBean>>> response) {
                        // A cached copy that arrives after a list already exists is ignored, so it
                        // cannot replace the current data.
                        if (response.isFromCache() && allPlayerBeans != null) {
                            return;
                        }
                        loadView.setStatus(LoadView.Status.successed);
                        // A null data field is stored as is; the add path in onActivityResult
                        // creates the list when it is missing.
                        allPlayerBeans = response.body().data;
                        adapter.setSelectedPlayers(selected_playerBeans);
                        adapter.setDates(allPlayerBeans);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(AllPlayerActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // After one successful load, a later failure only shows a toast and keeps
                        // the list on screen instead of switching to the error view.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // loadingDialog is only created by deletePlayer; this closes it if it is
                        // still open when the load ends.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The request code is derived from the target class, so onActivityResult can match the
        // reply.
        if (id == R.id.add_player) {
            Intent intent = new Intent(this, CreatePlayerActivity.class);
            this.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(CreatePlayerActivity.class));
        } else if (id == R.id.btn_complaint) {
            Intent intent = new Intent(this, NewEventsActivity.class);
            // The edited selection is set as the result, and onBackPressed then closes the screen
            // and delivers it.
            intent.putExtra(INTENT_PLAYER_ARRAY, selected_playerBeans);
            this.setResult(RESULT_OK, intent);
            this.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CreatePlayerActivity.class) && resultCode == RESULT_OK) {
            AllPlayerBean bean = ((AllPlayerBean) data.getSerializableExtra("result"));
            // This path never pushes the selection past four: with three selected, the new player
            // becomes the fourth; with four, it joins the list but is not selected.
            if (selected_playerBeans.size() < 4) {
                selected_playerBeans.add(bean);
            }
            // The new player goes to the top of the list; the list is created here if the first
            // load has not set allPlayerBeans yet.
            if (allPlayerBeans == null) {
                allPlayerBeans = new ArrayList<>();
                adapter.setDates(allPlayerBeans);
            }
            allPlayerBeans.add(0, bean);
            adapter.notifyDataSetChanged();
        }
        // Result of the login screen: success reloads from scratch, and any other result shows the
        // login prompt again.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                initData();
            }else {
                DialogUtil.resetLoginDialog(this,true);
            }
        }
    }

    @Override
    public String getPageName() {
        return "球员列表";
    }

    @Override
    protected void onStop() {
        // Drops pending requests tagged with this activity, so their callbacks do not update views
        // after the screen stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }
}
