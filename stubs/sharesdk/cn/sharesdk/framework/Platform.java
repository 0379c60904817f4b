/*
 * Plain stand-in for ShareSDK's Platform (cn.sharesdk, served by no registry): a third-party account.
 * No sign-in service is reached here: showUser answers with the user its PlatformDb holds (filled only
 * by a test), and with an error when it holds none.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /** Asks the platform for the user's profile; the listener gets the answer. */
    public void showUser(String account) {
        // Answers at once on the caller's thread; ShareSDK answers later, off the main thread.
        if (listener == null) return;
        if (db.getToken() == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " sign-in is not available"));
            return;
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        res.put("gender", db.getUserGender());
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }
}
