/*
 * Exercises several signed-in account screens one at a time under Robolectric, each against
 * ApiServer stubs: coupons, trade list, income and expense, feedback, invitation code, phone
 * binding for a third-party account and password change. Every test stubs its endpoints first,
 * opens the screen through open() and acts on its views. It then calls api.await() before reading
 * the request through api.last(...).param(...) or reading views filled from a response. Most tests
 * begin with SignedIn.as so the screen has a user id and token. The phone-binding test skips it,
 * because there the binding response is what makes the user current. Failure cases use api.failed
 * with a status or code and a message, and check which error state or text the screen shows.
 */
package cn.torsaza.golfmaster.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.util.MD5;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.BindingPhoneActivity;
import cn.torsaza.golfmaster.user.activity.ChangePasswordActivity;
import cn.torsaza.golfmaster.user.activity.FeedbackActivity;
import cn.torsaza.golfmaster.user.activity.InvitationCodeActivity;
import cn.torsaza.golfmaster.user.activity.ShopAndCourseCouponsActivity;
import cn.torsaza.golfmaster.user.activity.TradeListActivity;
import cn.torsaza.golfmaster.user.activity.UserPaymentDetailActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.ThirdPartyLoginModel;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's own screens: coupons, transactions, feedback, invitation code, phone and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Points the given intent at the screen class and keeps any extras already on it. setup() then
     * takes the activity through create, start and resume, so views exist before the test touches
     * them.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Adds the text of every TextView under the view, depth first in child order, to the given
     * list and returns that list. A TextView's own children are not visited, and a view that is
     * neither kind adds nothing.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * setText runs the field's text watchers, which is how the feedback counter below changes
     * without any extra call.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void couponsAreSplitIntoBookingAndShopTabs() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("GET", "/v10/user/users/coupons", "{\"booking_coupons_count\":1,\"shop_coupons_count\":0,"
                + "\"booking_coupons\":[{\"uuid\":\"c-1\",\"title\":\"周末订场券\",\"value\":\"50\",\"status\":\"valid\"}],\"shop_coupons\":[]}");
        ShopAndCourseCouponsActivity activity = open(ShopAndCourseCouponsActivity.class, new Intent());
        api.await();

        // The coupon request carries the signed-in user's token, t-1, which comes from
        // SignedIn.as.
        assertEquals("t-1", api.last("GET", "/v10/user/users/coupons").param("token"));
        List<String> tabs = texts(activity.findViewById(R.id.tabLayout), new ArrayList<String>());
        // Tab labels come from the count fields, not from the list lengths: booking_coupons_count
        // 1 gives 订场券(1) and shop_coupons_count 0 gives 商城券(0).
        assertTrue(tabs.containsAll(Arrays.asList("订场券(1)", "商城券(0)")));
        ListView list = activity.findViewById(R.id.lv_content);
        // The coupon's title is read from the row the adapter builds at position 1.
        assertEquals("周末订场券", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aFailedCouponLoadShowsTheErrorState() {
        SignedIn.as("u-1", "t-1", "张三");
        // A 500 status with a message leaves the LoadView in network_error rather than showing a
        // list.
        api.failed("GET", "/v10/user/users/coupons", 500, "服务器错误", "error");
        ShopAndCourseCouponsActivity activity = open(ShopAndCourseCouponsActivity.class, new Intent());
        api.await();
        assertEquals(LoadView.Status.network_error, ((LoadView) activity.findViewById(R.id.load_view)).getStatus());
    }

    @Test
    public void transactionsListTheTradesAndTheBalance() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("GET", "/v1/user/users/trade_list", "[{\"uuid\":\"tr-1\",\"money\":-80.5,\"created_at\":1500000000,\"trade_info\":{\"title\":\"订场支付\"}}]");
        // The balance arrives as the float extra KEY_DATA (120f), not from the request, while the
        // list rows come from trade_list.
        TradeListActivity activity = open(TradeListActivity.class, new Intent().putExtra(TradeListActivity.KEY_DATA, 120f));
        api.await();

        // The first load asks for page 1.
        assertEquals("1", api.last("GET", "/v1/user/users/trade_list").param("page"));
        // Only containment is checked, so any label or number formatting around 120 still passes.
        assertTrue(((TextView) activity.findViewById(R.id.tv_trades)).getText().toString().contains("120"));
        ListView list = activity.findViewById(R.id.lv_content);
        assertEquals("订场支付", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void incomeAndExpenseArePagedAndAnEmptyFirstPageSaysSo() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("GET", "/v10/property/wallets/account_books", "[{\"uuid\":\"b-1\",\"title\":\"充值\",\"amount\":\"+100.00\",\"created_at\":1500000000}]");
        UserPaymentDetailActivity activity = open(UserPaymentDetailActivity.class, new Intent());
        api.await();
        assertEquals("1", api.last("GET", "/v10/property/wallets/account_books").param("page"));
        ListView list = activity.findViewById(R.id.listView);
        assertEquals("+100.00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_money)).getText().toString());

        // The endpoint is stubbed again with an empty array and a second screen is opened, so that
        // screen's first page comes back empty.
        api.ok("GET", "/v10/property/wallets/account_books", "[]");
        activity = open(UserPaymentDetailActivity.class, new Intent());
        api.await();
        // An empty first page leads to not_data, a different LoadView state from the network_error
        // of a failed load.
        assertEquals(LoadView.Status.not_data, ((LoadView) activity.findViewById(R.id.loadView)).getStatus());
    }

    @Test
    public void feedbackIsSentOnlyWhenThereIsSomethingToSay() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("POST", "/v1/user/users/feedback", "\"ok\"");
        FeedbackActivity activity = open(FeedbackActivity.class, new Intent());
        // Tapping commit with no content must not send anything; api.requests() stays empty even
        // after waiting.
        activity.findViewById(R.id.ibtn_commit).performClick();
        api.await();
        assertTrue(api.requests().isEmpty());

        type(activity, R.id.et_content, "订场页面希望增加夜场");
        // a Chinese character counts twice
        assertEquals("180", ((TextView) activity.findViewById(R.id.tv_text_remaining_lenght)).getText().toString());
        activity.findViewById(R.id.ibtn_commit).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v1/user/users/feedback");
        assertEquals("订场页面希望增加夜场", sent.param("content"));
        // The feedback carries the signed-in user's id, u-1, alongside the content.
        assertEquals("u-1", sent.param("user_uuid"));
        // A successful send finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInvitationCodeIsBoundOrTheServersReasonShown() {
        SignedIn.as("u-1", "t-1", "张三");
        // The server refuses with code 40010 and the message 邀请码无效.
        api.failed("POST", "/v1/user/users/bind_invitation_code", 40010, "邀请码无效", "invalid code");
        InvitationCodeActivity activity = open(InvitationCodeActivity.class, new Intent());
        type(activity, R.id.et_phone, "A88");
        activity.findViewById(R.id.btn_next).performClick();
        api.await();
        assertEquals("A88", api.last("POST", "/v1/user/users/bind_invitation_code").param("invitation_code"));
        // On a refusal, the server's message is shown word for word in tv_hint and the screen
        // stays open.
        assertEquals("邀请码无效", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
        assertFalse(activity.isFinishing());

        // The second tap reuses the code already typed, A88. Now that the stub succeeds, the
        // screen shows authentication_successful as a toast and finishes.
        api.ok("POST", "/v1/user/users/bind_invitation_code", "\"ok\"");
        activity.findViewById(R.id.btn_next).performClick();
        api.await();
        assertEquals(activity.getString(R.string.authentication_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aThirdPartyAccountBindsItsPhone() {
        api.ok("GET", "/v1/user/sessions/captcha", "{\"password\":\"0\"}");
        api.ok("POST", "/v10/user/sessions/bind_phone", "{\"uuid\":\"u-3\",\"token\":\"t-3\",\"phone\":\"13700137000\"}");
        // The login uuid arrives under the extra key getLogin_uuid and is sent on as the
        // login_uuid parameter.
        BindingPhoneActivity activity = open(BindingPhoneActivity.class, new Intent().putExtra("getLogin_uuid", "l-9"));
        type(activity, R.id.et_phone, "13700137000");
        activity.findViewById(R.id.btn_resend).performClick();
        api.await();
        // The code request uses whatever is in the phone field at the time of the tap.
        assertEquals("13700137000", api.last("GET", "/v1/user/sessions/captcha").param("phone"));
        // Complete stays disabled after the code request until the code field is filled.
        assertFalse(activity.findViewById(R.id.btn_complete).isEnabled());

        type(activity, R.id.ed_code, "2468");
        activity.findViewById(R.id.btn_complete).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v10/user/sessions/bind_phone");
        assertEquals("l-9", sent.param("login_uuid"));
        assertEquals("2468", sent.param("captcha"));
        // The uuid in the binding response, u-3, becomes the current user, and the bound state is
        // saved where ThirdPartyLoginModel.isBounded reads it.
        assertEquals("u-3", MyInfoModel.getInstance().getMyId());
        assertTrue(ThirdPartyLoginModel.isBounded(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void changingThePasswordSendsTheOldAndTheNewOne() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("PUT", "/v1/user/users/update_password", "\"ok\"");
        // These extras match what the account information screen puts on its change-password
        // intent.
        ChangePasswordActivity activity = open(ChangePasswordActivity.class,
                new Intent().putExtra("isPass", true).putExtra("title", "修改密码"));
        type(activity, R.id.ed_old_pass, "old12345");
        type(activity, R.id.ed_new_pass, "new12345");
        activity.findViewById(R.id.btn_submit).performClick();
        api.await();

        ApiServer.Request sent = api.last("PUT", "/v1/user/users/update_password");
        // Both passwords are sent as MD5 digests of their bytes, not as typed text.
        assertEquals(MD5.getMessageDigest("old12345".getBytes()), sent.param("old_password"));
        assertEquals(MD5.getMessageDigest("new12345".getBytes()), sent.param("password"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
