/*
 * Walks from the sign-in page's register and forgot-password buttons, through the send-code page,
 * to registering or resetting the password. The captcha and sign-in replies are stubbed. follow
 * and sendCode chain the screens by building each next activity from the intent the previous one
 * started, so the flow runs in order without a real back stack. Each test ends by checking the
 * session stored in MyInfoModel and how the last screen finishes.
 */
package cn.torsaza.golfmaster.user;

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

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.util.MD5;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.activity.RegisterActivity;
import cn.torsaza.golfmaster.user.activity.SendCodeActivity;
import cn.torsaza.golfmaster.user.activity.SetPassActivity;
import cn.torsaza.golfmaster.user.activity.TermsOfUseActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering and resetting the password, from the sign-in page's two buttons. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The user returned by both sign-in stubs; afterwards MyInfoModel should hold its uuid, u-2.
     */
    private static final String USER = "{\"uuid\":\"u-2\",\"token\":\"t-2\",\"phone\":\"13900139000\"}";

    /**
     * Checks that the next started screen is the expected class, then builds it from that intent.
     * Each call uses up that started intent, so call it once for each screen started.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** From the sign-in page's button to the page after the code was sent. */
    private <T extends Activity> T sendCode(int button, String condition, Class<T> next) {
        // A fresh sign-in page each time; the button passed in decides which path is taken.
        LoginPassActivity login = Robolectric.buildActivity(LoginPassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPassActivity.class)).setup().get();
        login.findViewById(button).performClick();
        SendCodeActivity send = follow(login, SendCodeActivity.class);
        ((EditText) send.findViewById(R.id.et_phone)).setText("13900139000");
        // Next sends the phone to get_captcha, and the condition parameter tells which flow asked.
        send.findViewById(R.id.btn_next).performClick();
        api.await();
        ApiServer.Request sent = api.last("GET", "/v1/user/sessions/get_captcha");
        assertEquals("13900139000", sent.param("phone"));
        assertEquals(condition, sent.param("condition"));
        // The page after the code is started from the send-code screen.
        return follow(send, next);
    }

    @Test
    public void registeringSignsTheNewUserIn() {
        // The captcha reply carries a password field, set to "0" here and to "1" in the reset
        // test.
        api.ok("GET", "/v1/user/sessions/get_captcha", "{\"password\":\"0\"}");
        api.ok("POST", "/v1/user/sessions/password_sigin", USER);
        // The register button sends the condition registed.
        RegisterActivity register = sendCode(R.id.btn_register, "registed", RegisterActivity.class);
        // The tip repeats the phone the code was sent to.
        assertTrue(((TextView) register.findViewById(R.id.tv_tip)).getText().toString().contains("13900139000"));

        ((EditText) register.findViewById(R.id.et_code)).setText("5678");
        ((EditText) register.findViewById(R.id.ed_pass)).setText("pass1234");
        register.findViewById(R.id.btn_register).performClick();
        api.await();

        ApiServer.Request sent = api.last("POST", "/v1/user/sessions/password_sigin");
        assertEquals("5678", sent.param("captcha"));
        // The password is sent as its MD5 digest, not as typed.
        assertEquals(MD5.getMessageDigest("pass1234".getBytes()), sent.param("password"));
        assertEquals("u-2", MyInfoModel.getInstance().getMyId());
        // RESULT_OK reports the sign-in back to whatever started registration.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    @Test
    public void aNewPasswordSignsInAndTheTermsCanBeRead() {
        api.ok("GET", "/v1/user/sessions/get_captcha", "{\"password\":\"1\"}");
        api.ok("POST", "/v1/user/sessions/captcha_sigin", USER);
        // The forgot-password button sends the condition forgot.
        SetPassActivity reset = sendCode(R.id.btn_forget_password, "forgot", SetPassActivity.class);

        reset.findViewById(R.id.btn_terms_of_use).performClick();
        // The terms open from the reset page, and the reset page is still used afterwards in this
        // test.
        TermsOfUseActivity terms = follow(reset, TermsOfUseActivity.class);
        assertEquals(terms.getString(R.string.terms_of_use), ((TextView) terms.findViewById(R.id.tv_title)).getText().toString());

        ((EditText) reset.findViewById(R.id.et_code)).setText("5678");
        ((EditText) reset.findViewById(R.id.ed_pass)).setText("pass1234");
        reset.findViewById(R.id.btn_next).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v1/user/sessions/captcha_sigin");
        // The phone typed on the send-code page is carried into the reset request.
        assertEquals("13900139000", sent.param("phone"));
        assertEquals(MD5.getMessageDigest("pass1234".getBytes()), sent.param("password"));
        assertTrue(MyInfoModel.getInstance().isLogin());
        // The reset page closes once the user is signed in.
        assertTrue(reset.isFinishing());
    }

    @Test
    public void goingBackToSignInKeepsTheTypedPhone() {
        LoginPassActivity login = Robolectric.buildActivity(LoginPassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPassActivity.class)).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        // Only peeked at here, because follow takes it next and the same intent is needed later to
        // deliver the result.
        Intent start = shadowOf(login).peekNextStartedActivity();
        SendCodeActivity send = follow(login, SendCodeActivity.class);
        ((EditText) send.findViewById(R.id.et_phone)).setText("13900139000");
        // btn_right leaves the send-code page, setting a result that carries the typed phone.
        send.findViewById(R.id.btn_right).performClick();
        // The result is handed back to the sign-in page by hand, as the framework would do on
        // return.
        shadowOf(login).receiveResult(start, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        // The returned phone fills the account field.
        assertEquals("13900139000", ((EditText) login.findViewById(R.id.ed_account)).getText().toString());
    }

    @Test
    public void aRefusedRegistrationShowsTheServersReason() {
        api.ok("GET", "/v1/user/sessions/get_captcha", "{\"password\":\"0\"}");
        // The sign-in reply fails with code 30104 and a message.
        api.failed("POST", "/v1/user/sessions/password_sigin", 30104, "验证码错误", "bad captcha");
        RegisterActivity register = sendCode(R.id.btn_register, "registed", RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_code)).setText("0000");
        ((EditText) register.findViewById(R.id.ed_pass)).setText("pass1234");
        register.findViewById(R.id.btn_register).performClick();
        api.await();

        // A refused registration stores no user, keeps the page open, and puts the reason in
        // tv_hint.
        assertFalse(MyInfoModel.getInstance().isLogin());
        assertFalse(register.isFinishing());
        assertTrue(((TextView) register.findViewById(R.id.tv_hint)).getText().length() > 0);
    }
}
