/*
 * Process-wide singleton that starts the Hyphenate SDK once and owns the UserProfileManager used
 * for group member info. init must run before setCurrentUserName, because that call goes through
 * PreferenceManager, which init prepares. asyncFetchContactsFromServer passes its outcome on
 * through the profile manager's sync listeners, and logout passes it through the caller's
 * callback. appContext also marks that init has run, which gates reset.
 */
package cn.torsaza.golfmaster.gambling.ease;

import android.content.Context;
import android.util.Log;

import cn.torsaza.golfmaster.gambling.ease.parse.UserProfileManager;
import cn.torsaza.golfmaster.gambling.ease.utils.PreferenceManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * Starts the Hyphenate chat for the room chats and the customer service, and keeps who is signed
 * in to it.
 */
public class DemoHelper {

    protected static final String TAG = "DemoHelper";

    private static DemoHelper instance = null;

    private Context appContext;
    private UserProfileManager userProManager;

    /**
     * 群成员信息同步完成的回调
     */
    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }

    private DemoHelper() {
    }

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Runs once per process. When the SDK's native library can't be loaded, the SDK stays
     * uninitialised: its login then fails and the screens show their chat error.
     */
    public synchronized void init(Context context) {
        // appContext is set only here, so a non-null value means init already ran; a later call,
        // even with another Context, changes nothing.
        if (appContext != null) {
            return;
        }
        // The application context is kept so the singleton does not hold an Activity alive.
        appContext = context.getApplicationContext();
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setAutoLogin(false);
        try {
            EMClient.getInstance().init(appContext, options);
        } catch (Throwable e) {
            Log.e(TAG, "chat sdk not started", e);
        }
        // Runs even when the SDK step failed, so PreferenceManager.getInstance and
        // setCurrentUserName work whether or not chat started.
        PreferenceManager.init(appContext);
        getUserProfileManager().init(appContext);
    }

    public UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    public void setCurrentUserName(String username) {
        PreferenceManager.getInstance().setCurrentUserName(username);
    }

    /**
     * 获取群成员信息, then tells the sync listeners how it went.
     */
    public void asyncFetchContactsFromServer(String groupId) {
        // Both outcomes report through the same boolean, so listeners learn only success or
        // failure, never the error code or message.
        getUserProfileManager().asyncFetchGroupUsersInfoFromServer(groupId, new EMValueCallBack<List<EaseUser>>() {
            @Override
            public void onSuccess(List<EaseUser> value) {
                getUserProfileManager().notifyGroupUsersInfoSyncListener(true);
            }

            @Override
            public void onError(int error, String errorMsg) {
                getUserProfileManager().notifyGroupUsersInfoSyncListener(false);
            }
        });
    }

    /**
     * 退出聊天账号. The local user info is cleared whatever the SDK answers.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        try {
            // Both SDK outcomes call reset before the caller's callback, so the callback sees the
            // local user info already cleared.
            EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
                @Override
                public void onSuccess() {
                    reset();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                    if (callback != null) {
                        callback.onProgress(progress, status);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    reset();
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                }
            });
        } catch (RuntimeException e) {
            reset();
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * Skips the profile manager when init never ran, so a logout before init neither creates nor
     * clears one.
     */
    private synchronized void reset() {
        if (appContext != null) {
            getUserProfileManager().reset();
        }
    }
}
