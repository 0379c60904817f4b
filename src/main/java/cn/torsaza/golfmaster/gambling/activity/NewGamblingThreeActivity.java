/*
 * Third and final step of creating a betting game, also reused to change the rules of an existing
 * one. On start it reads the intent extras, loads the rule settings from the rules endpoint and
 * stores them in entity and in RoomRulesModel.entity before asking the embedded
 * RuleSettingFragment to redraw. The enter button sends entity's rules to games.json, as a POST
 * with mode, players and tournament when no game uuid was passed, or as a PUT with the game uuid
 * otherwise. Either call returns the resulting GamesDetailsBean to the caller with RESULT_OK.
 * Requests are tagged with the activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.bean.GameCategoryEntty;
import cn.torsaza.golfmaster.gambling.bean.GamesDetailsBean;
import cn.torsaza.golfmaster.gambling.bean.PreCreateRoomSettingEntity;
import cn.torsaza.golfmaster.gambling.bean.ScorecardsBean;
import cn.torsaza.golfmaster.gambling.fragment.RuleSettingFragment;
import cn.torsaza.golfmaster.gambling.model.RoomRulesModel;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;
import cn.mastergolf.okgotool.utils.GsonUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建房间activity的第三步
 */

public class NewGamblingThreeActivity extends StatActivity {
    /**
     * Tags passed to onSucceed and onNeedLogin to tell the rules load, the create call and the
     * update call apart.
     */
    private static final String TAG_REFRESH = "refresh";
    private static final String TAG_CREATE = "create";
    private static final String TAG_UPDATE = "update";
    /**
     * Also reused in obtainList as the query parameter name for the game uuid.
     */
    public static final String INTENT_GAME_UUID = "game_uuid";
    public static final String INTENT_GAME_RULES = "game_rules";
    public final static String INTENT_TOURNAMENT_UUID = "tournament_uuid";
    public final static String INTENT_CATEGORIES = "CategoriesBean";
    public final static String INTENT_SCORECARDS = "Scorecards";
    /**
     * Set only when the rules load succeeds; its rules are serialized to JSON on submit, and the
     * same object is stored in RoomRulesModel.entity.
     */
    private PreCreateRoomSettingEntity entity;
    private RuleSettingFragment fragment;
    private LoadView loadView;
    private Button btn_enter;
    private String game_uuid;
    private ArrayList<String> game_rules;
    /**
     * A new dialog is created on each enter click; it is dismissed on success, in onNeedLogin and
     * in each request's onFinish.
     */
    private Dialog loadingDialog;
    private ScrollView scrollView;
    private TextView tv_modeName;
    private String tournament_uuid;
    /**
     * Both this and scorecardsBeanArray are read only when creating, so they stay null while
     * editing an existing game.
     */
    private GameCategoryEntty.CategoriesBean categoriesBean;
    private ArrayList<ScorecardsBean> scorecardsBeanArray;
    /**
     * 存储球员uuid
     */
    private ArrayList<String> uuidArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_new_game_three_activity);
        // initView must run first because initData writes to tv_modeName, and initData must run
        // before obtainList, which reads categoriesBean and game_uuid.
        initView();
        initData();
        obtainList();
    }

    private void initView() {
        btn_enter = (Button) findViewById(R.id.btn_enter);
        loadView = (LoadView) findViewById(R.id.loadview);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        fragment = (RuleSettingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_rule_setting);
        // Retry button of the load view repeats the rules request.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainList();
            }
        });
        // Hiding the content and the enter button in every state but successed keeps the button
        // unusable until entity has been loaded.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        scrollView.setVisibility(View.VISIBLE);
                        btn_enter.setVisibility(View.VISIBLE);
                        break;
                    default:
                        scrollView.setVisibility(View.INVISIBLE);
                        btn_enter.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
        tv_modeName = (TextView) findViewById(R.id.tv_modeName);
    }

    private void initData() {
        game_uuid = getIntent().getStringExtra(INTENT_GAME_UUID);
        game_rules = getIntent().getStringArrayListExtra(INTENT_GAME_RULES);
        // An empty game uuid means a new game is being created; a non-empty one means the rules of
        // that game are being changed, so the player caption is hidden.
        boolean isTitile = TextUtils.isEmpty(game_uuid);
        if (!isTitile) {
            tv_modeName.setVisibility(View.GONE);
            setTitle(getString(R.string.change_rules));
        } else {
            setTitle("3/3");
            tournament_uuid = getIntent().getStringExtra(INTENT_TOURNAMENT_UUID);
            categoriesBean = (GameCategoryEntty.CategoriesBean) getIntent().getSerializableExtra(INTENT_CATEGORIES);
            scorecardsBeanArray = (ArrayList<ScorecardsBean>) getIntent().getSerializableExtra(INTENT_SCORECARDS);
            String modeName = null;
            uuidArray = new ArrayList<>();
            ArrayList<String> nameArray = new ArrayList<>();
            // Collects uuids and names in the same order, so index i in both lists refers to the
            // same scorecard.
            for (int i = 0; i < scorecardsBeanArray.size(); i++) {
                ScorecardsBean bean = scorecardsBeanArray.get(i);
                uuidArray.add(bean.getUuid());
                nameArray.add(bean.getName());
            }
            // VS modes split players into two sides; for example names A, B, C give "A、B VS C".
            // Any player count other than 2, 3 or 4 leaves modeName null.
            if(categoriesBean.isVs()){
                switch (scorecardsBeanArray.size()) {
                    case 2:
                        modeName = String.format("%1$s VS %2$s", nameArray.get(0), nameArray.get(1));
                        break;
                    case 3:
                        modeName = String.format("%1$s、%2$s VS %3$s", nameArray.get(0), nameArray.get(1), nameArray.get(2));
                        break;
                    case 4:
                        modeName = String.format("%1$s、%2$s VS %3$s、%4$s", nameArray.get(0), nameArray.get(1), nameArray.get(2), nameArray.get(3));
                        break;
                }
            }else {
                // Non-VS modes number the players from 1; names A, B, C give "1A、2B、3C". At least
                // one scorecard is required here, because element 0 is read unconditionally.
                modeName = 1 + nameArray.get(0);
                for (int i = 1; i < nameArray.size();i++){
                    modeName += "、"+(i+1)+nameArray.get(i);
                }
            }
            tv_modeName.setText(modeName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the login screen: a successful login reloads the rules, and a cancelled one
        // closes this step. Any other result only redraws the fragment, which does nothing until
        // entity has been loaded.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                obtainList();
            } else {
                finish();
            }
        } else {
            refreshView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                loadingDialog = DialogUtil.createProgressDialog(this);
                loadingDialog.show();
                try {
                    // The rules are serialized once and shared by both branches below.
                    String rules = GsonUtil.toJson(entity.getRules());
                    // Creation sends the game mode key, the player uuids and the tournament; the
                    // update branch sends only the rules and the game uuid.
                    if(TextUtils.isEmpty(game_uuid)){
                        String playersJsonString = GsonUtil.toJson(uuidArray);
                        PostRequest request = OkGo.<BaseResponse<GamesDetailsBean>>post(NetworkConstant.API_URL + "/v10/betting/games.json")
                                .tag(this)
                                .cacheMode(CacheMode.NO_CACHE)
                                .params("mode", categoriesBean.getKey())
                                .params("players", playersJsonString)
                                .params("rules", rules)
                                .params("tournament_uuid", tournament_uuid)
                                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                                .params("token", MyInfoModel.getInstance().getToken())
                                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage());
                        request.execute(new JsonCallback<BaseResponse<GamesDetailsBean>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<GamesDetailsBean>> response) {
                                // Success passes the response data to onSucceed, which returns it
                                // to the caller and closes this screen.
                                NewGamblingThreeActivity.this.onSucceed(TAG_CREATE, false, response.body().data);
                            }

                            @Override
                            public void onNeedLogin() {
                                NewGamblingThreeActivity.this.onNeedLogin(TAG_CREATE);
                            }

                            @Override
                            public void onError(int code, String message) {
                                if (TextUtils.isEmpty(message)) {
                                    ToastUtil.show(R.string.servererrortips);
                                } else {
                                    ToastUtil.show(message);
                                }
                                // Once the rules have loaded, a failed submit only shows a toast,
                                // so the settings the user has edited stay on screen instead of
                                // turning into the error view.
                                if (LoadView.Status.successed != loadView.getStatus()) {
                                    loadView.setStatus(LoadView.Status.network_error);
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                        // These analytics events are sent as soon as the request is queued,
                        // whatever its outcome.
                        Map<String, String> param = new HashMap<>();
                        param.put("button", "新建对局3/3_完成");
                        MobclickAgent.onEvent(this, "guess", param);
                        MobclickAgent.onEvent(this, "guess_newGame_complete");
                    }else {
                        // The update uses PUT on the same games.json path, identifying the game by
                        // its uuid.
                        PutRequest request = OkGo.<BaseResponse<GamesDetailsBean>>put(NetworkConstant.API_URL + "/v10/betting/games.json")
                                .tag(this)
                                .cacheMode(CacheMode.NO_CACHE)
                                .params("rules", rules)
                                .params("uuid", game_uuid)
                                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                                .params("token", MyInfoModel.getInstance().getToken())
                                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage());
                        request.execute(new JsonCallback<BaseResponse<GamesDetailsBean>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<GamesDetailsBean>> response) {
                                NewGamblingThreeActivity.this.onSucceed(TAG_UPDATE, false, response.body().data);
                            }

                            @Override
                            public void onNeedLogin() {
                                NewGamblingThreeActivity.this.onNeedLogin(TAG_UPDATE);
                            }

                            @Override
                            public void onError(int code, String message) {
                                if (TextUtils.isEmpty(message)) {
                                    ToastUtil.show(R.string.servererrortips);
                                } else {
                                    ToastUtil.show(message);
                                }
                                if (LoadView.Status.successed != loadView.getStatus()) {
                                    loadView.setStatus(LoadView.Status.network_error);
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // An exception thrown while building or sending either request is only
                    // printed.
                    e.printStackTrace();
                }
                break;
            default:
                // Other clicks are passed on to StatActivity.
                super.onClick(v);
        }
    }

    private void refreshView() {
        // Before the first successful load there is nothing to show, so the fragment is not asked
        // to redraw.
        if (entity == null) {
            return;
        }
        fragment.refreshView();
    }

    /**
     * Every tag first marks the load view as successed, which also makes the content and the enter
     * button visible.
     */
    public void onSucceed(String tag, boolean isCache, Object object) {
        loadView.setStatus(LoadView.Status.successed);
        switch (tag) {
            case TAG_REFRESH:
                entity = (PreCreateRoomSettingEntity) object;
                // Publishes the loaded settings through the static model field as well as the
                // local field.
                RoomRulesModel.entity = entity;
                refreshView();
                break;
            case TAG_CREATE:
                loadingDialog.dismiss();
                Intent intent =new Intent();
                // After creation the new game's details go back to the caller as an extra of a
                // plain result intent.
                intent.putExtra(GamesDetailsActivity.INTENT_BEAN, (GamesDetailsBean)object);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case TAG_UPDATE:
                loadingDialog.dismiss();
                // The class set on this intent does not change where the result goes; setResult
                // delivers the extras to whichever activity started this one.
                Intent intent2 =new Intent(this,GamesDetailsActivity.class);
                intent2.putExtra(GamesDetailsActivity.INTENT_BEAN, (GamesDetailsBean)object);
                setResult(RESULT_OK, intent2);
                finish();
                break;
        }
    }

    public void onNeedLogin(String tag) {
        // Dismisses any submit dialog before showing the login prompt, so the two dialogs are
        // never shown together.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        DialogUtil.resetLoginDialog(this, true);
    }

    /**
     * Loads the rule settings to edit, showing the loading state while the request runs.
     */
    private void obtainList() {
        loadView.setStatus(LoadView.Status.loading);
        String mode = null;
        // categoriesBean is set only when creating, so the mode parameter is sent only for a new
        // game.
        if(categoriesBean!=null){
            mode = categoriesBean.getKey();
        }
        HttpParams params = new HttpParams();
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        params.put("token", MyInfoModel.getInstance().getToken());
        params.put("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        // When editing, the existing game's uuid is sent so the returned settings belong to that
        // game.
        if (!TextUtils.isEmpty(game_uuid)) {
            params.put(INTENT_GAME_UUID, game_uuid);
        }
        if (!TextUtils.isEmpty(mode)) {
            params.put("mode", mode);
        }
        String url = NetworkConstant.API_URL + "/v10/betting/games/rules.json";
        // Tagged with the activity so onStop can cancel it.
        GetRequest request = OkGo.get(url).tag(this).params(params);
        request.execute(new JsonCallback<BaseResponse<PreCreateRoomSettingEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<PreCreateRoomSettingEntity>> response) {
                NewGamblingThreeActivity.this.onSucceed(TAG_REFRESH, false, response.body().data);
            }

            @Override
            public void onNeedLogin() {
                NewGamblingThreeActivity.this.onNeedLogin(TAG_REFRESH);
            }

            @Override
            public void onError(int code, String message) {
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.show(R.string.servererrortips);
                } else {
                    ToastUtil.show(message);
                }
                // A reload that fails after an earlier success leaves the shown settings in place
                // and only shows the toast.
                if (LoadView.Status.successed != loadView.getStatus()) {
                    loadView.setStatus(LoadView.Status.network_error);
                }
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity, covering the rules load, create and
        // update.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name reported by StatActivity for statistics.
        return "竞猜_房间设置";
    }
}
