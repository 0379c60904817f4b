package cn.torsaza.golfmaster.emchat;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EMChatActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The customer-service chat asks the server for the user's chat account and signs in to the
     * chat service. The chat SDK's native library can't load here, so the sign-in fails: the
     * screen says so and closes instead of crashing.
     */
    @Test
    public void asksForTheChatAccountAndClosesWhenTheChatCannotStart() {
        UserInfoBean user = new UserInfoBean();
        user.setUuid("u1");
        user.setToken("t1");
        // The saved login supplies the "u1" that the request must carry as user_uuid.
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
        api.ok("GET", "/v10/user/easemob/get_account", "{\"username\":\"im_u1\",\"password\":\"p\"}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EMChatActivity.class);
        EMChatActivity activity = Robolectric.buildActivity(EMChatActivity.class, intent).setup().get();
        // Wait until the request has been served, then drain the main looper so the work that
        // follows it (the failed sign-in, its toast and finish) has run before the checks.
        api.await();
        ShadowLooper.idleMainLooper();

        ApiServer.Request sent = api.last("GET", "/v10/user/easemob/get_account");
        assertEquals("u1", sent.param("user_uuid"));
        assertEquals("true", sent.param("register"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("连接客服失败"));
        assertTrue(activity.isFinishing());
    }
}
