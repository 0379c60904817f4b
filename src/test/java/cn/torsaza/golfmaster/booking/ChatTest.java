/*
 * Checks that leaving RongSecActivity1 through the action bar logo asks first: the logo opens a
 * dialog with the exit-chat question, and only its cancel button finishes the screen.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.RongSecActivity1;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat with the course's service (the Rong stand-in): leaving it asks first. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void theLogoAsksBeforeLeavingAndOnlyExitLeaves() {
        // The chat screen needs no extras to open.
        RongSecActivity1 activity = open(api, RongSecActivity1.class, null);
        io.rong.imkit.view.ActionBar bar = activity.findViewById(R.id.rc_action_bar);
        bar.getLogoView().performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_is_exit_chat),
                ((TextView) ask.findViewById(R.id.content_text)).getText().toString());

        // The confirm button only closes the question; the cancel button leaves the chat.
        ask.findViewById(R.id.confirm_button).performClick();
        // The confirm button only closes the question, so the screen is still open.
        assertFalse(activity.isFinishing());
        // Clicking the logo again makes a new dialog, which getLatestDialog then returns.
        bar.getLogoView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
