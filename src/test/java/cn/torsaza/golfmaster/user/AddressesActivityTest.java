/*
 * Checks the shipping-address list against stubbed GET, PUT and DELETE calls on one path,
 * /v1/shop/ships, that differ only by HTTP method. The list loads when the screen starts. Making
 * an address the default takes one tap on its row's check box. Deleting needs the row's delete
 * button and then the confirm button of the dialog that opens. In both tests every stub is
 * registered before the screen opens, so each row action finds a prepared response.
 */
package cn.torsaza.golfmaster.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.AddressesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Shipping addresses: list, make one the default, delete one. */
@RunWith(RobolectricTestRunner.class)
public class AddressesActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void anAddressIsMadeTheDefaultAndAnotherDeleted() {
        SignedIn.as("u-1", "t-1", "张三");
        // Rows follow the array order: s-1, which is not the default, is row 0, and s-2, the
        // current default, is row 1.
        api.ok("GET", "/v1/shop/ships", "[{\"uuid\":\"s-1\",\"name\":\"张三\",\"mobile\":\"13800138000\",\"address\":\"中山路1号\",\"is_default\":false},"
                + "{\"uuid\":\"s-2\",\"name\":\"李四\",\"mobile\":\"13900139000\",\"address\":\"人民路2号\",\"is_default\":true}]");
        api.ok("PUT", "/v1/shop/ships", "{\"uuid\":\"s-1\",\"is_default\":true}");
        api.ok("DELETE", "/v1/shop/ships", "\"ok\"");
        AddressesActivity activity = Robolectric.buildActivity(AddressesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressesActivity.class)).setup().get();
        api.await();

        ListView list = activity.findViewById(R.id.lv_content);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("中山路1号", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());
        // Tapping the check box on the non-default row sends a PUT with that row's uuid and
        // is_default as the text true.
        first.findViewById(R.id.checkBox).performClick();
        api.await();
        ApiServer.Request put = api.last("PUT", "/v1/shop/ships");
        assertEquals("s-1", put.param("uuid"));
        assertEquals("true", put.param("is_default"));

        // The delete button alone only opens the confirmation dialog. The DELETE for row 1's uuid,
        // s-2, is sent after confirm_button is clicked.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        api.await();
        assertEquals("s-2", api.last("DELETE", "/v1/shop/ships").param("uuid"));
    }

    @Test
    public void aRefusedDeleteShowsTheDeleteFailure() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("GET", "/v1/shop/ships", "[{\"uuid\":\"s-1\",\"name\":\"张三\",\"mobile\":\"13800138000\",\"address\":\"中山路1号\",\"is_default\":true}]");
        // The server refuses with code 30001 and its own message.
        api.failed("DELETE", "/v1/shop/ships", 30001, "不能删除", "cannot delete");
        AddressesActivity activity = Robolectric.buildActivity(AddressesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressesActivity.class)).setup().get();
        api.await();

        ListView list = activity.findViewById(R.id.lv_content);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        api.await();
        // The toast shows the app's delete_failure string, not the server's message, and the
        // screen stays open.
        assertEquals(activity.getString(R.string.delete_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
