package cn.torsaza.golfmaster.user.model;

import cn.torsaza.golfmaster.user.beans.UserInfoBean;

/**
 * 当前用户资料：读取交给 MyInfoModel
 */
public class UserModel {

    private static final UserModel instance = new UserModel();

    private UserModel() {
    }

    public static UserModel getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return MyInfoModel.getInstance().isLogin();
    }

    public UserInfoBean getUserInfo() {
        return MyInfoModel.getInstance().getAll();
    }

    /**
     * 该比赛已得到的抽奖次数
     */
    public int getLotteryCount(String matchUuid) {
        return MyInfoModel.getInstance().getLuckNumForMatch(matchUuid);
    }
}
