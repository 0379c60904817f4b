/*
 * Drives the cashier screen, PayActivity, under Robolectric against the ApiServer rule. There is
 * one test for each way in and each way of paying: Alipay, the wallet, WeChat and UnionPay, plus a
 * deep link and a signed-out user. Each test first sets the pay-methods reply, because the screen
 * requests it while being set up, and then taps a row of the method list. The order in METHODS
 * fixes those rows: 0 is the wallet, 1 Alipay, 2 WeChat and 3 UnionPay. signIn stores a user
 * before each test, and unpaidAgain clears the SDK test results after each, so a paid answer set
 * by one test cannot reach the next.
 */
package cn.torsaza.golfmaster.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.util.MD5;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cashier as the order screens open it: the pay methods of the order, then each way of paying. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    /**
     * Fake API server: replies are set with ok, failed or needLogin before a request goes out, and
     * last returns what was sent so its params can be checked.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Reply to the pay-methods request, listed in row order. The %s takes the wallet balance, so
     * the same reply serves a balance of 500, which covers the 199.00 amount, and one of 50, which
     * does not.
     */
    private static final String METHODS = "[{\"name\":\"wallet_pay\",\"amount\":\"199.00\",\"balance\":\"%s\",\"has_payment_code\":true,\"explain\":\"余额支付说明\"},"
            + "{\"name\":\"ali_pay\"},{\"name\":\"wechat_pay\"},{\"name\":\"union_pay\"}]";
    /**
     * Path of the request the cashier makes while it opens, so every cashier test sets a reply for
     * it first.
     */
    private static final String METHODS_PATH = "/v10/property/payments/avable_pay_methods";

    @Before
    public void signIn() {
        // A stored sign-in is needed because the cashier sends the user's token with its requests;
        // shopOrderByAlipay checks that t1 arrives as the token param.
        UserInfoBean user = new UserInfoBean();
        user.setUuid("u1");
        user.setToken("t1");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    @After
    public void unpaidAgain() {
        // Both SDK results are set through static calls and so outlive a test. Resetting them to
        // null keeps the next payment unpaid, which the first Alipay attempt in shopOrderByAlipay
        // expects.
        PayTask.setResultForTest(null);
        com.unionpay.uppay.PayActivity.setResultForTest(null);
    }

    /**
     * Opens the cashier the way an order screen does. The reply is set before setup because setup
     * runs the activity's creation, which requests the methods. await then lets that request
     * finish, so the list is filled when the controller is returned.
     */
    private ActivityController<PayActivity> cashier(String category, String uuid, String price, String balance) {
        api.ok("GET", METHODS_PATH, String.format(METHODS, balance));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(PayActivity.INTENT_PAY_METHOD, category)
                .putExtra(PayActivity.INTENT_UUID, uuid)
                .putExtra(PayActivity.INTENT_PRICE, price)
                .putExtra(PayActivity.INTENT_COURSE_NAME, "观澜湖球场");
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        api.await();
        return controller;
    }

    /**
     * Taps a row of the pay-method list as a user would, which starts that method's flow.
     */
    private static void pick(PayActivity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        shadowOf(list).performItemClick(row);
    }

    /** A shop order: the amount and the methods show; Alipay unpaid says so, paid opens the shop's success page. */
    @Test
    public void shopOrderByAlipay() {
        PayActivity activity = cashier(PayActivity.PAY_CATEGORY_SHOP, "o1", "199", "500").get();
        // The shop category goes out as shop_v2_order, together with the order uuid and the
        // signed-in token.
        ApiServer.Request asked = api.last("GET", METHODS_PATH);
        assertEquals("shop_v2_order", asked.param("category"));
        assertEquals("o1", asked.param("uuid"));
        assertEquals("t1", asked.param("token"));
        // The price extra "199" is shown prefixed with ¥.
        assertEquals("¥199", ((TextView) activity.findViewById(R.id.tv_shop_price)).getText().toString());
        assertEquals("余额支付说明", ((TextView) activity.findViewById(R.id.tv_explain)).getText().toString());
        // All four methods of the reply are listed.
        assertEquals(4, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());

        // Alipay's SDK answers on a thread of the dialog's own, after the order request
        api.ok("POST", "/v10/property/payments/ali_pay", "\"order_info=o1\"");
        // The toast count is taken before the tap, so the wait below ends only on a toast shown
        // after it.
        int toasts = ShadowToast.shownToastCount();
        pick(activity, 1);
        // Waiting on a new toast, rather than on the request, covers the SDK call that comes after
        // the order request.
        api.awaitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("o1", api.last("POST", "/v10/property/payments/ali_pay").param("uuid"));
        ViewGroup tips = (ViewGroup) ShadowToast.getLatestToast().getView();
        // The message is the last child of the toast's own view. While unpaid, the cashier stays
        // open.
        assertEquals("支付失败", ((TextView) tips.getChildAt(tips.getChildCount() - 1)).getText().toString());
        assertFalse(activity.isFinishing());

        // With this result set, the next Alipay attempt is expected to count as paid.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        pick(activity, 1);
        // peek leaves the started intent in place, so getNextStartedActivity below can still take
        // it.
        api.awaitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.shop.activity.PaySuccessedActivity", next.getComponent().getClassName());
        assertEquals("o1", next.getStringExtra(PayActivity.INTENT_UUID));
        assertTrue(activity.isFinishing());
    }

    /** A link with the order but no category: the amount shows and a method can still be picked. */
    @Test
    public void aLinkWithoutACategoryShowsTheOrder() {
        // No category or price extra is given here; the ¥199 checked below matches the 199.00
        // amount in this reply.
        api.ok("GET", METHODS_PATH, String.format(METHODS, "500"));
        // The order uuid travels in the link's uuid query param, Base64-encoded in URL-safe form
        // without line breaks. The assertion below shows that the cashier decodes it back to o1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mastergolf://mastergolf.cn/pay?uuid="
                + Base64.encodeToString("o1".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP)))
                .setClass(RuntimeEnvironment.getApplication(), PayActivity.class);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, link).setup().get();
        api.await();
        assertEquals("o1", api.last("GET", METHODS_PATH).param("uuid"));
        assertEquals("¥199", ((TextView) activity.findViewById(R.id.tv_shop_price)).getText().toString());

        api.ok("POST", "/v10/property/payments/ali_pay", "\"order_info=o1\"");
        int toasts = ShadowToast.shownToastCount();
        // Alipay can still be picked from this list, and while unpaid the cashier stays open.
        pick(activity, 1);
        api.awaitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(activity.isFinishing());
    }

    /** The wallet: the six-digit pay password is sent hashed; a short balance offers a top-up instead. */
    @Test
    public void walletPaysWithThePasswordOrAsksToTopUp() {
        PayActivity activity = cashier(PayActivity.PAY_CATEGORY_SHOP, "o1", "199", "500").get();
        // The wallet reply is set before the tap because the request goes out once six digits are
        // typed, with no confirm button pressed.
        api.ok("POST", "/v10/property/payments/wallet_pay", "true");
        pick(activity, 0);
        // With a balance that covers the amount, row 0 opens the password entry as a popup window,
        // not as a new screen.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) window.getContentView().findViewById(R.id.password)).setText("135790");
        api.await();
        // The password is sent under hashed_payment_code as the digest from the app's MD5 helper,
        // so the expected value is computed with the same helper.
        assertEquals(MD5.getMessageDigest("135790".getBytes()), api.last("POST", "/v10/property/payments/wallet_pay").param("hashed_payment_code"));
        assertEquals("cn.torsaza.golfmaster.shop.activity.PaySuccessedActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A balance of 50 is below the 199.00 amount, so tapping the wallet shows a dialog, and
        // its confirm button leads to the account screen.
        PayActivity poor = cashier(PayActivity.PAY_CATEGORY_SHOP, "o2", "199", "50").get();
        pick(poor, 0);
        cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog topUp = (cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog) ShadowDialog.getLatestDialog();
        topUp.findViewById(R.id.confirm_button).performClick();
        Intent account = shadowOf(poor).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.user.activity.AccountActivity", account.getComponent().getClassName());
        // The order uuid, o2, is passed on to the account screen.
        assertEquals("o2", account.getStringExtra(PayActivity.INTENT_UUID));
    }

    /** WeChat pays in its own app and answers through WXPayEntryActivity, which hands the result back to the cashier. */
    @Test
    public void wechatAnswersThroughTheEntryActivity() {
        // A booking cashier, with the balance irrelevant here; the course name extra from the
        // intent is shown on it.
        ActivityController<PayActivity> controller = cashier(PayActivity.PAY_CATEGORY_BOOKING, "b1", "800", "0");
        PayActivity activity = controller.get();
        assertEquals("观澜湖球场", ((TextView) activity.findViewById(R.id.tv_course_name)).getText().toString());
        api.ok("POST", "/v10/property/payments/wechat_pay", "{\"appid\":\"wx123\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package_value\":\"Sign=WXPay\",\"sign\":\"s\"}");
        pick(activity, 2);
        api.await();
        // The booking category goes out as booking_order.
        assertEquals("booking_order", api.last("POST", "/v10/property/payments/wechat_pay").param("category"));

        // WeChat's answer, sent the way WeChat sends it
        PayResp resp = new PayResp();
        // The response is written into a Bundle and sent through the SDK's own MMessageActV2.send,
        // addressed to WXPayEntryActivity in this app, so the entry activity gets the intent shape
        // the SDK produces.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wx123";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Robolectric records the start made by send instead of running it, so the recorded intent
        // is taken here and given to the entry activity by hand.
        Intent fromWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        fromWechat.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat).create().get();
        // The success is recorded in a static field of WXPayEntryActivity, and the entry activity
        // closes after starting PayActivity again.
        assertTrue(WXPayEntryActivity.weixinPaySuccessed);
        assertTrue(entry.isFinishing());
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), back.getComponent().getClassName());

        // newIntent delivers that intent to the same cashier instance; the cashier then toasts
        // success, sets RESULT_OK and finishes.
        controller.newIntent(back);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** A top-up by UnionPay: unpaid leaves the cashier open, paid opens the top-up success page. */
    @Test
    public void topUpByUnionPay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PayActivity activity = cashier(PayActivity.PAY_CATEGORY_RECHARGE, "r1", "100", "0").get();
        // The transmitnumber of the reply reaches the UnionPay screen as its tn extra.
        api.ok("POST", "/v10/property/payments/union_pay", "{\"transmitnumber\":\"tn1\",\"model\":\"01\"}");
        pick(activity, 3);
        api.await();
        Intent union = shadowOf(activity).getNextStartedActivity();
        assertEquals("tn1", union.getStringExtra("tn"));
        // The UnionPay outcome comes back with RESULT_OK in both cases, and the pay_result extra
        // decides it: cancel leaves the cashier open.
        shadowOf(activity).receiveResult(union, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertFalse(activity.isFinishing());

        // success opens the top-up success page and carries over the price extra, 100.
        shadowOf(activity).receiveResult(union, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.pay.activity.Top_upSuccessedActivity", done.getComponent().getClassName());
        assertEquals("100", done.getStringExtra(PayActivity.INTENT_PRICE));
        cn.torsaza.golfmaster.pay.activity.Top_upSuccessedActivity page =
                Robolectric.buildActivity(cn.torsaza.golfmaster.pay.activity.Top_upSuccessedActivity.class, done).setup().get();
        // The success page builds its message around the 100 from the price extra.
        assertEquals("您已成功充值100元", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
    }

    /** A signed-out user is asked to sign in again. */
    @Test
    public void needLoginAsksToSignInAgain() {
        // signIn still runs before this test, so the prompt checked below comes from the server's
        // need-login answer and not from a missing user.
        api.needLogin("GET", METHODS_PATH);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(PayActivity.INTENT_PAY_METHOD, PayActivity.PAY_CATEGORY_SHOP).putExtra(PayActivity.INTENT_UUID, "o1");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        api.await();
        // The cashier reacts by showing a dialog that asks the user to sign in again.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
