/*
 * Passing false calls MyInfoModel.logoutAll; passing true has no effect here.
 */
package cn.torsaza.golfmaster.user.model;

import android.content.Context;

/**
 * 登录状态切换：登录资料由 MyInfoModel 保存，退出时注销当前用户
 */
public class UserStateHelper {

    public static void setLoggedIn(Context context, boolean loggedIn) {
        if (!loggedIn) {
            MyInfoModel.getInstance().logoutAll();
        }
    }
}
