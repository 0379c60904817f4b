/*
 * Tests the wallet screen reached through its in-app link. open() lets the link resolve from a
 * plain activity, then starts AccountActivity with the resulting intent and waits for the wallet
 * request. The signed-in user's phone decides the path of a top-up: with a phone, a package or
 * another amount creates a recharge and opens PayActivity for a result; without one, the top-up
 * opens BindingPhoneActivity.
 */
package cn.torsaza.golfmaster.user;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.AccountActivity;
import cn.torsaza.golfmaster.user.activity.BindingPhoneActivity;
import cn.torsaza.golfmaster.user.activity.OtherAmountActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, as an in-app link (account) opens it: balance, top-up packages, the cashier. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private static final String WALLET = "{\"phone\":\"13800138000\",\"balance\":1234.5,\"show_other\":true,"
            + "\"matters_needing_attention\":\"充值金额不可提现\",\"recharge_packages\":[{\"price\":\"100\",\"desc\":\"送10积分\"}]}";

    private AccountActivity open() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The link is resolved as the app resolves it; the intent it started, captured next, is
        // what the wallet screen gets.
        ActivityUtil.startViewIntent(from, "mastergolf://mastergolf.cn/account");
        Intent link = shadowOf(from).getNextStartedActivity();
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, link).setup().get();
        api.await();
        return activity;
    }

    private static void signIn(String phone) {
        UserInfoBean user = SignedIn.as("u-1", "t-1", "张三");
        user.setPhone(phone);
        // The phone set here, or null, is what a top-up checks.
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    private static void tap(AccountActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView);
        // The cell's new view goes with the click, and the position doubles as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void aPackageIsToppedUpThroughTheCashier() {
        signIn("13800138000");
        api.ok("GET", "/v10/property/wallets", WALLET);
        api.ok("POST", "/v10/property/wallets/recharge_create", "{\"uuid\":\"r-1\",\"amount\":\"100\"}");
        AccountActivity activity = open();

        // The balance is shown with thousands grouping and two decimals: 1234.5 becomes
        // "1,234.50".
        assertEquals("1,234.50", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("充值金额不可提现", ((TextView) activity.findViewById(R.id.tv_member_describe)).getText().toString());
        tap(activity, 0);
        api.await();
        // The recharge amount is the package's price. The recharge's uuid and amount from the
        // reply then become the cashier's extras.
        assertEquals("100", api.last("POST", "/v10/property/wallets/recharge_create").param("amount"));
        Intent cashier = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("recharge", cashier.getStringExtra("pay_method"));
        assertEquals("r-1", cashier.getStringExtra("uuid"));
        assertEquals("100", cashier.getStringExtra("price"));
    }

    @Test
    public void anotherAmountCarriesTheWalletAlong() {
        signIn("13800138000");
        api.ok("GET", "/v10/property/wallets", WALLET);
        AccountActivity activity = open();
        tap(activity, 1);
        // The other amount screen is started for a result and gets the wallet's phone under the
        // key "wattelsphone".
        Intent other = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OtherAmountActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("13800138000", other.getStringExtra("wattelsphone"));

        api.ok("POST", "/v10/property/wallets/recharge_create", "{\"uuid\":\"r-2\",\"amount\":\"66.5\"}");
        // Built from the very intent the wallet started, so it sees the same extras.
        OtherAmountActivity amount = Robolectric.buildActivity(OtherAmountActivity.class, other).setup().get();
        ((android.widget.EditText) amount.findViewById(R.id.edit_account)).setText("66.5");
        amount.findViewById(R.id.btn_submit).performClick();
        api.await();
        // The typed text is sent as the amount unchanged, "66.5".
        assertEquals("66.5", api.last("POST", "/v10/property/wallets/recharge_create").param("amount"));
        assertEquals(PayActivity.class.getName(),
                shadowOf(amount).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void withoutAPhoneATopUpAsksToBindOne() {
        signIn(null);
        api.ok("GET", "/v10/property/wallets", WALLET);
        AccountActivity activity = open();
        tap(activity, 0);
        // With no phone, tapping a package opens BindingPhoneActivity, started without asking for
        // a result.
        assertEquals(BindingPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
