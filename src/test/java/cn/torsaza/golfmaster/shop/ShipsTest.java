/*
 * Tests the shipping-address screens of an order against the ApiServer rule, which answers each
 * stubbed method and path with a set body and records the requests that arrive. ShipsActivity is
 * built in "order" mode by ships(), which waits for its list load before a test taps.
 * EditShipActivity is built either plain for a new address or, through edit(), around SHIP as the
 * address being changed. Each test checks the outcome through the Robolectric shadows: the result
 * code and intent, the next started activity, and the latest toast, dialog or popup. Answers are
 * stubbed before the screen that asks for them is built.
 */
package cn.torsaza.golfmaster.shop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.EditShipActivity;
import cn.torsaza.golfmaster.shop.activity.ShipsActivity;
import cn.torsaza.golfmaster.shop.bean.Ship;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.mastergolf.okgotool.utils.GsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shipping addresses of an order: choosing one, saving a new one for the order, editing and
 * deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipsTest {

    /**
     * JUnit makes a new instance of the class for each test method, so every test gets a fresh
     * ApiServer with no answers or requests left from another test.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One saved address with uuid s1, flagged both default and in use; tests send it as the list
     * body, parse it into a Ship, or rewrite its street for the update answer.
     */
    private static final String SHIP = "{\"uuid\":\"s1\",\"name\":\"王五\",\"mobile\":\"13800000000\",\"province\":\"广东省\","
            + "\"city\":\"深圳市\",\"region\":\"南山区\",\"address\":\"科技园1号\",\"is_default\":true,\"is_using\":true}";

    /**
     * The "order" mode is the one in which the tests expect a tapped row, or a newly saved
     * address, to come back as the activity result; api.await() lets the list load finish so rows
     * exist when the caller looks.
     */
    private ShipsActivity ships() {
        Intent intent = new Intent().putExtra("mode", "order");
        ShipsActivity activity = Robolectric.buildActivity(ShipsActivity.class, intent).setup().get();
        api.await();
        return activity;
    }

    @Test
    public void theChosenAddressGoesBackToTheOrder() {
        api.ok("GET", "/v1/shop/ships", "[" + SHIP + "]");
        ShipsActivity activity = ships();
        ListView list = activity.findViewById(R.id.listView);
        // A ListView creates no child rows until it is measured and laid out, so without these two
        // calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Only lengths are compared: province, city and region joined by spaces with the street
        // after them is 3 + 1 + 3 + 1 + 8 = 16 characters, and the default tag with its spaces is
        // 5, so 21.
        assertEquals("广东省 深圳市 南山区科技园1号".length() + "默认   ".length(),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().length());
        // In order mode a tapped row must set RESULT_OK and put the tapped Ship under "ship".
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("s1", ((Ship) shadow.getResultIntent().getSerializableExtra("ship")).getUuid());
    }

    @Test
    public void aNewAddressSavedForTheOrderIsUsedAtOnce() {
        api.ok("GET", "/v1/shop/ships", "[]");
        ShipsActivity activity = ships();
        // Adding from the list must open EditShipActivity still in order mode and with KEY_DEFAULT
        // set to true.
        activity.findViewById(R.id.btn_add_address).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditShipActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("order", add.getStringExtra("mode"));
        assertTrue(add.getBooleanExtra(EditShipActivity.KEY_DEFAULT, false));

        // Plays the editor's answer back to the list: TAG_CREATE under "tag" and the parsed Ship
        // under "ship", delivered through receiveResult as if the editor had finished.
        Intent saved = new Intent().putExtra("tag", EditShipActivity.TAG_CREATE).putExtra("ship", GsonUtil.fromJson(SHIP, Ship.class));
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, saved);
        // The list hands the newly created address straight back to its own caller and finishes,
        // so the order gets it with no second pick.
        assertEquals("s1", ((Ship) shadowOf(activity).getResultIntent().getSerializableExtra("ship")).getUuid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewAddressGetsItsCityWithoutTheLocationPermission() {
        // A new address in order mode; tapping the city field asks for location, and the test
        // answers that request itself as denied, with 5 as the request code.
        Intent intent = new Intent().putExtra("mode", "order");
        EditShipActivity activity = Robolectric.buildActivity(EditShipActivity.class, intent).setup().get();
        activity.findViewById(R.id.ed_city).performClick();
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Even with location denied the city picker popup must be showing, and confirming its
        // first choice must leave some non-empty text in the city field.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker != null && picker.isShowing());
        picker.getContentView().findViewById(R.id.btn_enter).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.ed_city)).getText().length() > 0);
    }

    /**
     * Opens the editor as for an existing address: WHAT_EDIT under KEY_WHAT and SHIP as a Ship
     * under KEY_DATA, still in order mode.
     */
    private EditShipActivity edit() {
        Intent intent = new Intent().putExtra(EditShipActivity.KEY_WHAT, EditShipActivity.WHAT_EDIT)
                .putExtra(EditShipActivity.KEY_DATA, GsonUtil.fromJson(SHIP, Ship.class)).putExtra("mode", "order");
        return Robolectric.buildActivity(EditShipActivity.class, intent).setup().get();
    }

    @Test
    public void anEditedAddressIsSavedAndAnEmptyFieldIsRefused() {
        // The update answers with SHIP whose street is 科技园2号.
        api.ok("PUT", "/v1/shop/ships", SHIP.replace("科技园1号", "科技园2号"));
        EditShipActivity activity = edit();
        EditText street = activity.findViewById(R.id.et_street);
        // An empty street is refused before any request: the toast shows and the server has
        // recorded nothing at all.
        street.setText("");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("收货地址不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests().isEmpty());

        street.setText("科技园2号");
        activity.findViewById(R.id.btn_save).performClick();
        // The PUT carries the edited Ship's unchanged fields with the new street, e.g. uuid s1,
        // city 深圳市 and is_using as the form string "true".
        api.await();
        ApiServer.Request sent = api.last("PUT", "/v1/shop/ships");
        assertEquals("s1", sent.param("uuid"));
        assertEquals("科技园2号", sent.param("address"));
        assertEquals("深圳市", sent.param("city"));
        assertEquals("true", sent.param("is_using"));
        Intent result = shadowOf(activity).getResultIntent();
        // The result intent marks the save as TAG_UPDATE and carries the Ship with the new street.
        assertEquals(EditShipActivity.TAG_UPDATE, result.getStringExtra("tag"));
        assertEquals("科技园2号", ((Ship) result.getSerializableExtra("ship")).getAddress());
    }

    @Test
    public void theDefaultAddressCannotBeDeleted() {
        // the refusal carries its reason in data, which the screen shows
        api.answer("DELETE", "/v1/shop/ships", 200, "{\"code\":80015,\"data\":\"默认地址不能删除\"}");
        EditShipActivity activity = edit();
        // Deleting asks for confirmation first; the DELETE goes out only after the dialog's
        // confirm button is clicked.
        activity.findViewById(R.id.btn_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_button).performClick();
        api.await();
        // With HTTP 200 but code 80015 the delete counts as refused: the message from data is
        // toasted and the editor stays open.
        assertEquals("s1", api.last("DELETE", "/v1/shop/ships").param("uuid"));
        assertEquals("默认地址不能删除", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
