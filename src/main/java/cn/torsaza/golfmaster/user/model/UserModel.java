/*
 * A second singleton view of the current user. Login state, profile and lottery counts are read
 * from MyInfoModel, and the avatar bitmap is looked up in ImageRequestManager's in-memory map
 * using the profile's image URL.
 */
package cn.torsaza.golfmaster.user.model;

import android.graphics.Bitmap;

import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.image.ImageRequestManager;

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
     * 已下载的当前用户头像，还没有下载时为 null
     */
    public Bitmap getHeadBitmap() {
        // Only a lookup, with no download, so the result stays null until an avatar request built
        // by ImageRequestManager has succeeded.
        return ImageRequestManager.getInstance().getBitmap(getUserInfo().getImage());
    }

    /**
     * 该比赛已得到的抽奖次数
     */
    public int getLotteryCount(String matchUuid) {
        return MyInfoModel.getInstance().getLuckNumForMatch(matchUuid);
    }
}
