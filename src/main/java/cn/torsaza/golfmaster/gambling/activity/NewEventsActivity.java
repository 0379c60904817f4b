/*
 * Screen for creating a betting tournament. If the user is logged in, it loads the player list and
 * seeds the roster with the last player returned; otherwise it opens the login screen first. The
 * user adds players through AllPlayerActivity or removes them from the list. The form then posts
 * the name, password and player uuids to create the tournament. Both requests report through
 * onSucceed, keyed by their tag, and share one loading dialog; the submit button is enabled only
 * while more than one player is listed.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.bean.AllPlayerBean;
import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;
import cn.mastergolf.okgotool.utils.GsonUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewEventsActivity  extends StatActivity implements View.OnClickListener {
    private static  String TAG = "NewEventsActivity";
    /**
     * These tags serve two roles: they name OkGo requests so they can be cancelled, and they are
     * the type keys that onSucceed dispatches on.
     */
    private static  String TAG_ALL_PLAYER = "all_player";
    private static  String TAG_COMMIT_MATCH = "commit_match";


    /**
     * The roster shown on screen. It is replaced wholesale by the list returned from
     * AllPlayerActivity, so row deletions always act on whichever list is current.
     */
    private ArrayList<AllPlayerBean> allPlayerBean ;
    private EditText match_name ;
    private EditText match_pass ;
    private Button btn_complaint ;

    /**
     * Shared by both requests; each call creates a new dialog and overwrites this reference, and
     * whichever callback finishes dismisses the one currently held.
     */
    private Dialog loadingDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newevents);
        initView();
        initData();

    }

    /**
     * Needs a logged-in user. Without one it defers to the login screen, and onActivityResult
     * calls this method again once login succeeds.
     */
    private void initData() {
        if (MyInfoModel.getInstance().isLogin()) {
            loadingDialog = DialogUtil.createProgressDialog(NewEventsActivity.this);
            loadingDialog.show();
            OkGo.<BaseResponse<ArrayList<AllPlayerBean>>>get(NetworkConstant.API_URL + "/v10/betting/players/index.json")
                    .tag(TAG_ALL_PLAYER)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .execute(new JsonCallback<BaseResponse<ArrayList<AllPlayerBean>>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<ArrayList<AllPlayerBean>>> response) {
                            // isRefresh is false, so a non-empty result replaces the roster; a
                            // null or empty data list leaves it untouched.
                            onSucceed(TAG_ALL_PLAYER, false, (Object) response.body().data);
                        }

                        @Override
                        public void onNeedLogin() {
                            DialogUtil.resetLoginDialog(NewEventsActivity.this, true);
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            if (TextUtils.isEmpty(errorMsg)) {
                                ToastUtil.show(R.string.servererrortips);
                            } else {
                                ToastUtil.show(errorMsg);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
        } else {

            // The login result is handled in onActivityResult: RESULT_OK reloads the players, and
            // any other result closes this screen.
            startActivityForResult(new Intent(this , LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        }

    }

    private void initView() {
        allPlayerBean = new ArrayList<>();
        match_name = (EditText) findViewById(R.id.match_name);
        match_pass = (EditText) findViewById(R.id.match_pass);
        btn_complaint = (Button) findViewById(R.id.btn_complaint);
        // Any editor action on the name field moves focus to the password field and consumes the
        // event.
        match_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                match_pass.requestFocus();
                return true;
            }
        });
        match_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Once the roster is valid (two or more players), any editor action submits.
                // Otherwise Done only hides the keyboard, and other actions return false so the
                // default handling runs.
                if (btn_complaint.isEnabled()) {
                    save();
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // Stays disabled until addPlayer finds more than one player.
        btn_complaint.setEnabled(false);
    }

    /**
     * Rebuilds every row from scratch, so each delete listener's captured position matches the
     * list. For example, deleting row 1 of three players leaves two players, re-inflated as rows 0
     * and 1 with fresh listeners.
     */
    private void addPlayer() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.content);
        layout.removeAllViews();
        for (int i = 0; i < allPlayerBean.size(); i++) {
            final View view = LayoutInflater.from(this).inflate(R.layout.player_number, null);
            ((TextView) view.findViewById(R.id.player_name)).setText(allPlayerBean.get(i).getName());
            ImageView deleteView = (ImageView) view.findViewById(R.id.image);
            layout.addView(view);
            final int position = i;
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing by index and then redrawing keeps the rows and the list aligned;
                    // without the redraw, later rows would hold stale positions.
                    allPlayerBean.remove(position);
                    addPlayer();
                }
            });
        }
        // Submission needs at least two players. A roster of one, such as right after the initial
        // load, keeps the button disabled.
        if (allPlayerBean.size() > 1) {
            btn_complaint.setEnabled(true);
        } else {
            btn_complaint.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.continus:
                Intent addplayer = new Intent(this,AllPlayerActivity.class);
                // Passes the current roster so the picker starts from it; the list it sends back
                // replaces this one in onActivityResult.
                addplayer.putExtra("player_array" , allPlayerBean);
                startActivityForResult(addplayer, RequestCodeUtil.getInstance().obtainRequestCode(AllPlayerActivity.class));

                break;
            case R.id.btn_complaint:
                save();

                break;
        }

    }

    /**
     * Called from the button or from the password field's editor action. It sends only the
     * players' uuids, serialized as a JSON array in the players parameter, together with the typed
     * name and password.
     */
    private void save() {
        //友盟
        MobclickAgent.onEvent(this,"guess_newEvent_complete");

        loadingDialog = DialogUtil.createProgressDialog(NewEventsActivity.this);
        loadingDialog.show();
        ArrayList<Object> player = new ArrayList<>();
        for(int i = 0 ; i < allPlayerBean.size() ; i ++) {
            player.add(allPlayerBean.get(i).getUuid());
        }
        String argc2 = null;
        try {
            argc2 = GsonUtil.toJson(player).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponse<GamblingIndividualBean>>post(NetworkConstant.API_URL + "/v10/betting/tournaments.json")
                .tag(TAG_COMMIT_MATCH)
                .cacheMode(CacheMode.NO_CACHE)
                .params("players", argc2)
                .params("name", match_name.getText().toString())
                .params("password", match_pass.getText().toString())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<GamblingIndividualBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<GamblingIndividualBean>> response) {
                        onSucceed(TAG_COMMIT_MATCH, false, (Object) response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        // Routes to the activity's own handler, which dismisses the loading dialog
                        // before showing the login dialog.
                        NewEventsActivity.this.onNeedLogin(TAG_COMMIT_MATCH);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(errorMsg);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from RequestCodeUtil per activity class, so each one is compared
        // against the same call that was used when launching.
        if(requestCode == RequestCodeUtil.getInstance().obtainRequestCode(AllPlayerActivity.class)){
            if(resultCode == RESULT_OK){
                // Replaces the roster with the picker's list rather than merging into it, then
                // redraws the rows and re-evaluates the button.
                allPlayerBean = (ArrayList<AllPlayerBean>) data.getSerializableExtra("player_array");
                addPlayer();
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                initData();
            } else {
                finish();
            }
        }
    }




    /**
     * Dismisses the loading dialog before showing the login dialog; the type argument is not
     * consulted.
     */
    public void onNeedLogin(String type) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        DialogUtil.resetLoginDialog(NewEventsActivity.this, true);
    }

    /**
     * Single result sink for both requests. The type tag selects the branch, and obj is cast to
     * the bean type that the matching request was declared with.
     */
    public void onSucceed(String type, boolean isRefresh, Object obj) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (TAG_ALL_PLAYER.equals(type)) {
            ArrayList<AllPlayerBean> data = (ArrayList<AllPlayerBean>) obj;
            // A refresh or an empty result keeps the current roster unchanged.
            if (isRefresh || data == null || data.isEmpty()) {
                return;
            }
            allPlayerBean.clear();
            // Only the last returned player is kept. For example, a response [A, B, C] leaves the
            // roster as [C], one player, so the button stays disabled until more players are
            // picked.
            allPlayerBean.add(data.get(data.size() - 1));
            addPlayer();
        } else if (TAG_COMMIT_MATCH.equals(type)) {
            GamblingIndividualBean data = (GamblingIndividualBean) obj;
            // Opens the details screen for the created tournament and then finishes, so pressing
            // back does not return to the filled form.
            Intent detail = new Intent(NewEventsActivity.this, GamblingIndividualDetailsAcitvity.class);
            detail.putExtra(GamblingIndividualDetailsAcitvity.INTENT_BEAN, data);
            startActivity(detail);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Cancels only the pending player-list request; the create request uses its own tag and is
        // not cancelled here.
        OkGo.getInstance().cancelTag(TAG_ALL_PLAYER);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Fixed page name in Chinese, meaning "new event".
        return "新建赛事";
    }
}
