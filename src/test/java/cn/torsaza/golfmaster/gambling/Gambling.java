package cn.torsaza.golfmaster.gambling;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.robolectric.Shadows.shadowOf;

/** Test support of the betting game: a signed-in user, and finding, reading and tapping views. */
final class Gambling {

    static final String USER = "u-1";
    static final String TOKEN = "tk-1";

    private Gambling() {
    }

    /** Signs in user u-1 (nickname 老王) the way the login screen leaves it. */
    static void login() {
        UserInfoBean user = new UserInfoBean();
        user.setUuid(USER);
        user.setToken(TOKEN);
        user.setNickname("老王");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    /** Starts the screen as the one that opens it would, and lets its first requests answer. */
    static <T extends Activity> T open(ApiServer api, Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        api.await();
        return activity;
    }

    /** Starts the screen that the given one started last, with that intent. */
    static <T extends Activity> T follow(ApiServer api, Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", got " + next);
        }
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        api.await();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text, or null; pending layout is done first. */
    static TextView withText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return find(root, text);
    }

    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root whose tag is this object, or null. */
    static View withTag(View root, Object tag) {
        if (tag.equals(root.getTag())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withTag(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row of the list whose item passes the test, as a finger on that row would. */
    static void tapRow(AdapterView<?> list, RowTest test) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && test.is(item)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    interface RowTest {
        boolean is(Object item);
    }

    /** Types the digits on the last password window shown. */
    static void typePassword(String digits) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char digit : digits.toCharArray()) {
            View key = window.getContentView().findViewById(window.getContentView().getResources()
                    .getIdentifier("button" + digit, "id", RuntimeEnvironment.getApplication().getPackageName()));
            key.performClick();
        }
    }
}
