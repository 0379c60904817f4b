package cn.torsaza.golfmaster.member_event;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.testing.ScreenSupport;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import static org.robolectric.Shadows.shadowOf;

/** Test support of the member events: links as the server writes them, opening screens, reading views. */
final class Events extends ScreenSupport {

    /**
     * Holds only static helpers.
     */
    private Events() {
    }

    /** An in-app link to a screen of an event: its path names the screen, uuid is the event's, URL-safe Base64. */
    static String link(String path, String uuid) {
        // URL-safe Base64 with NO_WRAP, so the link holds no newline, plus or slash. For example,
        // "e1" becomes "ZTE=", and its padding is kept.
        return "mastergolf://mastergolf.cn/" + path + "?uuid="
                + Base64.encodeToString(uuid.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** Opens the link as a page or push does (the app's router), starts the screen it names and lets it load. */
    static <T extends Activity> T openLink(ApiServer api, String link, Class<T> screen) {
        // A bare activity to start from, so the link goes through the app's router as a page or
        // push would send it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.startViewIntent(from, link);
        return follow(api, from, screen);
    }

    /** The first shown view under root with exactly this text, or null; pending layout is done first. */
    static TextView withText(View root, String text) {
        // Runs the main looper for 100 ms so posted layout and callbacks finish before searching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return find(root, text);
    }

    private static TextView find(View root, String text) {
        // Hidden and gone subtrees are skipped, so text in a hidden view never counts. The search
        // is depth-first and returns the first match.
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
