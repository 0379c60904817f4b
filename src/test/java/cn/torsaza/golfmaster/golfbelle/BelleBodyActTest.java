/*
 * Covers the contestant detail screen, BelleBodyAct, reached both from a push link and from a
 * plain intent extra. The first test routes the link through ActivityUtil, builds the activity
 * from the recorded intent, checks the formatted detail, then votes and checks the button, the
 * count and the result code set on back. The second test answers the load with a server error code
 * and expects the data-error page with sharing left disabled. Answers come from the ApiServer rule
 * and are awaited after every action.
 */
package cn.torsaza.golfmaster.golfbelle;

import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.golfbelle.activity.BelleBodyAct;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BelleBodyActTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One full image and two thumbnails; the thumbnails make the two cells checked in the image
     * grid, and vote_count 1234 shows with a thousands separator.
     */
    private static final String DETAIL = "{\"uuid\":\"b7\",\"beauty_no\":\"007\",\"name\":\"小美\",\"height\":\"168cm\",\"city\":\"深圳\","
            + "\"constellation\":\"天秤座\",\"content\":\"爱打球\",\"vote_count\":1234,\"vote_state\":0,"
            + "\"image\":[\"http://img.example/b7.jpg\"],\"thumb_image\":[\"http://img.example/t1.jpg\",\"http://img.example/t2.jpg\"]}";

    /** The belle contest link of a push: the detail is shown and a vote counts. */
    @Test
    public void showsTheContestantAndVotes() {
        UserInfoBean user = new UserInfoBean();
        user.setUuid("u1");
        user.setToken("t1");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
        api.ok("GET", "/v1/home/beauties/show", DETAIL);
        api.ok("POST", "/v1/home/beauties/vote", "{\"pokka\":{\"surplus_votes\":2,\"vote_state\":1,\"vote_count\":1235,\"beauty_uuid\":\"b7\"}}");

        // The uuid travels in the link Base64-encoded as URL-safe with no line wrap, so the screen
        // has to decode it; the beauty_uuid check below confirms it arrives as b7.
        String link = "mastergolf://mastergolf.cn/show_beautie?uuid=" + Base64.encodeToString("b7".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        // the link opens this screen, as ActivityUtil routes it
        ActivityUtil.startViewIntent(RuntimeEnvironment.getApplication(), link);
        // ActivityUtil starts the screen from the application context, so the intent is recorded
        // on the application's shadow and the activity is then built from it by hand.
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BelleBodyAct.class.getName(), routed.getComponent().getClassName());
        BelleBodyAct activity = Robolectric.buildActivity(BelleBodyAct.class, routed).setup().get();
        api.await();

        assertEquals("b7", api.last("GET", "/v1/home/beauties/show").param("beauty_uuid"));
        // The user_uuid is that of the user saved at the start, so the detail request depends on
        // the sign-in done before it.
        assertEquals("u1", api.last("GET", "/v1/home/beauties/show").param("user_uuid"));
        assertEquals("No.007", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("小美", ((TextView) activity.findViewById(R.id.tv_name1)).getText().toString());
        // 1234 is shown as "1,234"; after the vote the stubbed 1235 becomes "1,235".
        assertEquals("1,234", ((TextView) activity.findViewById(R.id.tv_votes)).getText().toString());
        assertEquals(2, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.gv_images)).getChildAt(0)).getChildCount());

        Button vote = (Button) activity.findViewById(R.id.btn_vote);
        vote.performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v1/home/beauties/vote");
        assertEquals("b7", sent.param("beauty_uuid"));
        assertEquals("t1", sent.param("token"));
        // After a counted vote the button is disabled and its label gains the voted text, so one
        // user cannot vote twice from this screen.
        assertFalse(vote.isEnabled());
        assertEquals("1,235", ((TextView) activity.findViewById(R.id.tv_votes)).getText().toString());
        assertTrue(vote.getText().toString().contains("已投票"));

        // back tells the contest list to reload
        activity.onBackPressed();
        // Back sets RESULT_OK; the contest list relies on that to reload, per the comment above.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A failed load shows the error page, a server error the data-error page. */
    @Test
    public void failedLoadShowsTheErrorPage() {
        // HTTP 200 with code 30001 in the body: the transport succeeds but the answer is a server
        // error, which must give data_error rather than the plain error page.
        api.answer("GET", "/v1/home/beauties/show", 200, "{\"code\":30001,\"tips\":\"没有这位选手\"}");
        // Here the uuid comes straight in the INTENT_UUID extra, with no link and no decoding.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelleBodyAct.class).putExtra(BelleBodyAct.INTENT_UUID, "b0");
        BelleBodyAct activity = Robolectric.buildActivity(BelleBodyAct.class, intent).setup().get();
        api.await();
        assertEquals(LoadView.Status.data_error, ((LoadView) activity.findViewById(R.id.load_view)).getStatus());
        // With no detail loaded, there is nothing to share, so the share button stays disabled.
        assertFalse(activity.findViewById(R.id.btn_share).isEnabled());
    }
}
