/*
 * Shows a BottomDialog with two phone numbers and clicks through it. The item listener gets the
 * row's position, the clicked button and the dialog itself. Picking an item leaves the dialog
 * open, and the cancel button closes it.
 */
package cn.torsaza.golfmaster.view.BottomDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import cn.torsaza.golfmaster.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomDialogTest {

    @Test
    public void anItemTellsItsPositionAndButton_cancelCloses() {
        // setup() takes the activity through its lifecycle so it can host a dialog window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds the position, the button text and the dialog, because the lambda cannot assign
        // local variables.
        Object[] clicked = new Object[3];
        Dialog dialog = BottomDialog.showBottomDialog(activity, Arrays.asList("0755-1234567", "0755-7654321"),
                (position, view, d) -> {
                    clicked[0] = position;
                    clicked[1] = ((Button) view).getText().toString();
                    clicked[2] = d;
                });
        // llyt_items holds one child per item, in list order.
        LinearLayout items = (LinearLayout) dialog.findViewById(R.id.llyt_items);
        assertEquals(2, items.getChildCount());

        // Clicking the second row should report position 1 and that row's number.
        items.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
        assertEquals("0755-7654321", clicked[1]);
        assertSame(dialog, clicked[2]);
        // An item click alone does not dismiss; closing is left to the listener.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
