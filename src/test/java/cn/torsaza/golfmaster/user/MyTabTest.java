/*
 * Opens the "my" page hosted by UserManagementActivity in three cases: a canned profile, no user,
 * and a failing server. It checks what the page shows and where its rows lead. SignedIn stores the
 * session first, because the page sends the stored token. With no user, the page asks for sign-in
 * and sends nothing.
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
import cn.torsaza.golfmaster.user.activity.InvitationCodeActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.activity.SettingActivity;
import cn.torsaza.golfmaster.user.activity.UserManagementActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" page, as the home tile "mine" opens it (UserManagementActivity hosts the tab's fragment). */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Counts arrive as a mix of strings and numbers, as the server sends them. coupons_count 3 and
     * questions_count 5 must show as the text "3" and "5".
     */
    private static final String PROFILE = "{\"nickname\":\"张三\",\"description\":\"一杆进洞\",\"image\":\"\",\"vip_level\":\"2\","
            + "\"balance\":\"88.00\",\"coupons_count\":3,\"score\":\"120\",\"booking_order_count\":\"4\",\"shop_order_count\":\"1\","
            + "\"activity_order_count\":\"0\",\"travel_order_count\":\"0\",\"questions_count\":5,\"answers_count\":6,"
            + "\"user_invitation_code\":\"0\",\"have_hash_key\":true,\"has_phone\":true}";

    /**
     * setup runs the lifecycle from create through resume, which sends the profile request. await
     * lets that request finish before any view is read.
     */
    private UserManagementActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserManagementActivity.class);
        UserManagementActivity activity = Robolectric.buildActivity(UserManagementActivity.class, intent).setup().get();
        api.await();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileSummaryAndItsEntries() {
        SignedIn.as("u-1", "t-1", "旧名");
        api.ok("GET", "/v11/user/users/profile", PROFILE);
        UserManagementActivity activity = open();

        // The token sent is the one SignedIn stored.
        assertEquals("t-1", api.last("GET", "/v11/user/users/profile").param("token"));
        assertEquals("张三", text(activity, R.id.tv_nick_name));
        assertEquals("88.00", text(activity, R.id.tv_balance));
        assertEquals("3", text(activity, R.id.tv_preferential));
        assertEquals("5", text(activity, R.id.tv_forum));
        // The loaded profile is also written into the shared MyInfoModel, replacing the nickname
        // 旧名 that was saved at sign-in.
        assertEquals("张三", MyInfoModel.getInstance().getAll().getNickname());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_setting).getVisibility());

        activity.findViewById(R.id.ly_invitation).performClick();
        assertEquals(InvitationCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.image_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Settings gets isPass true; the profile sent here has have_hash_key true.
        assertTrue(settings.getBooleanExtra("isPass", false));
    }

    @Test
    public void nobodySignedInGoesToSignInAndACancelClosesThePage() {
        // There is no SignedIn call here, so MyInfoModel holds no user.
        UserManagementActivity activity = open();
        // Sign-in is started for a result, so its answer comes back to this page.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginPassActivity.class.getName(), login.getComponent().getClassName());
        // Without a token, nothing is requested from the server.
        assertTrue(api.requests().isEmpty());
        // A cancelled sign-in closes the page instead of leaving it empty.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheNetworkError() {
        SignedIn.as("u-1", "t-1", "张三");
        api.failed("GET", "/v11/user/users/profile", 500, "服务器错误", "error");
        UserManagementActivity activity = open();
        // The failure shows as the load view's network_error state.
        assertEquals(LoadView.Status.network_error, ((LoadView) activity.findViewById(R.id.loadView)).getStatus());
    }
}
