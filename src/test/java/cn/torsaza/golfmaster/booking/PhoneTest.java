/*
 * Opens the contact phone editor with a title extra and commits two numbers. The number is typed
 * into et_content and sent with ibtn_commit. A refused number leaves the screen open. An accepted
 * one closes it and hands the number back in the result intent.
 */
package cn.torsaza.golfmaster.booking;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.EditPhoneActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking's contact phone: only a mobile number goes back to the order. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void onlyAMobileNumberIsTakenBackToTheOrder() {
        Intent extras = new Intent();
        extras.putExtra(EditPhoneActivity.INTENT_TITLE, "更改预约电话");
        EditPhoneActivity activity = open(api, EditPhoneActivity.class, extras);
        assertEquals("更改预约电话", text(activity, R.id.title_name));

        EditText phone = activity.findViewById(R.id.et_content);
        // Eleven digits alone do not pass: this number, starting with 12, is refused.
        phone.setText("12345678901");
        activity.findViewById(R.id.ibtn_commit).performClick();
        assertFalse(activity.isFinishing());

        phone.setText("13912345678");
        activity.findViewById(R.id.ibtn_commit).performClick();
        assertTrue(activity.isFinishing());
        // The number returns under the phone extra with the screen's own RESULT_CODE.
        assertEquals(EditPhoneActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals("13912345678", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }
}
