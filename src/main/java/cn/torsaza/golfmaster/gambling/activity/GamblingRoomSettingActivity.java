/*
 * Shows the settings of a room about to be created on a round, and creates that room when asked.
 * The round uuid, room type and optional passcode come from the launching intent. onStart sends
 * the "refresh" request, and its result arrives in onSucceed. There each option's rule list gets
 * an entry prepended, and showRoomOptions draws the page. The create button sends the "create"
 * request; on success it opens a room details screen and closes this one. Both requests report
 * through the same callbacks, which tell them apart by the method name given when each request is
 * built.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.LoginHelper;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.gambling.bean.RoomOptionBean;
import cn.torsaza.golfmaster.gambling.bean.RoomTypeBean;
import cn.torsaza.golfmaster.gambling.api.RoomApi;
import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.user.model.UserManager;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.ToastUtil;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.http.listener.OnNeedLoginListener;

import com.umeng.analytics.MobclickAgent;

public class GamblingRoomSettingActivity extends BaseFragmentActivity implements FailedListener,OnNeedLoginListener,OnFailedListener{

    private LoadView loadView;
    private VolleyRequest refreshRequest;
    private String roundUuid;
    private RoomTypeBean roomType;
    private View rootView;
    private Button createButton;
    private VolleyRequest createRequest;
    /**
     * Set by each successful refresh. It is read both when the rows are drawn and when the create
     * button sends its rule uuid.
     */
    RoomOptionBean roomOption;
    private TextView titleView;
    private LinearLayout bodyLayout;
    private TextView roomTypeView;
    private TextView typeView;
    private TextView passView;
    /**
     * Null means a public room; any non-null value makes the room private and is both shown and
     * sent as the passcode.
     */
    private String passcode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.gambling_room_create_activity, null);
        setContentView(rootView);
        // Views are bound before anything else because loadRoomOptions, called from onStart, sets
        // the status on loadView.
        bindViews();
        initData();
    }

    private void initData() {
        roundUuid = getIntent().getStringExtra("round");
        roomType = getIntent().getParcelableExtra("type");
        passcode=getIntent().getStringExtra("pass");

        // This name comes back as the method argument in onSucceed and onFailed and picks the
        // branch there, so it must match the case labels in those methods.
        refreshRequest = new VolleyRequest("refresh");
        refreshRequest.setFailedListener((FailedListener) this);
        refreshRequest.setOnFailedListener((OnFailedListener) this);

        createRequest = new VolleyRequest("create");
        createRequest.setFailedListener((FailedListener) this);
        createRequest.setOnFailedListener((OnFailedListener) this);
        // Only the create request registers for need-login, so a login prompt can follow a create
        // but not a load of the options.
        createRequest.setOnNeedLoginListener((OnNeedLoginListener) this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the options are fetched again each time
        // the screen becomes visible, for example after returning from another screen.
        loadRoomOptions();
    }

    private void bindViews(){
        loadView = (LoadView) findViewById(R.id.load_view);
        loadView.setOnReLoadClickListener(new ReloadClickListener(GamblingRoomSettingActivity.this));
        titleView = (TextView) findViewById(R.id.tv_title);
        roomTypeView =(TextView) findViewById(R.id.tv_room_type);
        typeView=(TextView) findViewById(R.id.tv_type);
        passView=(TextView) findViewById(R.id.tv_pass);
        createButton= (Button) findViewById(R.id.btn_create);
        bodyLayout=(LinearLayout) findViewById(R.id.ly_body);
    }

    final void loadRoomOptions(){
        loadView.setStatus(LoadView.Status.loading);
        // The last argument is the language code of the app's current locale, such as "en".
        RoomApi.getRoomOptions(refreshRequest,roundUuid,roomType.getUuid(),getApplicationContext().getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public String getPageName() {
        return "竞猜_属性设置";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_create:
                // Sends the rule uuid of the loaded options, the current user's uuid and token,
                // and the passcode (null for a public room); the answer arrives under "create".
                RoomApi.createRoom(createRequest, roundUuid, roomType.getUuid(), roomOption.getRuleUuid(), UserManager.getInstance().getUuid(), UserManager.getInstance().getToken(),passcode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String method, int failedCode, Object object) {
        // Only null is tested below; a null payload is treated as a network failure, and a
        // non-null one has its tips text shown.
        WrapperV10<RoomOptionBean> wrapperV10 = (WrapperV10<RoomOptionBean>) object;
        // A failed load puts the load view into an error state, so the user can reload; a network
        // failure and a server-reported failure get different states.
        if(method.equals("refresh")){
            if(wrapperV10 == null){
                ToastUtil.show(GamblingRoomSettingActivity.this,R.string.network_suck_please_try_again);
                loadView.setStatus(LoadView.Status.network_error);
            }else{
                ToastUtil.show(GamblingRoomSettingActivity.this,wrapperV10.getTips());
                loadView.setStatus(LoadView.Status.data_error);
            }
        }else{
            if(wrapperV10 == null){
                ToastUtil.show(GamblingRoomSettingActivity.this,R.string.network_suck_please_try_again);
            }else{
                ToastUtil.show(GamblingRoomSettingActivity.this,wrapperV10.getTips());
            }
        }
    }
    @Override
    public void onSucceed(String method, boolean arg1, Object object) {
        // Runs for either request, so a successful create also marks the load view as successful.
        loadView.setStatus(LoadView.Status.successed);
        switch (method) {
            case "refresh":
                roomOption = (RoomOptionBean) object;
                if (roomOption != null) {
                    // Each option gets a name-only detail at index 0, so a rule list [A, B]
                    // becomes [extra, A, B] and the extra entry is always the first choice.
                    for (RoomOptionBean.GameOptionsBean game_option:roomOption.getGame_options()){
                        RoomOptionBean.GameOptionsBean.RuleDetailBean detailBean=new RoomOptionBean.GameOptionsBean.RuleDetailBean();
                        detailBean.setName("不使用");
                        game_option.getRule_detail().add(0,detailBean);
                    }
                }
                // Called even when the payload is null; showRoomOptions then switches to the data
                // error state.
                showRoomOptions();
                break;
            case "create":
                // Only a RoomBean result opens a details screen; any other result still finishes
                // the activity below.
                if(object instanceof RoomBean) {
                    MobclickAgent.onEvent(GamblingRoomSettingActivity.this, "guess_creat_room_successed");

                    Intent intent = new Intent();

                    // A "gang_fights" room opens the multi-player details screen; every other game
                    // type opens the regular details screen. Both screens receive the room uuid
                    // under "uuid".
                    switch (((RoomBean) object).getGame_type()) {
                        case "gang_fights":
                            intent.setClass(GamblingRoomSettingActivity.this, GamblingMultiPlayerRoomDetailsActivity.class);
                            intent.putExtra("uuid", ((RoomBean) object).getRoom_uuid());
                            break;
                        default:
                            intent.setClass(GamblingRoomSettingActivity.this, GamblingRoomDetailsActivity.class);
                            intent.putExtra("uuid", ((RoomBean) object).getRoom_uuid());
                            break;
                    }

                    startActivity(intent);
                }
                // Finishing removes this settings screen from the back stack, so going back from
                // the details screen skips it.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNeedLogin(String method) {
        // Opens the login flow when the create request reports that the user must log in.
        LoginHelper.startLogin(GamblingRoomSettingActivity.this, true);
    }

    /**
     * Clears the tags bar and the rule rows first, so a repeated refresh rebuilds them instead of
     * appending duplicates.
     */
    final void showRoomOptions() {
        if (roomOption == null) {
            loadView.setStatus(LoadView.Status.data_error);
        } else {
            titleView.setText(roomOption.getHall_name());
            roomTypeView.setText(roomOption.getGame_type());
            // A missing passcode shows the public label and icon; otherwise the private label and
            // icon are shown together with the passcode itself.
            if (passcode==null){
                typeView.setText(R.string.str_public);
                typeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public,0,0,0);
                passView.setText(R.string.not_use);
            }else{
                typeView.setText(R.string.str_private);
                typeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private,0,0,0);
                passView.setText(passcode);
            }
            ((LinearLayout)findViewById(R.id.tags)).removeAllViews();
            bodyLayout.removeAllViews();
            for (int i = 0; i < roomOption.getGame_options().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.gambling_rule_item, null);
                view.setOnClickListener(new RoomOptionClickListener(this));
                RoomOptionBean.GameOptionsBean game_option = roomOption.getGame_options().get(i);
                ((TextView) view.findViewById(R.id.lb_name)).setText(roomOption.getGame_options().get(i).getRule());
                // An option counts as chosen only when its rule bean exists and has a non-null
                // uuid. Then the chosen name is shown, a tag with the rule name goes into the tags
                // bar, and the status text is hidden.
                if(game_option.getRuleBean()!=null&&game_option.getRuleBean().getUuid()!=null) {
                    view.findViewById(R.id.tv_rule_value).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_rule_value)).setText(game_option.getRuleBean().getName());
                    View tagView=LayoutInflater.from(this).inflate(R.layout.gambling_tags_view, null);
                    ((TextView)tagView.findViewById(R.id.tag)).setText(game_option.getRule());
                    ((LinearLayout)findViewById(R.id.tags)).addView(tagView);
                    view.findViewById(R.id.tv_status).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.tv_rule_value).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_status).setVisibility(View.VISIBLE);
                }
                // Each row carries its option under the lb_gambling_rule key and its list position
                // i as the plain tag.
                view.setTag(R.id.lb_gambling_rule,roomOption.getGame_options().get(i));
                view.setTag(i);
                ((TextView) view.findViewById(R.id.tv_status)).setText(R.string.not_use);
                bodyLayout.addView(view);
            }
        }
    }
}
