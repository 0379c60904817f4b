package cn.torsaza.golfmaster.shop;

import android.widget.ListView;

import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

/** Test support for the shop's screens. */
final class ShopTesting {

    private ShopTesting() {
    }

    /** A signed-in user, stored the way a sign-in stores it. */
    static void signIn() {
        UserInfoBean user = new UserInfoBean();
        user.setUuid("u1");
        user.setToken("t1");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    /** Lays the list out, so that its rows are there to look at and tap. */
    static ListView laidOut(ListView list) {
        // Measuring with 0 (an unspecified spec) and then laying out a fixed 1000 by 4000 box
        // makes the ListView build only the rows that fit in that height.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }
}
