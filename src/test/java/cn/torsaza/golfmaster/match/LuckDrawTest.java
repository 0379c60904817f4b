/*
 * Robolectric tests of the tournament lottery against ApiServer stubs. open() stubs the prize list
 * and builds LuckDrawActivity for tournament m-2. A signed-out draw first starts LoginPassActivity
 * and draws once a RESULT_OK comes back. It then hides the draw button and shows the number, which
 * ShowLuckDrawNum displays too. A failed prize load shows data_error, and a draw refused by
 * needLogin opens the login screen.
 */
package cn.torsaza.golfmaster.match;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.match.activity.LuckDrawActivity;
import cn.torsaza.golfmaster.match.activity.ShowLuckDrawNum;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The match lottery: its prizes, the draw (after a login when needed) and the lucky number it gives. */
@RunWith(RobolectricTestRunner.class)
public class LuckDrawTest {

    /**
     * Paths shared by the stubs and the request lookups below.
     */
    static final String PRIZES = "/v10/tournament/tournaments/prize";
    static final String DRAW = "/v10/tournament/lotteries/create";

    @Rule
    public final ApiServer api = new ApiServer();

    private LuckDrawActivity open() {
        // A single text block, so MatchTexts.text reads back exactly its content.
        api.ok("GET", PRIZES, "{\"prize\":[{\"type\":\"text\",\"content\":\"一等奖：球杆一套\"}]}");
        LuckDrawActivity activity = Robolectric.buildActivity(LuckDrawActivity.class,
                new Intent().putExtra("match_uuid", "m-2")).setup().get();
        api.await();
        return activity;
    }

    @Test
    public void drawAfterLoginGivesTheLuckyNumber() {
        LuckDrawActivity activity = open();
        assertEquals("m-2", api.last("GET", PRIZES).param("tournament_uuid"));
        assertEquals("一等奖：球杆一套", MatchTexts.text(activity.findViewById(R.id.luckdraw_prize_list_ll)));

        // signed out: the draw asks for a login first, and draws once it is done
        activity.findViewById(R.id.luckdraw_draw_luckydraw_ibtn).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPassActivity.class.getName(), login.getComponent().getClassName());
        // Signs in through MatchTexts; the draw below must carry the token this leaves, token-1.
        MatchTexts.login();
        api.ok("POST", DRAW, "{\"number\":7}");
        // The draw stub is registered before the login result is delivered, because that result is
        // what triggers the draw.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        api.await();
        assertEquals("m-2", api.last("POST", DRAW).param("tournament_uuid"));
        assertEquals("token-1", api.last("POST", DRAW).param("token"));
        assertEquals(View.GONE, activity.findViewById(R.id.luckdraw_draw_luckydraw_ibtn).getVisibility());
        assertEquals("7", ((TextView) activity.findViewById(R.id.luckdraw_count_luckydraw_tv)).getText().toString());

        // The number area opens ShowLuckDrawNum; its intent is reused, so the shown number comes
        // from the extras the activity passed.
        activity.findViewById(R.id.luckdraw_luckydraw_count_area_ll).performClick();
        Intent number = shadowOf(activity).getNextStartedActivity();
        ShowLuckDrawNum shown = Robolectric.buildActivity(ShowLuckDrawNum.class, number).setup().get();
        assertEquals("7", ((TextView) shown.findViewById(R.id.lucky_number_view)).getText().toString());
    }

    @Test
    public void refusedTokenOpensTheLoginAndFailedPrizesShowTheErrorPage() {
        // An HTTP 500 with an empty body for the prizes must end in data_error on
        // common_load_view.
        api.answer("GET", PRIZES, 500, "");
        MatchTexts.login();
        LuckDrawActivity activity = Robolectric.buildActivity(LuckDrawActivity.class,
                new Intent().putExtra("match_uuid", "m-2")).setup().get();
        api.await();
        assertEquals(cn.torsaza.golfmaster.view.LoadView.Status.data_error,
                ((cn.torsaza.golfmaster.view.LoadView) activity.findViewById(R.id.common_load_view)).getStatus());

        // The user is signed in here, yet a draw answered with needLogin must still open the login
        // screen.
        api.needLogin("POST", DRAW);
        activity.findViewById(R.id.luckdraw_draw_luckydraw_ibtn).performClick();
        api.await();
        assertEquals(LoginPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
