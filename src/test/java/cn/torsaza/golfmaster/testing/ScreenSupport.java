package cn.torsaza.golfmaster.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support shared by the parts' screen tests (their helper classes extend it): a signed-in
 * user, opening screens, following the screen one started, reading views.
 */
public class ScreenSupport {

    public static final String USER = "u-1";
    public static final String TOKEN = "tk-1";

    /**
     * Protected so the parts' helper classes can extend it.
     */
    protected ScreenSupport() {
    }

    /** Signs in user u-1 (nickname 老王) the way the login screen leaves it. */
    public static void login() {
        UserInfoBean user = new UserInfoBean();
        user.setUuid(USER);
        user.setToken(TOKEN);
        user.setNickname("老王");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    /** Starts the screen with the extras its opener puts in, and lets its first requests answer. */
    public static <T extends Activity> T open(ApiServer api, Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // With null extras the intent names only the screen.
        if (extras != null) intent.putExtras(extras);
        // setup takes the screen through create, start and resume; await then lets its first
        // requests answer.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        api.await();
        return activity;
    }

    /** The intent of the screen the given one started last; fails when it started another one or none. */
    public static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing intent, one with no component, or one for another class all fail, naming the
        // screen expected.
        if (next == null || next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", got " + next);
        }
        return next;
    }

    /** Starts the screen that the given one started last, with that intent, and lets it load. */
    public static <T extends Activity> T follow(ApiServer api, Activity from, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, next(from, screen)).setup().get();
        api.await();
        return activity;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts of a view and its children, joined by "|". */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so the result has no empty segments like "a||b".
            if (text != null && text.length() > 0) {
                if (out.length() > 0) out.append('|');
                out.append(text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
