/*
 * Eager singleton facade over MyInfoModel for the logged-in user. Each method forwards to
 * MyInfoModel.getInstance(), so this class holds no state of its own and cannot disagree with that
 * store.
 */
package cn.torsaza.golfmaster.user.model;

import cn.torsaza.golfmaster.user.beans.UserInfoBean;

/**
 * 当前登录用户：读写都交给 MyInfoModel（登录状态只存一处）
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return MyInfoModel.getInstance().isLogin();
    }

    public String getUuid() {
        return MyInfoModel.getInstance().getMyId();
    }

    public String getToken() {
        return MyInfoModel.getInstance().getToken();
    }

    /**
     * getAll() must return a non-null bean; otherwise this chained call throws.
     */
    public String getPhone() {
        return MyInfoModel.getInstance().getAll().getPhone();
    }

    /**
     * 保存登录后服务器返回的用户资料（含 token），该用户成为当前在线用户
     */
    public void saveUserInfo(UserInfoBean user) {
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    /**
     * Counts are stored per match, keyed by the match uuid passed here.
     */
    public int getLuckDrawNum(String matchUuid) {
        return MyInfoModel.getInstance().getLuckNumForMatch(matchUuid);
    }

    /**
     * Overwrites the stored count for that match rather than adding to it.
     */
    public void setLuckDrawNum(String matchUuid, int number) {
        MyInfoModel.getInstance().saveLuckDrawNum(matchUuid, number);
    }
}
