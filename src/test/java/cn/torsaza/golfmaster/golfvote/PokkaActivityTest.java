/*
 * Tests PokkaActivity, the poker-card page of a vote, opened with an activity uuid in its intent.
 * The open helper stubs the page answer, starts the activity and waits, and both tests use it. The
 * first test signs in, checks the article's title and the views built from its content, then draws
 * a lucky number and checks the request, the hidden prize panel and the shown number. The second
 * test draws while signed out and expects the login screen, started with an extra naming the draw.
 */
package cn.torsaza.golfmaster.golfvote;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.golfvote.activity.PokkaActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The vote's poker-card page: its article, and the lucky-number draw that needs a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PokkaActivityTest {

    /**
     * Serves the page and draw answers and records requests, so their parameters can be checked
     * with api.last.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The page answer is wrapped with code 10000 and data, and has_lottery is true; its content
     * holds one text part and one link part, which become two of the five views counted below.
     */
    private static final String BANNER = "{\"code\":10000,\"data\":{\"uuid\":\"p1\",\"title\":\"扑克牌抽奖\",\"has_lottery\":true,"
            + "\"content\":[{\"type\":\"text\",\"content\":\"<p>投票赢大奖</p>\"},{\"type\":\"link\",\"content\":\"活动规则\",\"url\":\"http://home.vote.example/rule\"}]}}";

    /**
     * Stubs the page answer before building the activity, because the request goes out during
     * setup; api.await then lets the content be laid out before it returns.
     */
    private PokkaActivity open() {
        api.answer("GET", "/v10/home/pokka_banners", 200, BANNER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PokkaActivity.class).putExtra(PokkaActivity.CALL_PARAM_UUID, "p1");
        PokkaActivity activity = Robolectric.buildActivity(PokkaActivity.class, intent).setup().get();
        api.await();
        return activity;
    }

    @Test
    public void showsTheArticleAndDrawsALuckyNumber() {
        UserInfoBean user = new UserInfoBean();
        user.setUuid("u1");
        user.setToken("t1");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
        // The draw answer gives number 8, which the test expects to see in tv_number after the
        // draw.
        api.ok("POST", "/v1/home/pokka_banners/draw", "{\"number\":8}");

        PokkaActivity activity = open();
        assertEquals(LoadView.Status.successed, ((LoadView) activity.findViewById(R.id.lv_loadview)).getStatus());
        assertEquals("扑克牌抽奖", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // prize panel, title row and title, text, link
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.content_layout)).getChildCount());

        activity.findViewById(R.id.rlyt_prize_click).performClick();
        api.await();
        ApiServer.Request draw = api.last("POST", "/v1/home/pokka_banners/draw");
        // activity_uuid is p1, the uuid passed to the activity in its intent, and the token is
        // that of the signed-in user.
        assertEquals("p1", draw.param("activity_uuid"));
        assertEquals("t1", draw.param("token"));
        // Once a number is drawn, the prize panel is hidden, so it cannot be tapped for a second
        // draw.
        assertEquals(View.GONE, activity.findViewById(R.id.rlyt_prize_click).getVisibility());
        assertEquals("8", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void drawingSignedOutAsksToSignIn() {
        // Logs out so no user remains in the shared MyInfoModel instance and the draw has to ask
        // for a sign-in.
        MyInfoModel.getInstance().logout();
        PokkaActivity activity = open();
        activity.findViewById(R.id.rlyt_prize_click).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.user.activity.LoginPassActivity", login.getComponent().getClassName());
        // The login_extra_key extra "lottery_draws" marks the draw as the reason for signing in.
        assertEquals("lottery_draws", login.getStringExtra("login_extra_key"));
    }
}
