/*
 * Opens a customer-service chat. On create it asks the server for the user's chat account, logs
 * that account into the chat SDK and sends a first text message with the user's phone, nickname
 * and ID to the service account. When that send reports success, the ChatFragment is attached. A
 * progress dialog covers the login and send, and failures show a toast and close the screen. The
 * static activityInstance points at this screen from onCreate until onDestroy, and destroying the
 * screen logs the chat user out.
 */
package cn.torsaza.golfmaster.emchat;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.ease.DemoHelper;
import cn.torsaza.golfmaster.gambling.ease.ui.ChatFragment;
import cn.torsaza.golfmaster.user.beans.EaseUserInfo;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 环信客服
 */
public class EMChatActivity extends StatActivity {
    protected static final String TAG = "EMChatActivity";

    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the open screen only while
     * it exists.
     */
    public static EMChatActivity activityInstance = null;
    private ChatFragment chatFragment;
    /**
     * Service account read from help-desk preferences. It is the recipient of the opening message,
     * the userId passed to the fragment and the value compared in onNewIntent.
     */
    String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        // The chat helper is initialised here, before the login that onSucceed starts.
        DemoHelper.getInstance().init(this);
        //聊天页面
        chatFragment = new ChatFragment();
        activityInstance = this;
        toChatUsername = HelpDeskPreferenceUtils.getInstance(this).getSettingCustomerAccount();

        // Tagged with this activity so onDestroy can cancel it before a late callback reaches a
        // destroyed screen.
        OkGo.<BaseResponse<EaseUserInfo>>get(NetworkConstant.API_URL_USER_V10 + "/easemob/get_account")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("register", true)
                .execute(new JsonCallback<BaseResponse<EaseUserInfo>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<EaseUserInfo>> response) {
                        // Passes the account returned by the server to onSucceed, which logs it
                        // into the chat SDK.
                        onSucceed(response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        // The server asked for a fresh login, so the re-login dialog is shown
                        // instead of continuing.
                        DialogUtil.resetLoginDialog(EMChatActivity.this, true);
                    }

                    @Override
                    public void onError(int httpCode, String errCode) {
                        // A null error code shows the generic network message, an empty one shows
                        // nothing, and any other text is shown as it is.
                        if (errCode == null) {
                            ToastUtil.show(EMChatActivity.this, R.string.network_suck_please_try_again);
                        } else if (!TextUtils.isEmpty(errCode)) {
                            ToastUtil.show(EMChatActivity.this, errCode);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same tag as the account request, so a reply still pending is dropped.
        OkGo.getInstance().cancelTag(this);
        // Logs the chat user out whenever the screen is destroyed; the callbacks deliberately
        // ignore the result.
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() { }
            @Override
            public void onError(int code, String message) { }
            @Override
            public void onProgress(int progress, String status) { }

        });
        activityInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, because the message-sent callback reads and extends this
        // intent's extras.
        setIntent(intent);
        String userId = intent.getStringExtra("userId");
        // The same service account keeps this screen; any other userId relaunches with the new
        // intent and closes this one.
        if (toChatUsername.equals(userId))
            super.onNewIntent(intent);
        else {
            startActivity(intent);
            finish();
        }
    }

    /**
     * 返回
     *
     */

    @Override
    public boolean onBackPressedEnd() {
        // Back is always consumed by returning true, and leaving needs a choice in this dialog.
        // The cancel button leaves through the fragment or finish, while the confirm button only
        // closes the dialog and keeps the chat.
        new SweetAlertDialog(this)
                .setTitleText("如您现在离开此界面，您将与客服断开连接")
                .setCancelText("断开连接")
                .setConfirmText("暂不离开")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        if (chatFragment != null) {
                            // The fragment handles leaving when present; otherwise the activity
                            // simply closes.
                            chatFragment.onBackPressed();
                        } else {
                            finish();
                        }
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
        return true;
    }

    @Override
    public String getPageName() {
        return "客服聊天";
    }

    /**
     * 请求成功
     *
     * @param easeUserInfo easemob 用户信息
     */
    public void onSucceed(final EaseUserInfo easeUserInfo) {
        // Covers the login and send. Tapping outside cancels it, and cancelling closes the
        // activity.
        final ProgressDialog pd = ProgressDialog.show(this, "",
                "正在连接客服...");
        pd.setCanceledOnTouchOutside(true);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
        final EMCallBack loginCallBack = new EMCallBack() {
            @Override
            public void onSuccess() {
                // Login succeeded, so the dialog is dismissed here and the later isShowing checks
                // find it already hidden.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                UserInfoBean userInfo = MyInfoModel.getInstance().getAll();
                // The opening message identifies the user to the service account, using phone,
                // nickname and ID from the stored profile.
                EMMessage message = EMMessage.createTxtSendMessage("手机号:" + userInfo.getPhone() + "，昵称:" + userInfo.getNickname() + "，用户ID：" + userInfo.getUuid(), toChatUsername);
                EMClient.getInstance().chatManager().sendMessage(message);

                // Stores the chat account under the user's ID and records its username as the
                // current chat user.
                MyInfoModel.getInstance().setEaseUserInfo(MyInfoModel.getInstance().getMyId(), easeUserInfo);
                DemoHelper.getInstance().setCurrentUserName(easeUserInfo.getUsername());
                try {
                    EMClient.getInstance().chatManager();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // When the opening message reports success, the fragment receives userId and
                // chatType 1 through the activity's intent extras and is added to the container.
                // commitAllowingStateLoss lets the add go through even after the state has been
                // saved.
                message.setMessageStatusCallback(new EMCallBack(){
                    @Override
                    public void onSuccess() {
                        Intent intent = getIntent();
                        intent.putExtra("userId", toChatUsername);
                        intent.putExtra("chatType", 1);
                        chatFragment.setArguments(intent.getExtras());
                        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commitAllowingStateLoss();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // SDK callbacks are moved to the UI thread before showing a toast or
                        // finishing.
                        EMChatActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(EMChatActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                EMChatActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        // Login failure shows the joined failure and server-error text, then
                        // closes the screen.
                        Toast.makeText(EMChatActivity.this, getString(R.string.contact_customer_service_failure) + getString(R.string.servererrortips), Toast.LENGTH_SHORT).show();
                        EMChatActivity.this.finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
        // A RuntimeException goes to the same error path as a failed login, so the user still sees
        // the toast and the screen closes.
        try {
            EMClient.getInstance().login(easeUserInfo.getUsername(), easeUserInfo.getPassword(), loginCallBack);
        } catch (RuntimeException e) {
            // 聊天 SDK 没有启动（没有它的本地库）时登录即失败
            loginCallBack.onError(-1, e.getMessage());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
