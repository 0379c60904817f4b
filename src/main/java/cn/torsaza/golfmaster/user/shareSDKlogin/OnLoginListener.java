package cn.torsaza.golfmaster.user.shareSDKlogin;

import java.util.HashMap;

/**
 * Callbacks for third-party login. Both methods return a boolean whose meaning is set by the
 * caller that handles the result.
 */
public interface OnLoginListener {

    /**
     * 用于用户登录完成的回调
     * @param platform 登录平台
     * @param res 返回的用户信息集合
     * */
    boolean onLogin(String platform, HashMap<String, Object> res);

    /**
     * 用于用户记录未注册的信息
     * @param info 包含用户的部分信息
     * */
    boolean onRegister(UserInfo info);
}
