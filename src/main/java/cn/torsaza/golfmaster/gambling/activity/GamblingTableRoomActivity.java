/*
 * Shows one betting-table room and attaches its group chat. After login is confirmed, the page
 * walks the Steps sequence: fetch the room details, log in to the chat SDK with the credentials in
 * those details, add ChatFragment for the room's group, then mark the page loaded. Each step's
 * callback advances the shared steps field and calls setSteps again. Betting goes from a red or
 * blue button to a MassBettingPopup, whose wager callback posts the chosen side and score. The
 * server's refreshed room data is then redrawn through setData.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.bean.TableRoomDetailsBean;
import cn.torsaza.golfmaster.gambling.ease.DemoHelper;
import cn.torsaza.golfmaster.gambling.ease.ui.ChatFragment;
import cn.torsaza.golfmaster.gambling.view.MassBettingPopup;
import cn.torsaza.golfmaster.gambling.view.ProgressLayout;
import cn.torsaza.golfmaster.tournament.activity.JoinedPlayerListActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * Also receives the popup's wager callback, so a wager always follows a choseCamp call that set
 * camp.
 */
public class GamblingTableRoomActivity extends StatActivity implements View.OnClickListener,MassBettingPopup.MassBettingWagerListener{
    /**
     * Intent extra key for the room id; initData reads it, but a "uuid" query parameter on the
     * intent's data URI takes precedence.
     */
    public static String INTENT_UUID = "uuid";

    /**
     * Each tag serves twice: as the OkGo request tag cancelled in onStop, and as the switch key in
     * onSucceed that picks how the response is applied.
     */
    private final String TAG_DETAILS = "room_details";
    private final String TAG_CHOISE = "chose";

    private String uuid;
    /**
     * Static pointer to the live instance; it is set in initData and cleared in onDestroy, so
     * chat-login callbacks arriving after this page is gone can detect it and do nothing.
     */
    public static GamblingTableRoomActivity activityInstance;


    private TextView titleView;
    private TextView tv_title;
    private TextView tv_rule;
    private TextView tv_red;
    private TextView tv_red_spec;
    private TextView tv_blue;
    private TextView tv_blue_spec;
    public Button btn_red;
    public Button btn_blue;
    public ImageView image_red;
    public ImageView image_blue;
    private ImageView image_prizes;
    private LinearLayout layout_user;
    private ProgressLayout progressLayout;

    private LoadView loadView;
    private Dialog loadingDialog;

    private TableRoomDetailsBean tableRoomDetailsBean;

    private ChatFragment chatFragment;
    /**
     * Current position in the loading sequence; setSteps acts on whatever value is stored here, so
     * every transition assigns it before calling setSteps.
     */
    private Steps steps = Steps.init;
    /**
     * Recreated on every side choice and read by choise, onError and onBackPressedEnd to close it.
     */
    private MassBettingPopup popup;
    /**
     * Last wagered score and chosen side, kept so the success dialog in onSucceed can describe the
     * bet after the request returns.
     */
    private int score;
    private Camp camp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_mass_table_room);
        initView();
        initData();
        // initView and initData must both have run first, because setSteps needs loadView and the
        // uuid; when not logged in, onActivityResult resumes the sequence after the login screen
        // returns.
        if(MyInfoModel.getInstance().isLogin()){
            //登陆了
            setSteps();
        }else{
            //没有登录
            startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        }
    }

    private void initData() {
        activityInstance = this;
        DemoHelper.getInstance().init(this);
        uuid = getIntent().getStringExtra(INTENT_UUID);
        // The URI value is passed through StringUtil.decode before use, while the plain extra is
        // used as given.
        if(getIntent().getData()!=null&&getIntent().getData().getQueryParameter("uuid")!=null){
            uuid = StringUtil.decode(getIntent().getData().getQueryParameter("uuid"),8);
        }
        tableRoomDetailsBean = new TableRoomDetailsBean();
        chatFragment = new ChatFragment();
        // Moves straight to fetching details, so the first setSteps call, here or after login,
        // issues the details request.
        steps = Steps.obtainDetails;
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.titleView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.C0));

        tv_red = (TextView) findViewById(R.id.tv_red);
        tv_red_spec = (TextView) findViewById(R.id.tv_red_spec);
        tv_red_spec.setTextColor(getResources().getColor(R.color.C0));
        tv_blue = (TextView) findViewById(R.id.tv_blue);
        tv_blue_spec = (TextView) findViewById(R.id.tv_blue_spec);
        tv_blue_spec.setTextColor(getResources().getColor(R.color.C0));

        image_red = (ImageView) findViewById(R.id.image_red);
        image_blue = (ImageView) findViewById(R.id.image_blue);

        ((ImageView)findViewById(R.id.image_vs)).setImageResource(R.drawable.big_table_vsa);

        btn_red = (Button) findViewById(R.id.btn_betting_red);
        btn_blue = (Button) findViewById(R.id.btn_betting_blue);

        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);

        tv_rule = (TextView) findViewById(R.id.tv_rule);

        image_prizes = (ImageView) findViewById(R.id.image_prizes);

        layout_user = (LinearLayout) findViewById(R.id.layout_user);

        loadView = (LoadView) findViewById(R.id.loadView);
        // Retry re-runs whichever step last failed instead of restarting from the details request.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                setSteps();
            }
        });
    }

    private void setSteps() {
        // Each case ends by triggering the next one, through onSucceed, the login callback or
        // toChatFragment, so one setSteps call runs the whole chain unless a step fails.
        switch (steps){
            case obtainDetails://获取DETAILS

                loadView.setStatus(LoadView.Status.loading);
                // The language sent is the locale's language code, for example "zh" or "en".
                OkGo.<BaseResponse<TableRoomDetailsBean>>get(NetworkConstant.API_URL + "/v11/tournament/mass_table_rooms.json")
                        .tag(TAG_DETAILS)
                        .params("uuid",uuid)
                        .params("user_uuid", MyInfoModel.getInstance().getMyId())
                        .params("token",MyInfoModel.getInstance().getToken())
                        .params("language",this.getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                        .execute(new JsonCallback<BaseResponse<TableRoomDetailsBean>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<TableRoomDetailsBean>> response) {
                                // Hands the body's data to the shared success handler; a null data
                                // value there switches the page to the not_data state.
                                onSucceed(TAG_DETAILS,false,response.body().data);
                            }

                            @Override
                            public void onNeedLogin() {
                                GamblingTableRoomActivity.this.onNeedLogin(TAG_DETAILS);
                            }

                            @Override
                            public void onError(int code, String message) {
                                if(TextUtils.isEmpty(message)){
                                    ToastUtil.show(R.string.servererrortips);
                                }else{
                                    ToastUtil.show(message);
                                }
                                // Only replaces the view with the error state if the page has not
                                // already loaded, so a failure after success leaves the content
                                // visible.
                                if(LoadView.Status.successed!=loadView.getStatus())
                                    loadView.setStatus(LoadView.Status.network_error);
                            }
                        });
                break;
            case customerLogin://登陆环信账号
                // Easemob group id, username and password all come from the details fetched in the
                // previous step.
                DemoHelper.getInstance().asyncFetchContactsFromServer(tableRoomDetailsBean.getEasemob().getGroup_id());
                loginHuanXinServer(tableRoomDetailsBean.getEasemob().getUsername(),tableRoomDetailsBean.getEasemob().getPassword());
                break;
            case customerJoin://加入房间
                try{
                    // Used only as a probe: if the chat client throws here, the page shows the
                    // network error and the fragment is never added.
                    EMClient.getInstance().chatManager();
                }catch (Exception e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    });
                    return;
                }
                // toChatFragment itself advances to finish and calls setSteps again.
                toChatFragment();
                break;
            case finish:
                // Posted to the UI thread so this step is safe however setSteps was reached.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadView.setStatus(LoadView.Status.successed);
                    }
                });
                break;
        }

    }

    /**
     * Closes any wager progress dialog first, so it does not stay over the login prompt.
     */
    public void onNeedLogin(String TAG) {
        /** 如果弹窗存在，则关闭弹窗。*/
        if(loadingDialog!=null&&loadingDialog.isShowing())
            loadingDialog.dismiss();

        DialogUtil.resetLoginDialog(this, true);
    }
    /**
     * Applies a successful response according to its tag; data is expected to be a
     * TableRoomDetailsBean for both tags.
     */
    public void onSucceed(String TAG, boolean toast, Object data) {
        /** 如果弹窗存在，则关闭弹窗。*/
        if(loadingDialog!=null&&loadingDialog.isShowing())
            loadingDialog.dismiss();

        switch (TAG){
            case TAG_DETAILS:
                tableRoomDetailsBean = (TableRoomDetailsBean) data;
                // The chat chain starts only while steps is not yet finish, so later detail
                // refreshes redraw the page without logging in to the chat again.
                if(tableRoomDetailsBean !=null){
                    setData(tableRoomDetailsBean);
                    //设置成功、初始化聊天结点
                    if(steps != Steps.finish){
                        //第一次进入
                        steps =Steps.customerLogin;
                        setSteps();
                    }
                }else{
                    //数据为空
                    loadView.setStatus(LoadView.Status.not_data);
                }
                break;
            case TAG_CHOISE:
                // The popup reference is always set here, because a TAG_CHOISE request is only
                // sent from the popup's wager callback.
                if(popup.isShowing())popup.dismiss();
                SweetAlertDialog alertDialog = new SweetAlertDialog(this);
                // Example: camp red with score 100 gives a title ending in "押注红方100积分", using the
                // side's display label and the stored score.
                alertDialog.setTitleText(String.format("恭喜您\n押注成功\n\n押注%1$s%2$d积分", camp.getValue(),score));
                alertDialog.setContentText("您可在查看押注内查看全部押注信息");
                alertDialog.setConfirmText("确定");
                alertDialog.setContentTextGravity(Gravity.CENTER);
                alertDialog.show();

                // The wager response carries the updated room, so totals, buttons and avatars are
                // redrawn from it.
                tableRoomDetailsBean = (TableRoomDetailsBean) data;
                if(tableRoomDetailsBean !=null)
                    setData(tableRoomDetailsBean);

                break;
        }
    }


    /**
     * Copies one room's details into every view; it is called again after each wager, so each
     * branch sets both the shown and the hidden state.
     */
    private void setData(TableRoomDetailsBean tableRoomDetailsBean) {

        titleView.setText(tableRoomDetailsBean.getName());
        tv_title.setText(tableRoomDetailsBean.getTitle());

        // The rules text is kept in the view's tag, and the tv_rule click reads it back to show
        // the rules dialog.
        if(TextUtils.isEmpty(tableRoomDetailsBean.getRules())){
            tv_rule.setVisibility(View.GONE);
        }else{
            tv_rule.setVisibility(View.VISIBLE);
            tv_rule.setTag(tableRoomDetailsBean.getRules());
        }

        tv_red.setText(tableRoomDetailsBean.getRed().getContent());
        tv_red_spec.setText(tableRoomDetailsBean.getRed().getAll_score()+"积分");

        if(tableRoomDetailsBean.getRed().isWrong()){
            image_red.setVisibility(View.VISIBLE);
        }else{
            image_red.setVisibility(View.GONE);
        }
        tv_blue.setText(tableRoomDetailsBean.getBlue().getContent());
        tv_blue_spec.setText(tableRoomDetailsBean.getBlue().getAll_score()+"积分");
        if(tableRoomDetailsBean.getBlue().isWrong()){
            image_blue.setVisibility(View.VISIBLE);
        }else{
            image_blue.setVisibility(View.GONE);
        }

        // Measures both side labels at their natural size, then gives each the width of whichever
        // text is wider, so the two columns line up.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        /**  计算TextView的 width 跟 height */
        tv_red.measure(w, h);
        tv_blue.measure(w, h);
        int red = tv_red.getMeasuredWidth();
        int blue = tv_blue.getMeasuredWidth();

        // The comparison uses a default Paint, not the views' own text paint; it only decides
        // which measured width wins, and the value applied comes from the measured views.
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.getTextBounds(tableRoomDetailsBean.getRed().getContent(), 0, tableRoomDetailsBean.getRed().getContent().length(), rect);
        Paint paint2 = new Paint();
        Rect rect2 = new Rect();
        paint2.getTextBounds(tableRoomDetailsBean.getBlue().getContent(), 0, tableRoomDetailsBean.getBlue().getContent().length(), rect2);

        if(rect.width()>rect2.width()){
            tv_red.setWidth(red);
            tv_blue.setWidth(red);
        }else{
            tv_red.setWidth(blue);
            tv_blue.setWidth(blue);
        }



        // First state: both buttons offer betting. Second state: both show the pending-draw text
        // and are disabled. Any other state hides both buttons but keeps their space.
        if(TableRoomDetailsBean.STATES[0].equals(tableRoomDetailsBean.getState())){
            btn_red.setText("押注");
            btn_red.setEnabled(true);
            btn_red.setSelected(false);
            btn_red.setVisibility(View.VISIBLE);

            btn_blue.setText("押注");
            btn_blue.setEnabled(true);
            btn_blue.setSelected(false);
            btn_blue.setVisibility(View.VISIBLE);
        }else if(TableRoomDetailsBean.STATES[1].equals(tableRoomDetailsBean.getState())){
            btn_red.setText("待开奖");
            btn_red.setEnabled(false);
            btn_red.setSelected(false);
            btn_red.setVisibility(View.VISIBLE);
            btn_blue.setText("待开奖");
            btn_blue.setEnabled(false);
            btn_blue.setSelected(false);
            btn_blue.setVisibility(View.VISIBLE);

        }else{
            // INVISIBLE rather than GONE, so the surrounding layout does not shift.
            btn_red.setVisibility(View.INVISIBLE);
            btn_blue.setVisibility(View.INVISIBLE);
        }



        if(TextUtils.isEmpty(tableRoomDetailsBean.getAward_image())){
            image_prizes.setVisibility(View.GONE);
        }else{
            image_prizes.setVisibility(View.VISIBLE);
            GlideImageLoader.create(image_prizes).loadImage(tableRoomDetailsBean.getAward_image(), R.drawable.bg_default);
        }

        progressLayout.setWeight(tableRoomDetailsBean.getRed().getAll_score(), tableRoomDetailsBean.getBlue().getAll_score());

        // Shows up to five 20dp circular avatars. An empty or null list leaves the details row and
        // any avatars from an earlier call untouched.
        if(tableRoomDetailsBean.getUser_logos()!=null&&tableRoomDetailsBean.getUser_logos().size()>0){
            layout_user.removeAllViews();
            findViewById(R.id.layout_bettingDetails).setVisibility(View.VISIBLE);
            // Example: eight logos give min = 5, so only the first five are drawn.
            int min = Math.min(tableRoomDetailsBean.getUser_logos().size(), 5);
            for (int i = 0; i < min; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.image_default_user);
                GlideImageLoader.create(imageView).loadCircleImage(tableRoomDetailsBean.getUser_logos().get(i), R.drawable.image_default_user_circle);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this,20), DensityUtils.dp2px(this,20));
                imageView.setLayoutParams(layoutParams);
                layout_user.addView(imageView);
            }
        }


        // The share button is shown only when share data exists; the click handler checks again
        // before sharing.
        if(tableRoomDetailsBean.getShare()!=null){
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.btn_share).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_betting_red:
                // Marks the button pressed while the popup is open; the popup's dismiss listener
                // clears both sides.
                v.setSelected(true);
                choseCamp(Camp.red);
                break;
            case R.id.btn_betting_blue:
                v.setSelected(true);
                choseCamp(Camp.blue);
                break;
            case R.id.btn_share:
                if(tableRoomDetailsBean.getShare()!=null){
                    ShareSDKUtil.showShare(this, tableRoomDetailsBean.getShare().getTitle()
                            , tableRoomDetailsBean.getShare().getSummary()
                            , tableRoomDetailsBean.getShare().getImage()
                            , tableRoomDetailsBean.getShare().getUrl());
                }else{
                    ToastUtil.show(R.string.tips_no_share);
                }
                break;
            case R.id.image_prizes:
                // No inner URL means the tap on the prize image does nothing.
                if(TextUtils.isEmpty(tableRoomDetailsBean.getAward_inner_url()))return;
                ActivityUtil.startViewIntent(this, tableRoomDetailsBean.getAward_inner_url());
                break;
            case R.id.layout_bettingDetails:
                Intent intent = new Intent(this, JoinedPlayerListActivity.class);
                // Passes the room uuid under the same "uuid" key to the player list.
                intent.putExtra("uuid",uuid);
                startActivity(intent);
                break;
            case R.id.tv_rule:
                // Reads the rules stored by setData; when no rules were set the view is hidden,
                // and the tag check guards against a missing value.
                if(!(v.getTag() instanceof String))return;
                SweetAlertDialog asweetAlertDialog = new SweetAlertDialog(this);
                asweetAlertDialog.setTitleText("竞猜规则");
                asweetAlertDialog.setContentText((String) v.getTag());
                asweetAlertDialog.setConfirmText("知道了");
                asweetAlertDialog.setContentTextGravity(Gravity.LEFT);
                asweetAlertDialog.show();
                break;
        }
    }


    /**
     * Records the side before anything else, because the later wager callback reads camp to build
     * the request and the dialog.
     */
    private void choseCamp(Camp camp) {
        this.camp = camp;

        if(MyInfoModel.getInstance().isLogin()){
            // A new popup is built each time from the user's current score and the remaining wager
            // allowance in the latest details.
            popup = new MassBettingPopup(this, this, tableRoomDetailsBean.getMy_score(), tableRoomDetailsBean.getSurplus_wager_score());
            popup.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM,0,0);
            // Clears both buttons' selected state however the popup closes, including back press
            // and a successful wager.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    btn_red.setSelected(false);
                    btn_blue.setSelected(false);
                }
            });
        }else{
            //没有登录
            startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        }
    }
    /**
     * Sends one wager. A zero score is treated as a cancel and never reaches the server, which is
     * how the back button closes the popup.
     */
    private void choise(String choise,int score){
        if(score==0){
            if(popup.isShowing())popup.dismiss();
            btn_red.setSelected(false);
            btn_blue.setSelected(false);
            return;
        }
        // The progress dialog is dismissed in onFinish, and also by onSucceed and onNeedLogin.
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        // Posted with NO_CACHE, so each wager goes to the server; choise is the camp's enum name,
        // "red" or "blue".
        OkGo.<BaseResponse<TableRoomDetailsBean>>post(NetworkConstant.API_URL + "/v11/tournament/mass_table_rooms_users/wager")
                .tag(TAG_CHOISE)
                .cacheMode(CacheMode.NO_CACHE)
                .params("room_uuid",uuid)
                .params("choise",choise)
                .params("score",score)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token",MyInfoModel.getInstance().getToken())
                .params("language",this.getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<TableRoomDetailsBean>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<TableRoomDetailsBean>> response) {
                        onSucceed(TAG_CHOISE,false,response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        GamblingTableRoomActivity.this.onNeedLogin(TAG_CHOISE);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Code -1 only closes the popup and resets the buttons with no toast;
                        // other codes show the server message, or the generic text when it is
                        // empty.
                        if(-1==code){
                            if(popup.isShowing())popup.dismiss();
                            btn_red.setSelected(false);
                            btn_blue.setSelected(false);
                        }else if(TextUtils.isEmpty(message)){
                            ToastUtil.show(R.string.servererrortips);
                        }else{
                            ToastUtil.show(message);
                        }
                        // As with the details request, the page switches to the error view only if
                        // it never finished loading.
                        if(LoadView.Status.successed!=loadView.getStatus())
                            loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the progress dialog does not outlive the
                        // request.
                        if(loadingDialog!=null&&loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                });
    }

    /**
     * Logs this device in to the chat SDK with the room's account. Success advances to
     * customerJoin; failure shows a toast and the network error view, from which retry repeats
     * this step.
     */
    public void loginHuanXinServer(final String name, String password) {
        EMCallBack callBack = new EMCallBack() {
            @Override
            public void onSuccess() {
                // Stores the username with the helper before leaving the SDK's callback thread.
                DemoHelper.getInstance().setCurrentUserName(name);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if this activity was destroyed or replaced while the
                        // login was in flight.
                        if(activityInstance != GamblingTableRoomActivity.this) return;
                        steps = Steps.customerJoin;
                        setSteps();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK message is appended to the fixed text; in the startup-failure
                        // path below it is empty, so only the fixed text shows.
                        Toast.makeText(GamblingTableRoomActivity.this, getString(R.string.failed_to_enter_the_group_room)+message, Toast.LENGTH_SHORT).show();
                        loadView.setStatus(LoadView.Status.network_error);

                    }
                });
            }
        };
        try {
            EMClient.getInstance().login(name, password, callBack);
        } catch (RuntimeException e) {
            // the chat SDK did not start (its native library is missing): the login fails
            callBack.onError(-1, "");
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static pointer first makes any pending login callback stop at its instance
        // check.
        super.onDestroy();
        activityInstance = null;
        // Logs out of the chat account on every destroy; both outcomes are ignored.
        DemoHelper.getInstance().logout(false,new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * 跳转到 ChatFragment页面
     */
    private void toChatFragment() {
        // Extras are written onto the activity's own intent and its bundle becomes the fragment's
        // arguments, passing the group id as the chat target plus the chat type and display flags.
        Intent intent = getIntent();
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", tableRoomDetailsBean.getEasemob().getGroup_id());
        intent.putExtra("isTitleBar","noTitle");
        intent.putExtra("isShowTime","noTime");

        chatFragment.setArguments(intent.getExtras());
        // commitAllowingStateLoss lets the add go through even if state was already saved.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment, chatFragment).commitAllowingStateLoss();

        // Finishing here lets setSteps mark the page loaded, and lets onBackPressedEnd forward
        // back presses to the chat.
        steps =Steps.finish;
        setSteps();
    }


    @Override
    public boolean onBackPressedEnd() {
        // An open popup is closed through the zero-score wager path and the press stops there.
        if(null!=popup&&popup.isShowing()){
            wager(0);
            return true;
        }
        // Once the chat is attached, back presses are also passed to the chat fragment.
        if(steps ==Steps.finish )chatFragment.onBackPressed();
        return false;
    }

    /**
     * Callback from MassBettingPopup with the chosen amount; zero means cancel, as handled in
     * choise.
     */
    @Override
    public void wager(int score) {
        this.score = score;
        choise(camp.name(),score);
    }

    /**
     * Each side's display label is used in the success dialog, while its name() is the value sent
     * to the server.
     */
    enum Camp{
        red("红方"),
        blue("蓝方");
        private String value;
        Camp(String value){
            this.value = value;
        }
        public String getValue(){
            return value;
        }
    }

    /**
     * Loading stages in the order setSteps walks them; init is replaced by obtainDetails in
     * initData.
     */
    enum Steps{
        init,
        obtainDetails,
        customerLogin,
        customerJoin,
        finish
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login resumes setSteps from the stored step. Cancelling closes the page,
        // both on first entry and after a bet attempt while logged out.
        if(requestCode== RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)){
            if(resultCode== Activity.RESULT_OK){
                //登陆成功
                setSteps();
            }else{
                //登入失败
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        // Stopping the page cancels both in-flight requests, so their callbacks no longer update
        // this page.
        OkGo.getInstance().cancelTag(TAG_DETAILS);
        OkGo.getInstance().cancelTag(TAG_CHOISE);
        super.onStop();
    }

    /**
     * Fixed page label handed to the StatActivity base.
     */
    @Override
    public String getPageName() {
        return "大桌竞猜房间";
    }
}
