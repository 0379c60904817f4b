/*
 * Joins a room's group chat in three steps. It fetches the user's chat account from the server
 * with register=true, logs in to EMClient with it, then on the UI thread adds a ChatFragment for
 * the group to the container and makes the container visible. A failed request or a failed login
 * both end in failed, which shows a toast. The request is tagged with the activity, so cancelling
 * requests by that tag stops it.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.ease.DemoHelper;
import cn.torsaza.golfmaster.gambling.ease.ui.ChatFragment;
import cn.torsaza.golfmaster.user.beans.EaseUserInfo;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 房间群聊: signs the user in to the chat with his chat account and shows the room's group chat
 * in the given container. A failure only shows a toast; the room stays as it is.
 */
class RoomChat {

    static void join(final FragmentActivity activity, final int containerId, final String groupId) {
        OkGo.<BaseResponse<EaseUserInfo>>get(NetworkConstant.API_URL_USER_V10 + "/easemob/get_account")
                .tag(activity)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("register", true)
                .execute(new JsonCallback<BaseResponse<EaseUserInfo>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<EaseUserInfo>> response) {
                        login(activity, containerId, groupId, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        failed(activity, msg);
                    }
                });
    }

    private static void login(final FragmentActivity activity, final int containerId, final String groupId, final EaseUserInfo account) {
        EMCallBack callBack = new EMCallBack() {
            @Override
            public void onSuccess() {
                // The current user name is recorded inside the login callback, before any fragment
                // is built.
                DemoHelper.getInstance().setCurrentUserName(account.getUsername());
                // The login callback may run off the UI thread, so the fragment work is posted to
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished while login was pending; no fragment is
                        // added then.
                        if (activity.isFinishing()) {
                            return;
                        }
                        ChatFragment chatFragment = new ChatFragment();
                        Bundle arguments = new Bundle();
                        arguments.putInt("chatType", 2);
                        arguments.putString("userId", groupId);
                        chatFragment.setArguments(arguments);
                        // commitAllowingStateLoss keeps the commit from throwing if the activity's
                        // state was saved while login was pending.
                        activity.getSupportFragmentManager().beginTransaction().add(containerId, chatFragment).commitAllowingStateLoss();
                        // The container is shown only once a fragment has been added to it.
                        activity.findViewById(containerId).setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                // Login errors are also moved to the UI thread, because failed shows a Toast.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        failed(activity, message);
                    }
                });
            }
        };
        // A RuntimeException from login goes through the same onError with -1 and an empty
        // message, so the user sees only the generic text.
        try {
            EMClient.getInstance().login(account.getUsername(), account.getPassword(), callBack);
        } catch (RuntimeException e) {
            // the chat SDK did not start (its native library is missing)
            callBack.onError(-1, "");
        }
    }

    private static void failed(FragmentActivity activity, String message) {
        // Any message is appended directly after the resource text, with no separator; an empty
        // message leaves only the resource text.
        Toast.makeText(activity, activity.getString(R.string.failed_to_enter_the_group_room)
                + (TextUtils.isEmpty(message) ? "" : message), Toast.LENGTH_SHORT).show();
    }
}
