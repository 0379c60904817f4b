package cn.torsaza.golfmaster.booking;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.robolectric.Shadows.shadowOf;

/** Test support of the booking screens: a signed-in user, opening screens, reading views. */
final class Booking {

    static final String USER = "u-1";
    static final String TOKEN = "tk-1";

    private Booking() {
    }

    /** Signs in user u-1 (nickname 老王) the way the login screen leaves it. */
    static void login() {
        UserInfoBean user = new UserInfoBean();
        user.setUuid(USER);
        user.setToken(TOKEN);
        user.setNickname("老王");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    /** Starts the screen with the extras its opener puts in, and lets its first requests answer. */
    static <T extends Activity> T open(ApiServer api, Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        api.await();
        return activity;
    }

    /** The screen the given one started last; fails when it started another one or none. */
    static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", got " + next);
        }
        return next;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
