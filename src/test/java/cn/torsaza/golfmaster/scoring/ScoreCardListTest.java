/*
 * Robolectric tests for the signed-in user's list of scorecards: loading page 1 of their rounds,
 * opening one, starting a new round, going to room-number entry, hiding a round, and the cases of
 * no login and a failed load. Every test but the no-login one signs in itself and stubs the list
 * GET before opening the screen, because the list must load on open. Row lookups and clicks go
 * through row, which turns an adapter item into a list position.
 */
package cn.torsaza.golfmaster.scoring;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.activity.CreateScoreCardActivity;
import cn.torsaza.golfmaster.scoring.activity.RoomInputActivity;
import cn.torsaza.golfmaster.scoring.activity.ScoreCardActivity;
import cn.torsaza.golfmaster.scoring.activity.ScoreCardListActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.LoadView;

import static cn.torsaza.golfmaster.scoring.Scoring.next;
import static cn.torsaza.golfmaster.scoring.Scoring.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My scorecards (the home tile "scoring"): the list, a new round, joining by room number, hiding a round. */
@RunWith(RobolectricTestRunner.class)
public class ScoreCardListTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The first load must send user_uuid and page.
     */
    private static final String LIST = "/v10/scoring/tournaments/tournaments.json";
    /**
     * Two rounds: t1 in progress with two players, t2 ended with no players field.
     */
    private static final String ROUNDS = "[{\"uuid\":\"t1\",\"course_name\":\"观澜湖球会\",\"created_at\":\"2018-05-01\",\"state\":\"进行中\",\"state_color\":\"#1B7F4C\","
            + "\"players\":[{\"nickname\":\"老王\"},{\"nickname\":\"老李\"}]},"
            + "{\"uuid\":\"t2\",\"course_name\":\"春城湖畔\",\"created_at\":\"2018-04-20\",\"state\":\"已结束\",\"state_color\":\"#999999\"}]";

    @Test
    public void myRoundsAreListedAndOneOpensItsScorecard() {
        Scoring.login();
        api.ok("GET", LIST, ROUNDS);
        ScoreCardListActivity activity = open(api, ScoreCardListActivity.class, null);
        assertEquals(Scoring.USER, api.last("GET", LIST).param("user_uuid"));
        // The first load asks for page "1", sent as a string.
        assertEquals("1", api.last("GET", LIST).param("page"));

        ListView list = activity.findViewById(R.id.listView);
        View row = row(list, 0);
        assertEquals("观澜湖球会", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("进行中", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // One logo per player of t1, so layout_logos has 2 children.
        assertEquals(2, ((android.view.ViewGroup) row.findViewById(R.id.layout_logos)).getChildCount());

        // Item 1 sits at 1 + the header count among the list's positions; clicking it opens the
        // scorecard for t2.
        list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 0);
        assertEquals("t2", next(activity, ScoreCardActivity.class).getStringExtra("tournament_uuid"));
    }

    @Test
    public void aNewRoundIsCreatedAndJoiningAsksTheRoomNumber() {
        Scoring.login();
        api.ok("GET", LIST, "[]");
        ScoreCardListActivity activity = open(api, ScoreCardListActivity.class, null);
        // Creating posts the token and opens CreateScoreCardActivity with the uuid from the
        // answer, t9.
        api.ok("POST", "/v10/scoring/tournaments.json", "{\"uuid\":\"t9\"}");
        activity.findViewById(R.id.btn_create).performClick();
        api.await();
        assertEquals(Scoring.TOKEN, api.last("POST", "/v10/scoring/tournaments.json").param("token"));
        assertEquals("t9", next(activity, CreateScoreCardActivity.class).getStringExtra(CreateScoreCardActivity.INTENT_TOURNAMENT_UUID));

        // Joining sends no request and only opens room-number entry.
        activity.findViewById(R.id.btn_join).performClick();
        next(activity, RoomInputActivity.class);
    }

    @Test
    public void aHiddenRoundLeavesTheList() {
        Scoring.login();
        api.ok("GET", LIST, ROUNDS);
        ScoreCardListActivity activity = open(api, ScoreCardListActivity.class, null);
        api.ok("PATCH", "/v10/scoring/tournaments/hidden.json", "\"\"");
        // The menu callback is called directly with zeros and must act on the first round, t1;
        // only the confirm button sends the PATCH.
        activity.onMenuItemClick(null, 0, null, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        api.await();
        assertEquals("t1", api.last("PATCH", "/v10/scoring/tournaments/hidden.json").param("tournament_uuid"));
        ListView list = activity.findViewById(R.id.listView);
        // Once t1 is hidden, the second round moves up to row 0.
        assertEquals("春城湖畔", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void withoutLoginTheListAsksForItAndClosesWhenRefused() {
        // Built without login and without open, so no stub is in place; the screen must ask for
        // login first and send no request.
        ScoreCardListActivity activity = Robolectric.buildActivity(ScoreCardListActivity.class).setup().get();
        Intent login = next(activity, LoginPassActivity.class);
        assertTrue(api.requests().isEmpty());
        // Refusing the login with RESULT_CANCELED closes the list.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedListShowsTheNetworkError() {
        Scoring.login();
        // A 500 with an empty body puts the load view into network_error and hides the list.
        api.answer("GET", LIST, 500, "");
        ScoreCardListActivity activity = open(api, ScoreCardListActivity.class, null);
        LoadView loadView = activity.findViewById(R.id.loadView);
        assertEquals(LoadView.Status.network_error, loadView.getStatus());
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
    }

    /** The row of an adapter item, laid out by the list's own adapter (header views come first). */
    static View row(ListView list, int item) {
        // The header count is added here: with one header, item 1 is adapter position 2. A null
        // convertView builds a fresh row on each call.
        return list.getAdapter().getView(item + list.getHeaderViewsCount(), null, list);
    }
}
