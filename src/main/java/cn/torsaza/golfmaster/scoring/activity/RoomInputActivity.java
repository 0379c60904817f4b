/*
 * Joins the current user to a game by a room number typed on an in-app numeric keyboard. Key
 * presses go into PasswordBottomLineView. When the view reports a complete value through its
 * finish callback, the value is stored in password and a message is posted to handler; 200 ms
 * later that message sends the PUT request. A successful reply opens ScoreCardActivity for the
 * returned tournament and group and closes this screen. Failures go through onFailedControl, which
 * shows a dialog or a toast, and a completed login repeats the request.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.view.PayPasswordKeyboardView;
import cn.torsaza.golfmaster.scoring.bean.RoomResult;
import cn.torsaza.golfmaster.scoring.listener.PasswordBottomLineListener;
import cn.torsaza.golfmaster.scoring.view.PasswordBottomLineView;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * 输入员房间号
 */
public class RoomInputActivity extends StatActivity implements PayPasswordKeyboardView.KeyboardListener {
    private PasswordBottomLineView passwordInputView;//密码输入框
    private PayPasswordKeyboardView mKeyboardView;//键盘
    private Dialog loadingDialog;
    /**
     * Last complete number reported by the input view. handleMessage reads it when sending, and a
     * login result reuses it unchanged for the retry.
     */
    private String password;

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can show the
     * dialog. The message's what and data are ignored; every message sends one request.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            loadingDialog = DialogUtil.createProgressDialog(RoomInputActivity.this);
            loadingDialog.show();
            // Tagged with the activity, so the cancelTag in onStop also drops this request.
            OkGo.<BaseResponse<RoomResult>>put(NetworkConstant.API_URL + "/v10/scoring/players/add_player_by_number.json").tag(RoomInputActivity.this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .params("number", password)
                    .execute(new JsonCallback<BaseResponse<RoomResult>>() {

                        @Override
                        public void onFinish() {
                            // Also nulls the field. This runs after both success and failure.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }

                        @Override
                        public void onSuccess(Response<BaseResponse<RoomResult>> response) {
                            RoomResult result = response.body().data;
                            // A reply without data ends the call with no feedback; onFinish still
                            // closes the progress dialog.
                            if (result == null) {
                                return;
                            }
                            Intent intent = new Intent(RoomInputActivity.this, ScoreCardActivity.class);
                            intent.putExtra("tournament_uuid", result.getTournament_uuid());
                            intent.putExtra("group_uuid", result.getGroup_uuid());
                            startActivity(intent);
                            // Finishing removes the input screen, so going back from the score
                            // card does not return here.
                            finish();
                        }

                        @Override
                        public void onNeedLogin() {
                            DialogUtil.resetLoginDialog(RoomInputActivity.this, true);
                        }


                        @Override
                        public void onError(int code, String error) {
                            onFailedControl(code, error);
                        }
                    });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_input);
        initView();
    }

    private void initView() {
        passwordInputView = findViewById(R.id.password);
        passwordInputView.setListener(new PasswordBottomLineListener() {
            @Override
            public void finish(String value) {//输完密码，请求接口
                password = value;
                // Each completed entry posts one delayed message, so each finish callback leads to
                // one request.
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        mKeyboardView = findViewById(R.id.keyboard);
        mKeyboardView.setListener(this);
    }

    @Override
    public String getPageName() {
        return "密码框";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back: {
                onBackPressed();
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from login resends the stored number. A result other than RESULT_OK, for any
        // request code, clears the input so the user types again.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {//登录成功
                handler.sendEmptyMessageDelayed(0, 200);
            }
        } else {
            passwordInputView.clear();
        }
    }

    @Override
    public boolean onKeyValue(Integer number) {
        // The digit is turned into text and appended by the input view; the keyboard always gets
        // true.
        passwordInputView.add(String.valueOf(number));
        return true;
    }

    @Override
    public boolean deleteValue() {
        passwordInputView.reduce();
        return true;
    }

    /**
     * 失败控制
     */
    public void onFailedControl(int code, String error) {
        // A 400 or 405 with a message shows it in a dialog whose only button, labelled retry,
        // clears the input. A 400 or 405 with an empty message shows nothing and keeps the input
        // as typed. Any other code shows the generic server error toast and clears the input.
        if (code == 400 || code == 405) {
            if (!TextUtils.isEmpty(error)) {
                SweetAlertDialog alertDialog = new SweetAlertDialog(this)
                        .setTitleText(getString(R.string.tips))
                        .setContentText(error)
                        .setConfirmText(null)
                        .showCancelButton(false)
                        .setConfirmClickListener(null);
                alertDialog.setCancelText("重试");
                alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        passwordInputView.clear();
                    }
                });
                alertDialog.show();
            }
        } else {
            ToastUtil.show(R.string.servererrortips);
            passwordInputView.clear();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the requests tagged with this activity once the screen stops.
        OkGo.getInstance().cancelTag(this);
    }
}
