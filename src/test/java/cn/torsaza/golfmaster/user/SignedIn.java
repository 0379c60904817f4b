package cn.torsaza.golfmaster.user;

import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

/** Test support: a signed-in user, stored the way a sign-in stores it. */
final class SignedIn {

    private SignedIn() {
    }

    static UserInfoBean as(String uuid, String token, String nickname) {
        UserInfoBean user = new UserInfoBean();
        user.setUuid(uuid);
        user.setToken(token);
        user.setNickname(nickname);
        // Saved through the shared MyInfoModel instance, so code that reads it later in the test
        // sees this user.
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
        return user;
    }
}
