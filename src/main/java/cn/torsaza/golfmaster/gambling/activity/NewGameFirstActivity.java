/*
 * First step of the new-game flow: fetches the game modes for a tournament from the betting modes
 * endpoint, shows them in a sectioned list and lets the user pick one before opening
 * NewGamblingTwoActivity. Loading needs a logged-in user; otherwise the login screen is started,
 * and its result either triggers the fetch or closes this screen. The enter button stays hidden
 * until the list loads and disabled until a mode is picked. A RESULT_OK from the second step is
 * passed up and this screen finishes. onStop cancels requests tagged with this activity.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.RoomCategoriesAdatper;
import cn.torsaza.golfmaster.gambling.bean.GameCategoryEntty;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGameFirstActivity extends StatActivity implements IXListViewListener {

    /**
     * Tag that routes the mode-list response through onSucceed.
     */
    private static final String TAG_REFRESH = "refresh";
    public static final String INTENT_TOURNAMENT_UUID = "tournament_uuid";
    public static final String INTENT_SCORECARDS = "Scorecards";

    private RoomCategoriesAdatper adapter;
    private PinnedHeaderXListView lv_body;
    private Button btn_enter;
    private LoadView loadView;

    /**
     * Read once from the intent; it is sent both as a request parameter and to the next step.
     */
    private String tournament_uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_choose_room_category_activity);
        setTitle("1/3");
        initView();
        initData();
    }

    private void initView() {
        btn_enter = (Button) findViewById(R.id.btn_enter);
        // Starts hidden and disabled: onSucceed reveals it after the list loads, and a mode click
        // enables it.
        btn_enter.setEnabled(false);
        btn_enter.setVisibility(View.GONE);
        lv_body = (PinnedHeaderXListView) findViewById(R.id.lv_body);
        // Pull gestures are off, so onRefresh runs only when this class calls it directly.
        lv_body.setPullLoadEnable(false);
        lv_body.setPullRefreshEnable(false);
        lv_body.setXListViewListener(this);
        lv_body.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only mode rows can be chosen; other rows, such as section headers, fail the type
                // check and change nothing.
                if (parent.getAdapter().getItem(position) instanceof GameCategoryEntty.CategoriesBean) {
                    adapter.setChooseBean((GameCategoryEntty.CategoriesBean) parent.getAdapter().getItem(position));
                    adapter.notifyDataSetChanged();
                    btn_enter.setEnabled(true);
                }
            }
        });
        lv_body.setHoleHeader(false);
        loadView = (LoadView) findViewById(R.id.loadview);
    }

    private void initData() {
        tournament_uuid = getIntent().getStringExtra(INTENT_TOURNAMENT_UUID);
        adapter = new RoomCategoriesAdatper();
        lv_body.setAdapter(adapter);
        // Without a login the fetch is not attempted; onActivityResult decides what follows the
        // login screen.
        if (MyInfoModel.getInstance().isLogin()) {
            this.onRefresh();
        } else {
            this.startActivityForResult(new Intent(this, LoginPassActivity.class),
                    RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                Map<String, String> keys = new HashMap<>();
                keys.put("button", "新建对局1/3_下一步");
                MobclickAgent.onEvent(this, "guess", keys);
                MobclickAgent.onEvent(this, "guess_newGame_firstNext");
                // Login is checked again at tap time; a logged-out user is sent to login instead
                // of the next step.
                if (MyInfoModel.getInstance().isLogin()) {
                    Intent intent = new Intent(this, NewGamblingTwoActivity.class);
                    intent.putExtra(NewGamblingTwoActivity.INTENT_TOURNAMENT_UUID, tournament_uuid);
                    intent.putExtra(NewGamblingTwoActivity.INTENT_CATEGORIES, adapter.getChooseBean());
                    intent.putExtra(NewGamblingTwoActivity.INTENT_POPULATION, adapter.getPopulation());
                    // This screen's incoming extras are copied last, so on a key clash they
                    // replace the values put above. The Scorecards player list reaches the next
                    // step only through this copy.
                    intent.putExtras(this.getIntent());
                    this.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(NewGamblingTwoActivity.class));
                } else {
                    this.startActivityForResult(new Intent(this, LoginPassActivity.class),
                            RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class.getName()));
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Marks loading as done. For the refresh tag it hands the server's category list to the
     * adapter as its sections and shows the enter button; any other tag only changes the load
     * status.
     */
    public void onSucceed(String tag, boolean cache, Object t) {
        loadView.setStatus(LoadView.Status.successed);
        switch (tag) {
            case TAG_REFRESH:
                adapter.setSections((ArrayList) t);
                adapter.notifyDataSetChanged();
                lv_body.stopRefresh();
                btn_enter.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onNeedLogin(String tag) {
        DialogUtil.resetLoginDialog(this, true);
    }

    @Override
    public void onRefresh() {
        loadView.setStatus(LoadView.Status.loading);
        // GET with the tournament, the current user id, the token and the device locale's language
        // code. It is tagged with this activity so onStop can cancel it.
        OkGo.<BaseResponse<List<GameCategoryEntty>>>get(NetworkConstant.API_URL + "/v10/betting/games/modes.json")
                .tag(this)
                .params("tournament_uuid", tournament_uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", this.getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<List<GameCategoryEntty>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<List<GameCategoryEntty>>> response) {
                        // The payload inside the response body becomes the adapter's sections.
                        onSucceed(TAG_REFRESH, false, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        NewGameFirstActivity.this.onNeedLogin(TAG_REFRESH);
                    }

                    @Override
                    public void onFailed(BaseResponse error) {
                        // Every error branch shows the server's tips text, and a server-side
                        // failure ends in the not_data status.
                        if (error instanceof BaseResponse) {
                            if ("The player have chose".equals(error.error)) {
                                ToastUtil.show(error.tips);
                            } else if ("The number is full".equals(error.error)) {
                                ToastUtil.show(error.tips);
                            } else if ("The rund already started".equals(error.error)) {
                                ToastUtil.show(error.tips);
                            } else {
                                ToastUtil.show(error.tips);
                            }
                            NewGameFirstActivity.this.loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            NewGameFirstActivity.this.loadView.setStatus(LoadView.Status.data_error);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // An empty message falls back to the generic server error string.
                        if (TextUtils.isEmpty(message)) {
                            cn.torsaza.golfmaster.utils.ToastUtil.show(R.string.servererrortips);
                        } else {
                            cn.torsaza.golfmaster.utils.ToastUtil.show(message);
                        }
                        // A network error after a successful load keeps the loaded list visible
                        // instead of switching to the error view.
                        if (LoadView.Status.successed != NewGameFirstActivity.this.loadView.getStatus())
                            NewGameFirstActivity.this.loadView.setStatus(LoadView.Status.network_error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login, success fetches the modes; any other result closes this screen, because
        // nothing can be listed without a login.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            } else {
                finish();
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(NewGamblingTwoActivity.class)) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onStop() {
        // Drops any in-flight request before the activity stops; nothing in this class sends it
        // again on restart.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "竞猜_对局模式列表";
    }
}
