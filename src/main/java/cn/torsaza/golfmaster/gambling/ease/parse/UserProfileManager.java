/*
 * Holds profile state for the chat layer. A one-time init stores the context and creates the
 * listener list. Listeners then register to hear whether a group-user sync succeeded, and reset
 * clears the current user and the user info kept in preferences. init must run before
 * addSyncContactInfoListener or notifyGroupUsersInfoSyncListener, because the listener list is
 * created only there.
 */
package cn.torsaza.golfmaster.gambling.ease.parse;

import android.content.Context;

import cn.torsaza.golfmaster.gambling.ease.DemoHelper;
import cn.torsaza.golfmaster.gambling.ease.utils.PreferenceManager;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息管理Manager
 *
 */
public class UserProfileManager {

	protected Context appContext = null;

	private EaseUser currentUser;
	private boolean sdkInited = false;

    private boolean isSyncingGroupUsersInfoWithServer = false;
    private List<DemoHelper.DataSyncListener> syncGroupUsersInfoListeners;

	/**
	 * Synchronized and guarded by sdkInited, so repeat calls return true without replacing the
	 * context or dropping registered listeners.
	 */
	public synchronized boolean init(Context context) {
		if (sdkInited) {
			return true;
		}
        syncGroupUsersInfoListeners = new ArrayList<>();

		appContext = context;

		sdkInited = true;
		return true;
	}

    public void addSyncContactInfoListener(DemoHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        // A listener that is already registered is skipped, so it is called once per notification.
        if (!syncGroupUsersInfoListeners.contains(listener)) {
            syncGroupUsersInfoListeners.add(listener);
        }
    }

    public void notifyGroupUsersInfoSyncListener(boolean success) {
        for (DemoHelper.DataSyncListener listener : syncGroupUsersInfoListeners) {
            listener.onSyncComplete(success);
        }
    }

	public synchronized void reset() {
        isSyncingGroupUsersInfoWithServer = false;
		currentUser = null;
		PreferenceManager.getInstance().removeCurrentUserInfo();
	}

	public void asyncFetchGroupUsersInfoFromServer(final String groupId, final EMValueCallBack<List<EaseUser>> valueCallBack){

	}

	public void asyncGetUserInfo(String username,final EMValueCallBack<EaseUser> valueCallBack){

	}
}
