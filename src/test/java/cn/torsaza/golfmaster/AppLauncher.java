package cn.torsaza.golfmaster;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.torsaza.golfmaster.testing.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start the app"): runs the app in Robolectric, its host here.
 * <pre>mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false</pre>
 * The server stand-in serves the folder stubs/server/data (the API setting already points at it);
 * the launcher starts WelcomeActivity as Android starts a launcher activity, starts each screen the
 * shown one asks for, and prints each screen shown with its visible texts. The user has granted
 * the permissions the start asks for; on the first run, which shows the guide, the user presses
 * its skip button. It asserts nothing (not a test: Surefire's default includes skip it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void start() {
        server.serveFolder(new File("stubs/server/data"));
        // The start finds these permissions already granted and asks for none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // This is the intent Android uses for a launcher icon.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity shown = show(intent);
        // At most three hops: the launcher stops at the main screen or when no screen asks for
        // another.
        for (int i = 0; i < 3 && !(shown instanceof MainActivity); i++) {
            // The guide's skip button is pressed only on the screen that has it.
            if (shown.findViewById(R.id.ib_next) != null) {
                shown.findViewById(R.id.ib_next).performClick();
            }
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) break;
            shown = show(next);
        }
    }

    /** Starts the screen as Android would, lets it load and run its timers, and prints it. */
    private Activity show(Intent intent) {
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // Requests are awaited both before and after the timers run, since the timers can send
        // more.
        server.await();
        // Two seconds let delayed posts, such as a welcome delay, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        server.await();
        System.out.println("== " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) System.out.println("   " + text);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // buildActivity needs the class, so the intent's component is resolved to it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the views on screen (a button with only an image: its description, in brackets). */
    private static void texts(View view, List<String> out) {
        // Views that are hidden or off the screen are skipped, together with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text is printed on one line.
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ImageButton && view.getContentDescription() != null) {
            out.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
