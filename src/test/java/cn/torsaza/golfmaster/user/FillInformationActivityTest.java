/*
 * Walks the join form to the wallet screen. Name and phone are typed, then a code is requested for
 * that phone, and the pay button stays disabled until the code field is filled. Submitting sends
 * the code and name to fill_information. The returned user record updates MyInfoModel, and the
 * next screen started is AccountActivity.
 */
package cn.torsaza.golfmaster.user;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.AccountActivity;
import cn.torsaza.golfmaster.user.activity.FillInformationActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filling in name and phone to join the club: a code is sent, then the details go with it. */
@RunWith(RobolectricTestRunner.class)
public class FillInformationActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void theDetailsAreSentWithTheCodeAndTheWalletOpens() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("GET", "/v1/user/sessions/captcha", "{\"password\":\"1\"}");
        api.ok("POST", "/v1/user/users/fill_information", "{\"uuid\":\"u-1\",\"token\":\"t-1\",\"nickname\":\"张三\",\"phone\":\"13800138000\"}");
        FillInformationActivity activity = Robolectric.buildActivity(FillInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FillInformationActivity.class)).setup().get();
        // The button is kept so its enabled state can be checked before and after the code is
        // typed.
        Button pay = activity.findViewById(R.id.btn_pay);
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
        activity.findViewById(R.id.btn_resend).performClick();
        api.await();
        // The code request takes the phone from et_phone at the moment resend is tapped.
        assertEquals("13800138000", api.last("GET", "/v1/user/sessions/captcha").param("phone"));
        // Even after a code has been sent, pay stays disabled while the code field is empty.
        assertFalse(pay.isEnabled());

        ((EditText) activity.findViewById(R.id.et_code)).setText("1357");
        // Typing the code alone enables pay; no further request is needed.
        assertTrue(pay.isEnabled());
        pay.performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v1/user/users/fill_information");
        assertEquals("1357", sent.param("captcha"));
        assertEquals("张三", sent.param("name"));
        // The stored phone is taken from the fill_information response.
        assertEquals("13800138000", MyInfoModel.getInstance().getAll().getPhone());
        assertEquals(AccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
