package cn.torsaza.golfmaster.gambling;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.testing.ScreenSupport;

import static org.robolectric.Shadows.shadowOf;

/** Test support of the betting game: a signed-in user, and finding, reading and tapping views. */
final class Gambling extends ScreenSupport {

    private Gambling() {
    }

    /** The first view under root showing exactly this text, or null; pending layout is done first. */
    static TextView withText(View root, String text) {
        // Idling the main looper 100 ms of fake time runs posted and shortly delayed work, so
        // adapters and posted updates have built their rows before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return find(root, text);
    }

    /**
     * Depth-first and parent before children. The whole text must match exactly, so "1/2" does not
     * find "人数：1/2".
     */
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
        // The tag must not be null, because equals is called on it. The root itself is checked
        // before its children.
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
        // Only the first row that passes counts, and null items are skipped. If no row passes, the
        // test fails with "no such row".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && test.is(item)) {
                // The row view is built fresh without a recycled view. performItemClick runs the
                // list's item-click listener with the same position and id a real tap would give.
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
        // Keys are found by the resource name "button" plus the digit in the app's package. A
        // renamed key id only shows up when the test runs.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char digit : digits.toCharArray()) {
            View key = window.getContentView().findViewById(window.getContentView().getResources()
                    .getIdentifier("button" + digit, "id", RuntimeEnvironment.getApplication().getPackageName()));
            key.performClick();
        }
    }
}
