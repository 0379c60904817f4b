/*
 * Covers the sign-in screen as other screens start it for a result: by password, by SMS code, with
 * a refused password, and on a first QQ sign-in. Each test stubs the sign-in endpoint, opens the
 * screen with a bare intent, fills fields and taps, then calls api.await() before checking the
 * request and MyInfoModel. A successful password sign-in stores uuid, token and nickname in
 * MyInfoModel and finishes with RESULT_OK. A refused password, or a QQ account that still needs a
 * phone, leaves nobody signed in.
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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.util.MD5;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.BindingPhoneActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in as the other screens open it: startActivityForResult(new Intent(this, LoginPassActivity.class)). */
@RunWith(RobolectricTestRunner.class)
public class LoginPassActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One user record answers both the password and the SMS sign-in stubs.
     */
    private static final String USER = "{\"uuid\":\"u-1\",\"token\":\"t-1\",\"nickname\":\"张三\",\"phone\":\"13800138000\"}";

    private LoginPassActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPassActivity.class);
        return Robolectric.buildActivity(LoginPassActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String hint(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString();
    }

    @Test
    public void passwordSignInKeepsTheUserForTheWholeApp() {
        api.ok("POST", "/v1/user/sessions/password_sigin", USER);
        LoginPassActivity activity = open();
        // The password test switches mode with btn_login_method before using ed_account and
        // ed_pass. The SMS test uses ed_phone and ed_code without that tap.
        activity.findViewById(R.id.btn_login_method).performClick();
        type(activity, R.id.ed_account, "13800138000");
        type(activity, R.id.ed_pass, "abc123");
        activity.findViewById(R.id.btn_login).performClick();
        api.await();

        ApiServer.Request sent = api.last("POST", "/v1/user/sessions/password_sigin");
        assertEquals("13800138000", sent.param("phone"));
        // The password is sent as the MD5 digest of its bytes.
        assertEquals(MD5.getMessageDigest("abc123".getBytes()), sent.param("password"));
        assertTrue(MyInfoModel.getInstance().isLogin());
        assertEquals("u-1", MyInfoModel.getInstance().getMyId());
        assertEquals("t-1", MyInfoModel.getInstance().getToken());
        assertEquals("张三", MyInfoModel.getInstance().getAll().getNickname());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void smsCodeSignInAsksForTheCodeThenSignsIn() {
        api.ok("GET", "/v1/user/sessions/captcha", "{\"password\":\"1\"}");
        api.ok("POST", "/v1/user/sessions/create", USER);
        LoginPassActivity activity = open();
        type(activity, R.id.ed_phone, "13800138000");
        activity.findViewById(R.id.btn_obtain_captcha).performClick();
        api.await();
        assertEquals("13800138000", api.last("GET", "/v1/user/sessions/captcha").param("phone"));
        // After a successful code request the hint shows verify_code_send_success.
        assertEquals(activity.getString(R.string.verify_code_send_success), hint(activity));

        type(activity, R.id.ed_code, "1234");
        activity.findViewById(R.id.btn_login).performClick();
        api.await();
        assertEquals("1234", api.last("POST", "/v1/user/sessions/create").param("captcha"));
        assertEquals("u-1", MyInfoModel.getInstance().getMyId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordSaysSoAndNobodyIsSignedIn() {
        // The server refuses with code 30103 and its own message.
        api.failed("POST", "/v1/user/sessions/password_sigin", 30103, "密码错误", "wrong password");
        LoginPassActivity activity = open();
        activity.findViewById(R.id.btn_login_method).performClick();
        type(activity, R.id.ed_account, "13800138000");
        type(activity, R.id.ed_pass, "abc123");
        activity.findViewById(R.id.btn_login).performClick();
        api.await();

        // The hint shows the app's account_or_password_error string, not the server's message.
        assertEquals(activity.getString(R.string.account_or_password_error), hint(activity));
        assertFalse(MyInfoModel.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewQqAccountGoesOnToBindAPhone() {
        api.ok("POST", "/v10/user/sessions/third_party_login_qq_pre_create.json", "{\"login_uuid\":\"l-9\",\"need_bind\":true}");
        // The QQ platform's store is filled with a token, an openid, a nickname and a gender
        // before the screen opens. The finally block clears that account so later tests start
        // without it.
        ShareSDK.getPlatform(QQ.NAME).getDb().put("token", "qq-token");
        ShareSDK.getPlatform(QQ.NAME).getDb().put("userID", "qq-openid");
        ShareSDK.getPlatform(QQ.NAME).getDb().put("nickname", "球友");
        ShareSDK.getPlatform(QQ.NAME).getDb().put("gender", "m");
        try {
            LoginPassActivity activity = open();
            activity.findViewById(R.id.btn_qq).performClick();
            api.await();

            ApiServer.Request sent = api.last("POST", "/v10/user/sessions/third_party_login_qq_pre_create.json");
            assertEquals("qq-openid", sent.param("openid"));
            assertEquals("qq-token", sent.param("access_token"));
            // The stored gender m is sent as 1.
            assertEquals("1", sent.param("gender"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(BindingPhoneActivity.class.getName(), next.getComponent().getClassName());
            // need_bind true sends the user to BindingPhoneActivity with the returned login uuid
            // under getLogin_uuid. That is the key AccountScreensTest uses to open that screen.
            assertEquals("l-9", next.getStringExtra("getLogin_uuid"));
            assertFalse(MyInfoModel.getInstance().isLogin());
        } finally {
            ShareSDK.getPlatform(QQ.NAME).getDb().removeAccount();
        }
    }
}
