package cn.torsaza.golfmaster.member_event;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import static org.robolectric.Shadows.shadowOf;

/** Test support of the member events: links as the server writes them, opening screens, reading views. */
final class Events {

    static final String USER = "u-1";
    static final String TOKEN = "tk-1";

    private Events() {
    }

    /** Signs in user u-1 the way the login screen leaves it. */
    static void login() {
        UserInfoBean user = new UserInfoBean();
        user.setUuid(USER);
        user.setToken(TOKEN);
        user.setNickname("老王");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    /** An in-app link to a screen of an event: its path names the screen, uuid is the event's, URL-safe Base64. */
    static String link(String path, String uuid) {
        return "mastergolf://mastergolf.cn/" + path + "?uuid="
                + Base64.encodeToString(uuid.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** Opens the link as a page or push does (the app's router), starts the screen it names and lets it load. */
    static <T extends Activity> T openLink(ApiServer api, String link, Class<T> screen) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.startViewIntent(from, link);
        return follow(api, from, screen);
    }

    /** Starts the screen that the given one started last, with that intent, and lets it load. */
    static <T extends Activity> T follow(ApiServer api, Activity from, Class<T> screen) {
        Intent next = next(from, screen);
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        api.await();
        return activity;
    }

    /** The intent of the screen the given one started last; fails when it started another one or none. */
    static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", got " + next);
        }
        return next;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown view under root with exactly this text, or null; pending layout is done first. */
    static TextView withText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return find(root, text);
    }

    private static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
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
}
