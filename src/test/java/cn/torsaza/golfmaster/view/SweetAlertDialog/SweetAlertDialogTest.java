/*
 * Checks SweetAlertDialog's fluent setters and how its buttons close the dialog. A button with its
 * own click listener calls it with the dialog and leaves the dialog open. A button without a
 * listener closes the dialog. The cancel button and the content text are hidden when their text is
 * never set.
 */
package cn.torsaza.golfmaster.view.SweetAlertDialog;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.torsaza.golfmaster.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SweetAlertDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the text of the TextView with the given id inside the shown dialog.
     */
    private static String text(SweetAlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aButtonWithAListenerLeavesClosingToIt_withoutOneItCloses() {
        // Captures the dialog passed to the confirm listener.
        SweetAlertDialog[] clicked = {null};
        SweetAlertDialog dialog = new SweetAlertDialog(activity).setTitleText("提示")
                .setContentText("确定删除该地址吗？").setCancelText("取消").setConfirmText("确定")
                .setConfirmClickListener(d -> clicked[0] = d);
        dialog.show();
        assertEquals("提示", text(dialog, R.id.title_text));
        assertEquals("确定删除该地址吗？", text(dialog, R.id.content_text));
        // The cancel button shows because a cancel text was set.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());

        dialog.findViewById(R.id.confirm_button).performClick();
        // The listener gets the same dialog object, and the dialog stays open.
        assertSame(dialog, clicked[0]);
        assertTrue(dialog.isShowing());

        // Cancel has no listener, so its click closes the dialog.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutACancelTextOnlyTheConfirmButtonShows() {
        SweetAlertDialog dialog = new SweetAlertDialog(activity).setTitleText("积分使用规则").setConfirmText("知道了");
        dialog.show();
        // No cancel text hides the cancel button, and no content text hides the content view.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_button).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.content_text).getVisibility());
        // Confirm has no listener here, so it closes the dialog itself.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
