/*
 * Builds the room-creation screen for a betting hall. On start it posts the hall uuid and game
 * category to the pre-create endpoint and stores the returned settings in the static
 * RoomRulesModel.entity, which refreshView shows before telling the embedded RuleSettingFragment
 * to refresh. The user can rename the room through EditNameActivity, whose result is written back
 * into that entity, and can set or clear a four-digit password kept in the pass field. Pressing
 * enter posts the entity's rules, name and password to the create endpoint. On success the new
 * room uuid is kept and a player-picking screen opens; when that returns OK, the matching
 * room-details screen opens and this one finishes.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.bean.PreCreateRoomSettingEntity;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.gambling.fragment.RuleSettingFragment;
import cn.torsaza.golfmaster.gambling.model.RoomRulesModel;
import cn.torsaza.golfmaster.gambling.view.PassWordWindows;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;
import cn.mastergolf.okgotool.utils.GsonUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: //创建房间规则
 */

public class RoomSettingActivity extends StatActivity {
    private TextView room_name,room_type;
    private Button btn_change_password,btn_enter;
    private LinearLayout ly_password;
    private ScrollView scrollView;
    private LoadView loadView;
    /**
     * Hall uuid and game category come from the launching intent and are sent with both requests.
     * pass starts as the intent's password, is later replaced from the password window, and is
     * null when there is no password.
     */
    private String uuid,category,pass;
    /**
     * Looked up from the layout by id, so it exists only after setContentView. refreshView calls
     * into it after every update.
     */
    private RuleSettingFragment fragment;
    /**
     * Tags passed to onSucceed so it can tell the create response from the pre-create load.
     */
    private static final String CREATE = "create";
    private static final String TAG_REFRESH = "refresh";
    /**
     * Uuid of the room returned by the create call. onSucceed sets it and onActivityResult reads
     * it back to open the details screen, so it is null until a create has succeeded.
     */
    private String room_uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_pre_create_room_room_category_activity);
        setTitle(getString(R.string.btn_gambling_room_create));
        // Order matters: initView binds the LoadView that obtainList sets to loading, and initData
        // fills the uuid and category that obtainList sends.
        initView();
        initData();
        obtainList();

    }

    private void initView(){
        btn_enter = (Button) findViewById(R.id.btn_enter);
        loadView = (LoadView) findViewById(R.id.loadview);
        room_name = (TextView) findViewById(R.id.room_name);
        room_type = (TextView) findViewById(R.id.room_type);
        ly_password = (LinearLayout) findViewById(R.id.ly_password);
        btn_change_password = (Button) findViewById(R.id.btn_change_password);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        fragment = (RuleSettingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_rule_setting);

        // Retrying from the error state repeats the pre-create load.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                obtainList();
            }
        });
        // The form and the enter button are visible only while the load view is in the successed
        // state. Loading and error states hide them with INVISIBLE, so they keep their layout
        // space.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status){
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
    }
    /**
     * Any extra missing from the intent leaves its field null.
     */
    private void initData(){
        uuid = getIntent().getStringExtra("hall_uuid");
        category = getIntent().getStringExtra("category");
        pass = getIntent().getStringExtra("pass");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from RequestCodeUtil, keyed by a string. The create flow builds the
        // key by joining ChoosePlayersActivity's canonical name with the target details class
        // name, and the same key must be built here to match. This branch covers the gang_fights
        // path and opens the multi-player details screen.
        if (RequestCodeUtil.getInstance().obtainRequestCode(ChoosePlayersActivity.class.getCanonicalName() + GamblingMultiPlayerRoomDetailsActivity.class.getCanonicalName()) == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                intent.setClass(RoomSettingActivity.this, GamblingMultiPlayerRoomDetailsActivity.class);
                intent.putExtra("uuid", room_uuid);
                intent.putExtra("from", RoomSettingActivity.class.getCanonicalName());
                startActivity(intent);
                // Returns RESULT_OK to the activity that started this one before closing.
                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
        }else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(ChoosePlayersActivity.class.getCanonicalName() + GamblingRoomDetailsActivity.class.getCanonicalName())) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                intent.setClass(RoomSettingActivity.this, GamblingRoomDetailsActivity.class);
                intent.putExtra("uuid", room_uuid);
                intent.putExtra("from", RoomSettingActivity.class.getCanonicalName());
                startActivity(intent);
                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
        }else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(EditNameActivity.class)) {
            if (resultCode == RESULT_OK) {
                // The new name is written into the shared entity, so it is the name the create
                // request later sends.
                RoomRulesModel.entity.setRoom_name(data.getStringExtra("name"));
                refreshView();
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                refreshView();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_enter:

                // Reads RoomRulesModel.entity, which a successful pre-create load sets. If
                // building the request throws, for example while serializing the rules, the
                // exception is only printed and no request is sent.
                try {
                    MobclickAgent.onEvent(RoomSettingActivity.this, "guess_newRoom_save");
                    OkGo.<BaseResponse<RoomBean>>post(NetworkConstant.API_URL + "/v11/tournament/game_rooms/create_with_rules").tag(this)
                            .cacheMode(CacheMode.NO_CACHE)
                            .params("hall_uuid", uuid)
                            .params("game_category", category)
                            .params("rules", GsonUtil.toJson(RoomRulesModel.entity.getRules()))
                            .params("passport", pass)
                            .params("name", RoomRulesModel.entity.getRoom_name())
                            .params("user_uuid", MyInfoModel.getInstance().getMyId())
                            .params("token", MyInfoModel.getInstance().getToken())
                            .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                            .execute(new JsonCallback<BaseResponse<RoomBean>>() {
                                @Override
                                public void onSuccess(Response<BaseResponse<RoomBean>> response) {
                                    // Routes to onSucceed, which marks the load view successed and
                                    // opens the player picker.
                                    onSucceed(CREATE, false, response.body().data);
                                }

                                @Override
                                public void onNeedLogin() {
                                    RoomSettingActivity.this.onNeedLogin(CREATE);
                                }

                                @Override
                                public void onError(int code, String message) {

                                    if (TextUtils.isEmpty(message))
                                        ToastUtil.show(R.string.servererrortips);
                                    else
                                        ToastUtil.show(message);
                                    // A create that fails after a successful load leaves the
                                    // status unchanged, so the form stays visible with only the
                                    // toast. The error screen appears only when nothing has loaded
                                    // yet.
                                    if (LoadView.Status.successed != loadView.getStatus())
                                        loadView.setStatus(LoadView.Status.network_error);
                                }
                            });
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.btn_change_password:
                // This local named pass shadows the field, which is why the listeners write
                // through RoomSettingActivity.this.pass.
                final PassWordWindows pass = new PassWordWindows(this, view, 0);
                pass.setOnSkipClickListener(new PassWordWindows.OnSkipClickListener() {
                    @Override
                    public void onSkipClick() {
                        // Skipping clears the password, so refreshView hides the digits and the
                        // create request's passport param is null.
                        RoomSettingActivity.this.pass = null;
                        refreshView();
                    }
                });
                pass.setOnPassReturnListener(new PassWordWindows.OnPassReturnListener() {
                    @Override
                    public void onReturn(PassWordWindows pass, String password) {
                        RoomSettingActivity.this.pass = password;
                        refreshView();
                        pass.close();
                    }
                });
                pass.show();
                break;
            case R.id.btn_change_room_name:
                Intent intent = new Intent(RoomSettingActivity.this, EditNameActivity.class);
                // The result comes back to onActivityResult under the same EditNameActivity
                // request code.
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(EditNameActivity.class));
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public String getPageName() {
        return "竞猜_房间设置";
    }
    private void refreshView() {
        // Nothing is drawn until the pre-create load has stored an entity. A response whose data
        // is null also ends here.
        if (RoomRulesModel.entity == null) {
            return;
        }
        room_name.setText(RoomRulesModel.entity.getRoom_name());
        // An empty category name leaves room_type as it was rather than hiding it.
        if (!StringUtil.isNullOrEmpty(RoomRulesModel.entity.getGame_category_name())){
            room_type.setText(RoomRulesModel.entity.getGame_category_name());
            room_type.setVisibility(View.VISIBLE);
        }

        // Only a password of exactly four characters is shown, one character per child TextView of
        // ly_password; for example "1234" puts 1, 2, 3 and 4 into children 0 to 3. Any other
        // length, or null, hides the row and the button label offers to set a password.
        if (pass != null && pass.length() == 4) {
            ly_password.setVisibility(View.VISIBLE);
            for (int i = 0; i < ly_password.getChildCount(); i++) {
                TextView tv = (TextView) ly_password.getChildAt(i);
                tv.setText(String.valueOf(pass.charAt(i)));
            }
            ly_password.setVisibility(View.VISIBLE);
            btn_change_password.setText("修改房间密码");
        } else {
            ly_password.setVisibility(View.GONE);
            btn_change_password.setText("设置房间密码");
        }
        fragment.refreshView();
    }
    /**
     * Handles both responses: TAG picks the branch, isRefresh is not read, and o is the response
     * data. For either tag the load view is first set to successed, which also reveals the form.
     */
    public void onSucceed(final String TAG, boolean isRefresh, final Object o) {
        loadView.setStatus(LoadView.Status.successed);
        switch (TAG) {
            case CREATE:{
                if (o instanceof RoomBean) {
                    MobclickAgent.onEvent(RoomSettingActivity.this, "guess_creat_room_successed");
                    Intent intent = new Intent();
                    RoomBean bean = (RoomBean) o;
                    room_uuid = bean.getRoom_uuid();
                    // 球队拼杀
                    switch (bean.getGame_category()) {
                        case "gang_fights":
                            intent.setClass(RoomSettingActivity.this, ChoosePlayersActivity.class);
                            intent.putExtra("uuid", bean.getRoom_uuid());
                            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ChoosePlayersActivity.class.getCanonicalName() + GamblingMultiPlayerRoomDetailsActivity.class.getCanonicalName()));
                            break;

                        default:
                            intent.setClass(RoomSettingActivity.this, ChoosePlayersActivity.class);
                            intent.putExtra("uuid", bean.getRoom_uuid());
                            intent.putExtra("camp",1);
                            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ChoosePlayersActivity.class.getCanonicalName() + GamblingRoomDetailsActivity.class.getCanonicalName()));
                            break;
                    }
                }
                break;
            }
            case TAG_REFRESH:
                // The cast assumes the pre-create response type. The entity becomes the shared
                // state that create, rename and refreshView all read.
                RoomRulesModel.entity = (PreCreateRoomSettingEntity) o;
                refreshView();
                break;
        }
    }
    /**
     * TAG is not used; both requests show the same login dialog.
     */
    public void onNeedLogin(String TAG) {
        DialogUtil.resetLoginDialog(this, true);
    }
    private void obtainList() {
        loadView.setStatus(LoadView.Status.loading);
        // Tagged with this activity so onDestroy can cancel it along with any pending create.
        OkGo.<BaseResponse<PreCreateRoomSettingEntity>>post(NetworkConstant.API_URL + "/v11/tournament/calculate_rules/room_pre_create").tag(this)
                .params("hall_uuid", uuid)
                .params("game_category", category)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<PreCreateRoomSettingEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<PreCreateRoomSettingEntity>> response) {
                        onSucceed(TAG_REFRESH, false, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        RoomSettingActivity.this.onNeedLogin(TAG_REFRESH);
                    }

                    @Override
                    public void onError(int code, String message) {

                        if (TextUtils.isEmpty(message))
                            ToastUtil.show(R.string.servererrortips);
                        else
                            ToastUtil.show(message);
                        if (LoadView.Status.successed != loadView.getStatus())
                            loadView.setStatus(LoadView.Status.network_error);
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, both the load and the create. A create
        // whose response has not arrived when the screen is destroyed delivers no callback.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
