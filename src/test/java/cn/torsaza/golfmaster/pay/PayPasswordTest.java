/*
 * Covers setting the wallet pay password across three screens. ValidationPhoneActivity sends an
 * SMS captcha and trades the typed code for an access token. PayPsdActivity is then opened twice:
 * first to take the password, then to confirm it. The token and the first entry travel from screen
 * to screen as intent extras, and the confirming screen sends the token with the MD5 digest of the
 * password. A second test shows that mismatched entries make no request and that a server error on
 * the captcha appears on the hint line.
 */
package cn.torsaza.golfmaster.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.util.MD5;
import cn.torsaza.golfmaster.pay.activity.PayPsdActivity;
import cn.torsaza.golfmaster.pay.activity.ValidationPhoneActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the wallet's pay password: the phone is verified by SMS, then the password is typed twice. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private static void signIn() {
        UserInfoBean user = new UserInfoBean();
        user.setUuid("u1");
        user.setToken("t1");
        user.setPhone("13800000000");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    /** Types the six digits into the password boxes and lets the screen take them (it waits 200 ms). */
    private static void type(PayPsdActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // 250 ms of main-looper time passes the screen's 200 ms delay with a margin and takes no
        // real time.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
    }

    /**
     * Real sleep, for waits that the main looper alone does not cover. An interrupt fails the test
     * instead of being ignored.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void verifiesThePhoneThenSetsThePassword() {
        signIn();
        // The three replies are set up front, one for each request the flow makes in order: the
        // captcha, the verification, then the password.
        api.ok("POST", "/v10/user/users/sms_captcha", "{}");
        api.ok("POST", "/v10/property/wallets/verify_phone", "{\"access_token\":\"at1\"}");
        api.ok("POST", "/v10/property/wallets/payment_code", "{}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidationPhoneActivity.class)
                .putExtra(ValidationPhoneActivity.INTENT_PHONE, "13800000000");
        ActivityController<ValidationPhoneActivity> validation = Robolectric.buildActivity(ValidationPhoneActivity.class, intent).setup();
        ValidationPhoneActivity phone = validation.get();
        // Resend sends the captcha to the phone from the intent and shows a sent hint on the
        // screen.
        phone.findViewById(R.id.btn_resend).performClick();
        api.await();
        assertEquals("13800000000", api.last("POST", "/v10/user/users/sms_captcha").param("phone"));
        assertEquals("验证码已发送，请注意查收", ((TextView) phone.findViewById(R.id.tv_hint)).getText().toString());

        ((EditText) phone.findViewById(R.id.ed_code)).setText("246810");
        phone.findViewById(R.id.btn_complete).performClick();
        api.await();
        // The typed code goes to verify_phone, and the access_token of its reply is passed on in
        // the intent that opens the password screen.
        assertEquals("246810", api.last("POST", "/v10/property/wallets/verify_phone").param("captcha"));
        Intent first = shadowOf(phone).getNextStartedActivity();
        assertEquals("at1", first.getStringExtra(PayPsdActivity.INTENT_ACCESS_TOKEN));
        // leaving the screen ends the resend countdown at its next tick
        validation.pause().stop();
        TextView resend = (TextView) phone.findViewById(R.id.btn_resend);
        // Each round both sleeps for real and runs the main looper, so the tick is reached however
        // it is timed. The loop gives up after 300 rounds, about 3 s, and the assertion then
        // reports the button's text.
        for (int i = 0; i < 300 && !phone.getString(R.string.get_re_verification_code).equals(resend.getText().toString()); i++) {
            sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(phone.getString(R.string.get_re_verification_code), resend.getText().toString());

        // Opened with the verification screen's intent, the password screen shows the set title;
        // typing six digits moves on with no button press.
        PayPsdActivity setPassword = Robolectric.buildActivity(PayPsdActivity.class, first).setup().get();
        assertEquals("设置支付密码", ((TextView) setPassword.findViewById(R.id.tv_title)).getText().toString());
        type(setPassword, "135790");
        Intent again = shadowOf(setPassword).getNextStartedActivity();
        // The first entry is handed in the intent to a second instance of the same screen, which
        // asks for it again.
        assertEquals("135790", again.getStringExtra(PayPsdActivity.INTENT_PASSWORD));

        PayPsdActivity confirm = Robolectric.buildActivity(PayPsdActivity.class, again).setup().get();
        assertEquals("请再次输入支付密码。", ((TextView) confirm.findViewById(R.id.tv_tips)).getText().toString());
        type(confirm, "135790");
        // Unlike the first entry, confirming needs the complete button.
        confirm.findViewById(R.id.btn_complete).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v10/property/wallets/payment_code");
        assertEquals("at1", sent.param("access_token"));
        // The token from verification is sent together with the password's digest, computed by the
        // app's MD5 helper so that it matches what the screen produced.
        assertEquals(MD5.getMessageDigest("135790".getBytes()), sent.param("hashed_payment_code"));

        // the success dialog closes the screen with RESULT_OK
        SweetAlertDialog done = (SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        done.findViewById(R.id.confirm_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
    }

    /** Two different entries are refused; a wrong captcha is shown under the code. */
    @Test
    public void refusesDifferentEntriesAndWrongCodes() {
        signIn();
        // Built the way the first entry would open the second screen, with 135790 as the first
        // password, so typing 111111 differs.
        Intent confirmIntent = new Intent(RuntimeEnvironment.getApplication(), PayPsdActivity.class)
                .putExtra(PayPsdActivity.INTENT_ACCESS_TOKEN, "at1").putExtra(PayPsdActivity.INTENT_PASSWORD, "135790");
        PayPsdActivity confirm = Robolectric.buildActivity(PayPsdActivity.class, confirmIntent).setup().get();
        type(confirm, "111111");
        confirm.findViewById(R.id.btn_complete).performClick();
        // The mismatch is caught on the device, and no request at all reaches the server.
        assertTrue(api.requests().isEmpty());
        SweetAlertDialog differ = (SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("两次密码输入不同。", ((TextView) differ.findViewById(R.id.content_text)).getText().toString());

        // The first message given to failed is the one the hint line is expected to show.
        api.failed("POST", "/v10/property/wallets/verify_phone", 422, "验证码错误", "wrong captcha");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidationPhoneActivity.class)
                .putExtra(ValidationPhoneActivity.INTENT_PHONE, "13800000000");
        ValidationPhoneActivity phone = Robolectric.buildActivity(ValidationPhoneActivity.class, intent).setup().get();
        ((EditText) phone.findViewById(R.id.ed_code)).setText("000000");
        phone.findViewById(R.id.btn_complete).performClick();
        api.await();
        assertEquals("验证码错误", ((TextView) phone.findViewById(R.id.tv_hint)).getText().toString());
    }
}
