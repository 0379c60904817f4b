/*
 * Opens the push dialog with a PayLoad whose action is SHOW_ORDER and whose params carry an order
 * link. The dialog's title and message come from the payload's content. Confirm starts the order
 * details screen with the link as its data and closes. Cancel closes without starting anything. A
 * payload without content still opens, with a fallback message.
 */
package cn.torsaza.golfmaster.booking;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.Content;
import cn.torsaza.golfmaster.beans.Params;
import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.booking.activity.DialogActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message about an order, shown over the app: view opens the order, ignore closes. */
@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /** As the push service hands it over: the payload under its class's simple name. */
    private DialogActivity openPush() {
        // The link's uuid query names the order that view will open.
        PayLoad push = new PayLoad();
        push.setAction(PayLoad.ACTION.SHOW_ORDER.getValue());
        Content content = new Content();
        content.setTitle("订单已确认");
        content.setMessage("您预订的观澜湖球会已确认");
        push.setContent(content);
        Params params = new Params();
        params.setUrl("mastergolf://mastergolf.cn/show_order?uuid=o1");
        push.setParams(params);
        Intent extras = new Intent();
        extras.putExtra(PayLoad.class.getSimpleName(), push);
        return open(api, DialogActivity.class, extras);
    }

    @Test
    public void viewOpensTheOrderOfTheMessage() {
        DialogActivity activity = openPush();
        // Title and message text are taken from the payload's content.
        assertEquals("订单已确认", text(activity, R.id.title_text));
        assertEquals("您预订的观澜湖球会已确认", text(activity, R.id.content_text));
        assertEquals("查看", text(activity, R.id.confirm_button));

        // View starts OrderDetailsActivity with the push link as its data, so the order uuid is
        // read from the link's query, o1 here; then the dialog closes.
        activity.findViewById(R.id.confirm_button).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.booking.activity.OrderDetailsActivity", order.getComponent().getClassName());
        assertEquals("o1", order.getData().getQueryParameter("uuid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ignoreOnlyCloses() {
        DialogActivity activity = openPush();
        activity.findViewById(R.id.cancel_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewOpensTheOrderOfAMessageWithoutContent() {
        // The same payload with no content at all: the dialog shows a stock message, and view
        // still opens the order in the link, o2.
        PayLoad push = new PayLoad();
        push.setAction(PayLoad.ACTION.SHOW_ORDER.getValue());
        Params params = new Params();
        params.setUrl("mastergolf://mastergolf.cn/show_order?uuid=o2");
        push.setParams(params);
        Intent extras = new Intent();
        extras.putExtra(PayLoad.class.getSimpleName(), push);
        DialogActivity activity = open(api, DialogActivity.class, extras);
        assertEquals("您收到了一条消息", text(activity, R.id.content_text));

        activity.findViewById(R.id.confirm_button).performClick();
        assertEquals("o2", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("uuid"));
    }
}
