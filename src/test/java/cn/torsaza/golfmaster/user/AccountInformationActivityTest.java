/*
 * Drives the account information screen under Robolectric against a stubbed API. Each test signs
 * in a fixed user, stubs the bind-info response, opens the screen as settings does and checks how
 * that response shapes the rows. The ApiServer rule holds the stubs and records requests, so a
 * stub must be registered before the screen opens. api.await() must run before asserting on a sent
 * request or on a view filled from a response. One test follows a bound phone through the
 * change-password and pay-password screens, and the other follows an unbound phone to the binding
 * screen.
 */
package cn.torsaza.golfmaster.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.AccountInformationActivity;
import cn.torsaza.golfmaster.user.activity.BindingPhoneActivity;
import cn.torsaza.golfmaster.user.activity.ChangePasswordActivity;
import cn.torsaza.golfmaster.user.activity.PayPasswordManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Account information (phone, password, third-party bindings), opened from settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountInformationActivityTest {

    /**
     * A new test-class instance is made for each test, so each test gets its own rule with its own
     * stubs and recorded requests.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /** Settings opens it with no extras. */
    private AccountInformationActivity openFromSettings() {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), AccountInformationActivity.class);
        AccountInformationActivity activity = Robolectric.buildActivity(AccountInformationActivity.class, next).setup().get();
        // The screen asks for bind info while it starts, and this wait lets that answer fill the
        // rows before the caller reads them.
        api.await();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aBoundPhoneIsMaskedAndThePasswordCanBeChanged() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("GET", "/v10/user/users/bind_info.json", "{\"bind_phone\":true,\"phone\":\"13812345678\",\"have_hash_key\":true,"
                + "\"third_party_login\":[\"微信\"]}");
        AccountInformationActivity activity = openFromSettings();

        assertEquals("t-1", api.last("GET", "/v10/user/users/bind_info.json").param("token"));
        // The mask keeps the first three and last four digits and replaces the middle four with
        // stars: 13812345678 becomes 138 + **** + 5678.
        assertEquals("138****5678", text(activity, R.id.binding_phone));
        // With bind_phone true the bind row is disabled. In the unbound test below, the same row
        // is clickable and opens the binding screen.
        assertFalse(activity.findViewById(R.id.ly_no_binding_phone).isEnabled());
        // have_hash_key true picks the go_change label, so the password row offers a change rather
        // than a first setting.
        assertEquals(activity.getString(R.string.go_change), text(activity, R.id.set_password));
        // A non-empty third_party_login list shows the third-party login row.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_third_login_style).getVisibility());

        activity.findViewById(R.id.ly_no_set_password).performClick();
        // The change screen is started for a result, so it is read from the for-result queue
        // rather than with getNextStartedActivity.
        Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        // These are the same two extras that AccountScreensTest passes when it opens
        // ChangePasswordActivity directly.
        assertEquals(true, change.getBooleanExtra("isPass", false));
        assertEquals(activity.getString(R.string.str_change_pass), change.getStringExtra("title"));

        activity.findViewById(R.id.layout_pay_password).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayPasswordManagerActivity.class.getName(), pay.getComponent().getClassName());
        // The manager screen is built from the exact intent that was started, so it sees whatever
        // extras the account screen put on it.
        PayPasswordManagerActivity manager = Robolectric.buildActivity(PayPasswordManagerActivity.class, pay).setup().get();
        // Under this setup the manager shows the set-password layout and hides the modify layout.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.layout_set_password).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.layout_modify_password).getVisibility());
    }

    @Test
    public void withoutAPhoneItOffersToBindOne() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("GET", "/v10/user/users/bind_info.json", "{\"bind_phone\":false,\"have_hash_key\":false,\"third_party_login\":[]}");
        AccountInformationActivity activity = openFromSettings();

        // With bind_phone false, the same text view that would hold the masked number shows the
        // go_binding label instead.
        assertEquals(activity.getString(R.string.go_binding), text(activity, R.id.binding_phone));
        activity.findViewById(R.id.ly_no_binding_phone).performClick();
        assertEquals(BindingPhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
