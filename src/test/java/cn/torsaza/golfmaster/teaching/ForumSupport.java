package cn.torsaza.golfmaster.teaching;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.robolectric.Shadows.shadowOf;

/** Test support of the forum and news tests: a signed-in user, waiting for background work, finding texts. */
public final class ForumSupport {

    private ForumSupport() {
    }

    /** Signs the user in the way a sign-in stores it. */
    public static void signIn(String uuid, String token) {
        UserInfoBean user = new UserInfoBean();
        user.setUuid(uuid);
        user.setToken(token);
        user.setNickname("球友");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    /** Runs the main looper until the condition holds (background AsyncTasks post their results to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 10 s limit turns a condition that never holds into a "timed out" failure instead of
        // a hung test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Runs every due task on the paused main looper, so results posted by background tasks
            // reach the screen before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The short sleep lets background threads move on between rounds.
            Thread.sleep(5);
        }
    }

    /** The text of the latest toast, a plain one or a tip with an icon. */
    public static String latestToast() {
        String text = ShadowToast.getTextOfLatestToast();
        // A tip with an icon is a toast with its own view, so it has no plain text; its text is
        // then the first TextView found depth-first in that view.
        return text != null ? text : firstText(ShadowToast.getLatestToast().getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** Whether a shown TextView under the view has this text. */
    public static boolean shows(View view, String text) {
        // isShown also needs every ancestor to be visible, so a text inside a hidden part does not
        // count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
